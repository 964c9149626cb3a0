package com.tf.cvcalc.doc;

/**
 * An area of cells on the sheet being evaluated, from its first row and column to its last,
 * both inclusive and zero-based.
 */
public class RangeRef {

    protected int startRow;
    protected int startCol;
    protected int endRow;
    protected int endCol;

    public RangeRef() {
    }

    public RangeRef(int startRow, int startCol, int endRow, int endCol) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getStartCol() {
        return startCol;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getEndCol() {
        return endCol;
    }

    public int getRowCount() {
        return endRow - startRow + 1;
    }

    public int getColumnCount() {
        return endCol - startCol + 1;
    }

    /**
     * @return true when the area is one cell.
     */
    public boolean isSingleCell() {
        return startRow == endRow && startCol == endCol;
    }
}
