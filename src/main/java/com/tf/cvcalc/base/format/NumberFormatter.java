package com.tf.cvcalc.base.format;

import java.math.BigDecimal;

/**
 * Writes a number in plain digits: a leading minus for negatives, a point before the
 * fraction, never an exponent.
 */
public class NumberFormatter {

    private final double value;
    private final boolean grouping;
    private final int minFractionDigits;
    private final int maxFractionDigits;

    /**
     * @param value the number
     * @param grouping true for a comma between groups of three integer digits
     * @param minFractionDigits the fewest fraction digits written (padded with zeros)
     * @param maxFractionDigits the most fraction digits written (rounded half away from zero);
     *        trailing zeros beyond the fewest are dropped
     */
    public NumberFormatter(double value, boolean grouping, int minFractionDigits, int maxFractionDigits) {
        this.value = value;
        this.grouping = grouping;
        this.minFractionDigits = minFractionDigits;
        this.maxFractionDigits = maxFractionDigits;
    }

    /**
     * @return the number's characters
     */
    public char[] toChars() {
        BigDecimal d = new BigDecimal(Double.toString(value)).setScale(maxFractionDigits, BigDecimal.ROUND_HALF_UP);
        String text = d.abs().toPlainString();
        int point = text.indexOf('.');
        String integer = point < 0 ? text : text.substring(0, point);
        String fraction = point < 0 ? "" : text.substring(point + 1);
        int keep = fraction.length();
        while (keep > minFractionDigits && fraction.charAt(keep - 1) == '0') {
            keep--;
        }
        fraction = fraction.substring(0, keep);

        StringBuffer sb = new StringBuffer();
        if (d.signum() < 0) {
            sb.append('-');
        }
        for (int i = 0; i < integer.length(); i++) {
            if (grouping && i > 0 && (integer.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(integer.charAt(i));
        }
        if (fraction.length() > 0) {
            sb.append('.').append(fraction);
        }
        char[] chars = new char[sb.length()];
        sb.getChars(0, sb.length(), chars, 0);
        return chars;
    }
}
