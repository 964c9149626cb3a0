package com.tf.calc.doc.func;

/**
 * Arrays of numbers taken from arrays of values.
 */
public final class DoubleArrays {

    private DoubleArrays() {
    }

    /**
     * Gives the numbers among the values, in their order; what is no number (null, text, a
     * logical value, an error) is left out, so the result is shorter than the values where
     * they held anything else.
     */
    public static double[] extractNumbers(Object[] values) {
        double[] numbers = new double[values.length];
        int count = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Number) {
                numbers[count++] = ((Number) values[i]).doubleValue();
            }
        }
        double[] result = new double[count];
        System.arraycopy(numbers, 0, result, 0, count);
        return result;
    }
}
