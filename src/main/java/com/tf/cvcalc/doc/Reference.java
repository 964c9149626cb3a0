/*
 * Extends a RangeRef area with the first and last sheets it spans; row and column bounds stay in
 * RangeRef, so its start, end, size and part methods apply unchanged.
 */
package com.tf.cvcalc.doc;

/**
 * An area qualified by its sheets, as <code>Sheet2!A1:B3</code> or <code>Sheet1:Sheet2!A1</code>.
 */
public class Reference extends RangeRef {

    private final int firstSheet;
    private final int lastSheet;

    public Reference(int firstSheet, int lastSheet, int startRow, int startCol, int endRow, int endCol) {
        super(startRow, startCol, endRow, endCol);
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
    }

    public int getFirstSheet() {
        return firstSheet;
    }

    public int getLastSheet() {
        return lastSheet;
    }
}
