package com.tf.cvcalc.base.util;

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
}
