package com.tf.cvcalc.base.format;

/**
 * A number format of the book's number format table, such as "General" or "0;[Red]-0".
 */
public class NumberFormatInfo {

    private final String pattern;

    public NumberFormatInfo(String pattern) {
        this.pattern = pattern;
    }

    /**
     * @return the format's pattern.
     */
    public String toString() {
        return pattern;
    }
}
