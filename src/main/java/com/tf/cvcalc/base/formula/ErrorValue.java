package com.tf.cvcalc.base.formula;

/**
 * An error value. It is made from its error index, 0 to 6; a cell stores it under its
 * error code, 0 to 42.
 */
public class ErrorValue {

    private static final String[] TEXTS = {
        "#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A" };

    private static final byte[] CODES = { 0, 7, 15, 23, 29, 36, 42 };

    private final byte index;

    public ErrorValue(byte index) {
        this.index = index;
    }

    /**
     * @return the error index, 0 (#NULL!) to 6 (#N/A).
     */
    public byte getErrorCode() {
        return index;
    }

    /**
     * @return the cell error code, 0 (#NULL!) to 42 (#N/A).
     */
    public byte getCode() {
        return CODES[index];
    }

    /**
     * Returns the error index of a cell error code, or -1 for a code that is none.
     */
    public static int toErrorIndex(int code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the error value of a cell error code.
     */
    public static ErrorValue fromCode(byte code) {
        return new ErrorValue((byte) toErrorIndex(code));
    }

    /**
     * Returns the error value written as the text, such as "#N/A", or null.
     */
    public static ErrorValue fromText(String text) {
        for (int i = 0; i < TEXTS.length; i++) {
            if (TEXTS[i].equalsIgnoreCase(text)) {
                return new ErrorValue((byte) i);
            }
        }
        return null;
    }

    public boolean equals(Object o) {
        return o instanceof ErrorValue && ((ErrorValue) o).index == index;
    }

    public int hashCode() {
        return index;
    }

    public String toString() {
        return TEXTS[index];
    }
}
