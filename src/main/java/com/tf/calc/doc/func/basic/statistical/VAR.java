package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.func.FunctionException;

/**
 * The variance of a sample, as the worksheet's VAR gives it: the squared deviations from the
 * mean, summed and divided by n - 1.
 */
public final class VAR {

    private VAR() {
    }

    /**
     * For example {1, 2, 3, 4} gives 5 / 3.
     *
     * @throws FunctionException #DIV/0! for fewer than two numbers
     */
    public static double variance(double[] numbers) throws FunctionException {
        if (numbers.length < 2) {
            throw new FunctionException((byte) 1);
        }
        double mean = AVERAGE.average(numbers);
        double sum = 0;
        for (int i = 0; i < numbers.length; i++) {
            sum += (numbers[i] - mean) * (numbers[i] - mean);
        }
        return sum / (numbers.length - 1);
    }
}
