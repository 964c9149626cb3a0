package com.tf.calc.doc.func.basic.statistical;

/**
 * The smallest of numbers, as the worksheet's MIN gives it.
 */
public final class MIN {

    private MIN() {
    }

    /**
     * @return the smallest number, 0 where there are none
     */
    public static double min(double[] numbers) {
        if (numbers.length == 0) {
            return 0;
        }
        double min = numbers[0];
        for (int i = 1; i < numbers.length; i++) {
            min = Math.min(min, numbers[i]);
        }
        return min;
    }
}
