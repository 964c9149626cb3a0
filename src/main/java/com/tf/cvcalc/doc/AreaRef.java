package com.tf.cvcalc.doc;

/**
 * A reference to cells of one row, or to whole columns when it has no row. Its start and end
 * are cell indices as {@link RangeRef#getStart()} gives them.
 */
public interface AreaRef {

    /**
     * @return the index of the first cell
     */
    int getStart();

    /**
     * @return the index of the last cell
     */
    int getEnd();

    /**
     * @return true if the reference is to cells of one row
     */
    boolean hasRow();

    /**
     * @return the row, when {@link #hasRow()}
     */
    int getRow();
}
