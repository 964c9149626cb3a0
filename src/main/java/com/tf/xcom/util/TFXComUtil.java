package com.tf.xcom.util;

/**
 * Conversions shared by the program.
 */
public final class TFXComUtil {

    /** Roman numerals by value; form f may use those of the forms up to f. */
    private static final int[] VALUES = {
        1000, 999, 995, 990, 950, 900, 500, 499, 495, 490, 450, 400,
        100, 99, 95, 90, 50, 49, 45, 40, 10, 9, 5, 4, 1 };
    private static final String[] NUMERALS = {
        "M", "IM", "VM", "XM", "LM", "CM", "D", "ID", "VD", "XD", "LD", "CD",
        "C", "IC", "VC", "XC", "L", "IL", "VL", "XL", "X", "IX", "V", "IV", "I" };
    private static final int[] FORMS = {
        0, 4, 3, 2, 1, 0, 0, 4, 3, 2, 1, 0,
        0, 2, 1, 0, 0, 2, 1, 0, 0, 0, 0, 0, 0 };

    private TFXComUtil() {
    }

    /**
     * Writes a number from 0 to 3999 in Roman numerals: form 0 classic, up to 4 more concise.
     *
     * @throws IllegalArgumentException for a number outside 0 to 3999
     */
    public static char[] toRoman(int number, int form) {
        if (number < 0 || number > 3999) {
            throw new IllegalArgumentException("no Roman numeral for " + number);
        }
        StringBuilder roman = new StringBuilder();
        int rest = number;
        for (int i = 0; i < VALUES.length; i++) {
            while (FORMS[i] <= form && rest >= VALUES[i]) {
                roman.append(NUMERALS[i]);
                rest -= VALUES[i];
            }
        }
        return roman.toString().toCharArray();
    }
}
