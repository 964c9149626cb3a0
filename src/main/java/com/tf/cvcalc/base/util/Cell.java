package com.tf.cvcalc.base.util;

import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * A cell's content: a Double, String, Boolean or ErrorValue.
 */
public class Cell {

    private final Object value;

    public Cell(Object value) {
        this.value = value;
    }

    /**
     * @return the cell's value; a formula cell's once evaluated.
     */
    public Object getValue() {
        return value;
    }

    public boolean isFormula() {
        return false;
    }

    /**
     * @return true for a cell that holds nothing: no value and no formula.
     */
    public boolean isEmpty() {
        return !isFormula() && getValue() == null;
    }

    /**
     * @return true for a cell written with nothing in it: its value is the empty text.
     */
    public boolean isBlank() {
        return !isFormula() && "".equals(getValue());
    }

    /**
     * @return the type of the value, a formula's result: 1 a number, 2 text, 3 a logical value,
     * 4 an error, 0 none.
     */
    public int getResultType() {
        return typeOf(getValue());
    }

    /**
     * @return the type of a value: 1 a number, 2 text, 3 a logical value, 4 an error, 0 none.
     */
    public static int typeOf(Object value) {
        if (value instanceof Double) {
            return 1;
        }
        if (value instanceof String) {
            return 2;
        }
        if (value instanceof Boolean) {
            return 3;
        }
        return value instanceof ErrorValue ? 4 : 0;
    }

    /**
     * @return the text the cell holds, null where it holds none.
     */
    public String getStringValue() {
        return getValue() instanceof String ? (String) getValue() : null;
    }
}
