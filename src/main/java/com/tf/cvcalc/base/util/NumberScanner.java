package com.tf.cvcalc.base.util;

/**
 * Scans plain number text: spaces around, a sign, digits with one decimal point, and an
 * exponent, such as "12", "-0.5", " 1.5E+3 ".
 */
public class NumberScanner {

    private double value;

    /**
     * Scans the characters; the number is then {@link #getValue()}.
     *
     * @exception NumberFormatException if the characters are not a plain number
     */
    public void scan(char[] chars) {
        int n = chars.length;
        int i = 0;
        while (i < n && chars[i] == ' ') {
            i++;
        }
        while (n > i && chars[n - 1] == ' ') {
            n--;
        }
        int start = i;
        if (i < n && (chars[i] == '-' || chars[i] == '+')) {
            i++;
        }
        int digits = 0;
        while (i < n && chars[i] >= '0' && chars[i] <= '9') {
            i++;
            digits++;
        }
        if (i < n && chars[i] == '.') {
            i++;
            while (i < n && chars[i] >= '0' && chars[i] <= '9') {
                i++;
                digits++;
            }
        }
        if (digits == 0) {
            throw new NumberFormatException(new String(chars));
        }
        if (i < n && (chars[i] == 'e' || chars[i] == 'E')) {
            i++;
            if (i < n && (chars[i] == '-' || chars[i] == '+')) {
                i++;
            }
            int expDigits = 0;
            while (i < n && chars[i] >= '0' && chars[i] <= '9') {
                i++;
                expDigits++;
            }
            if (expDigits == 0) {
                throw new NumberFormatException(new String(chars));
            }
        }
        if (i != n) {
            throw new NumberFormatException(new String(chars));
        }
        value = Double.parseDouble(new String(chars, start, n - start));
    }

    /**
     * @return the number last scanned
     */
    public double getValue() {
        return value;
    }
}
