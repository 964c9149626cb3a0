package com.tf.cvcalc.doc;

/**
 * The widths of a sheet's columns, in pixels.
 */
public class ColumnInfo {

    /** The width of a column that was not made wider or narrower. */
    public static final short DEFAULT_WIDTH = 64;

    /**
     * @return the width of the column; the workbook text sets no widths, so every column has
     * the default width.
     */
    public short getWidth(int col) {
        return DEFAULT_WIDTH;
    }
}
