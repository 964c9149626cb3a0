package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.Map;

import com.tf.calc.doc.CalcBook;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.Cell;

/**
 * A sheet's cells, by zero-based row and column.
 */
public class Sheet {

    private final CalcBook book;
    private final String name;
    private final int index;
    private final Map<Long, Cell> cells = new HashMap<Long, Cell>();

    public Sheet(CalcBook book, String name, int index) {
        this.book = book;
        this.name = name;
        this.index = index;
    }

    public CalcBook getBook() {
        return book;
    }

    public String getName() {
        return name;
    }

    public int getSheetIndex() {
        return index;
    }

    private static Long key(int row, int col) {
        return Long.valueOf(((long) row << 32) | col);
    }

    public void setCell(int row, int col, Cell cell) {
        cells.put(key(row, col), cell);
    }

    public Cell getCell(int row, int col) {
        return cells.get(key(row, col));
    }

    /**
     * @return the value of the cell, a formula cell's once evaluated, or null for an empty cell.
     */
    public Object getValue(int row, int col) {
        Cell cell = getCell(row, col);
        return cell == null ? null : cell.getValue();
    }

    public boolean isEmptyCell(int row, int col) {
        return getCell(row, col) == null;
    }

    public boolean isNumberCell(int row, int col) {
        return getValue(row, col) instanceof Double;
    }

    public boolean isTextCell(int row, int col) {
        return getValue(row, col) instanceof String;
    }

    public boolean isBooleanCell(int row, int col) {
        return getValue(row, col) instanceof Boolean;
    }

    public boolean isErrorCell(int row, int col) {
        return getValue(row, col) instanceof ErrorValue;
    }

    /**
     * @return the number in the cell, 0 where it holds none.
     */
    public double getNumber(int row, int col) {
        Object value = getValue(row, col);
        return value instanceof Double ? ((Double) value).doubleValue() : 0;
    }
}
