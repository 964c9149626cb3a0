package com.tf.calc.doc.func.basic.statistical;

/**
 * The largest of numbers, as the worksheet's MAX gives it.
 */
public final class MAX {

    private MAX() {
    }

    /**
     * @return the largest number, 0 where there are none
     */
    public static double max(double[] numbers) {
        if (numbers.length == 0) {
            return 0;
        }
        double max = numbers[0];
        for (int i = 1; i < numbers.length; i++) {
            max = Math.max(max, numbers[i]);
        }
        return max;
    }
}
