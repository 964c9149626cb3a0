package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.func.FunctionException;

/**
 * The standard deviation of a sample, as the worksheet's STDEV gives it: the square root of
 * {@link VAR#variance}.
 */
public final class STDEV {

    private STDEV() {
    }

    /**
     * @throws FunctionException #DIV/0! for fewer than two numbers
     */
    public static double stdev(double[] numbers) throws FunctionException {
        return Math.sqrt(VAR.variance(numbers));
    }
}
