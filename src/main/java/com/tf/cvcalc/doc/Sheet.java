package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.Map;

import com.tf.calc.doc.CalcBook;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.base.util.CellValue;

/**
 * A sheet's cells, by zero-based row and column.
 */
public class Sheet {

    private final CalcBook book;
    private final String name;
    private final int index;
    private final Map<Long, Cell> cells = new HashMap<Long, Cell>();

    /** What {@link #getCell} gives where nothing is stored. */
    private static final Cell EMPTY = new Cell(null);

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

    /**
     * @return the cell, an empty one where nothing is stored.
     */
    public Cell getCell(int row, int col) {
        Cell cell = cells.get(key(row, col));
        return cell == null ? EMPTY : cell;
    }

    /**
     * @return the first column that holds a cell, -1 where none does.
     */
    public int getFirstUsedColumn() {
        int first = -1;
        for (Long key : cells.keySet()) {
            int col = (int) key.longValue();
            first = first < 0 ? col : Math.min(first, col);
        }
        return first;
    }

    /**
     * @return the last column that holds a cell, -1 where none does.
     */
    public int getLastUsedColumn() {
        int last = -1;
        for (Long key : cells.keySet()) {
            last = Math.max(last, (int) key.longValue());
        }
        return last;
    }

    /**
     * @return the value of the cell, a formula cell's once evaluated, or null for an empty cell.
     */
    public Object getValue(int row, int col) {
        return getCell(row, col).getValue();
    }

    public boolean isEmptyCell(int row, int col) {
        return getCell(row, col).isEmpty();
    }

    public boolean isFormulaCell(int row, int col) {
        return getCell(row, col).isFormula();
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

    /**
     * @return true where the cell holds TRUE.
     */
    public boolean getBooleanValue(int row, int col) {
        return Boolean.TRUE.equals(getValue(row, col));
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

    private final ColumnInfo columnInfo = new ColumnInfo();
    /** The top-left cell shown: the workbook text is not shown, so the sheet starts at A1. */
    private int topRow;
    private int leftColumn;

    /**
     * @return true when the cell holds no value: there is none, or one written with nothing in it.
     */
    public boolean isBlankCell(int row, int col) {
        Cell cell = getCell(row, col);
        return cell.isEmpty() || cell.isBlank();
    }

    /**
     * @return the cell error code of the cell's error (42 for #N/A), -1 where it holds none.
     */
    public int getErrorCode(int row, int col) {
        Object value = getValue(row, col);
        return value instanceof ErrorValue ? ((ErrorValue) value).getCode() : -1;
    }

    /**
     * @return the type of the cell's value, as CellValue.getType() gives it (2 for text).
     */
    public int getCellType(int row, int col) {
        return new CellValue(getValue(row, col)).getType();
    }

    /**
     * @return what the cell shows: its value, null where it is empty.
     */
    public Object getContents(int row, int col) {
        return getValue(row, col);
    }

    /**
     * @return the cell's format: the workbook text gives cells no format, so each has the
     * book's format 0.
     */
    public CellFormat getCellFormat(int row, int col) {
        return book.getCellFormatTable().get(0);
    }

    /**
     * @return true when the cell holds a number shown in a date or time format.
     */
    public boolean isDate(int row, int col) {
        String pattern = book.getNumberFormatTable().getFormat(getCellFormat(row, col).getNumberFormatIndex()).toString();
        return isNumberCell(row, col) && pattern.replaceAll("\"[^\"]*\"|\\[[^\\]]*\\]", "").matches("(?s).*[yYmMdDhHsS].*");
    }

    public ColumnInfo getColumnInfo() {
        return columnInfo;
    }

    public int getTopRow() {
        return topRow;
    }

    public int getLeftColumn() {
        return leftColumn;
    }
}
