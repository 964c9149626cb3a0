package com.tf.cvcalc.base.util;

import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * The value of a cell and its type: 17 a number, 2 text, 3 a logical value, 4 an error,
 * 0 an empty cell.
 */
public class CellValue {

    private final Object value;

    /**
     * @param value a Double, String, Boolean or ErrorValue, or null for an empty cell
     */
    public CellValue(Object value) {
        this.value = value;
    }

    public int getType() {
        if (value instanceof Double) {
            return 17;
        }
        if (value instanceof String) {
            return 2;
        }
        if (value instanceof Boolean) {
            return 3;
        }
        if (value instanceof ErrorValue) {
            return 4;
        }
        return 0;
    }

    public boolean isNumber() {
        return value instanceof Double;
    }

    public boolean isText() {
        return value instanceof String;
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    public double getNumber() {
        return ((Double) value).doubleValue();
    }

    public String getText() {
        return (String) value;
    }

    public boolean getBoolean() {
        return ((Boolean) value).booleanValue();
    }

    /**
     * @return the cell error code, 0 (#NULL!) to 42 (#N/A).
     */
    public byte getErrorCode() {
        return ((ErrorValue) value).getCode();
    }
}
