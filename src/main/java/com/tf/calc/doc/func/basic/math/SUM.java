package com.tf.calc.doc.func.basic.math;

/**
 * The sum of numbers, as the worksheet's SUM gives it.
 */
public final class SUM {

    private SUM() {
    }

    /**
     * @return the sum of the numbers, 0 for none
     */
    public static double sum(double[] numbers) {
        double sum = 0;
        for (int i = 0; i < numbers.length; i++) {
            sum += numbers[i];
        }
        return sum;
    }
}
