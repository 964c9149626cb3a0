package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.basic.math.SUM;

/**
 * The arithmetic mean of numbers, as the worksheet's AVERAGE gives it.
 */
public final class AVERAGE {

    private AVERAGE() {
    }

    /**
     * @throws FunctionException #DIV/0! where there are no numbers
     */
    public static double average(double[] numbers) throws FunctionException {
        if (numbers.length == 0) {
            throw new FunctionException((byte) 1);
        }
        return SUM.sum(numbers) / numbers.length;
    }
}
