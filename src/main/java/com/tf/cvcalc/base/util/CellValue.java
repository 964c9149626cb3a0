package com.tf.cvcalc.base.util;

import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * The value of a cell and its type: 17 a number, 2 text, 3 a logical value, 4 an error,
 * 0 an empty cell.
 */
public class CellValue extends Cell {

    /**
     * @param value a Double, String, Boolean or ErrorValue, or null for an empty cell
     */
    public CellValue(Object value) {
        super(value);
    }

    public int getType() {
        int type = getResultType();
        return type == 1 ? 17 : type;
    }

    public boolean isNumber() {
        return getValue() instanceof Double;
    }

    public boolean isText() {
        return getValue() instanceof String;
    }

    public boolean isBoolean() {
        return getValue() instanceof Boolean;
    }

    public double getNumber() {
        return ((Double) getValue()).doubleValue();
    }

    public String getText() {
        return (String) getValue();
    }

    public boolean getBoolean() {
        return ((Boolean) getValue()).booleanValue();
    }

    /**
     * @return the cell error code, 0 (#NULL!) to 42 (#N/A).
     */
    public byte getErrorCode() {
        return ((ErrorValue) getValue()).getCode();
    }
}
