package com.tf.calc.doc;

import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.doc.RangeRef;

/**
 * A sheet of a calc book.
 */
public class Sheet extends com.tf.cvcalc.doc.Sheet {

    public Sheet(CalcBook book, String name, int index) {
        super(book, name, index);
    }

    /**
     * @return the text in the cell.
     */
    public String getCellText(int row, int col) {
        return (String) getValue(row, col);
    }

    public CellValue getCellValue(int row, int col) {
        return new CellValue(getValue(row, col));
    }

    /**
     * @return true when the cell a name refers to lies outside the sheet.
     */
    public boolean isNameTargetInvalid(int row, int col) {
        return isCellInvalid(row, col);
    }

    /**
     * @return true when the cell lies outside the sheet's rows and columns.
     */
    public boolean isCellInvalid(int row, int col) {
        return row < 0 || row >= RangeRef.MAX_ROWS || col < 0 || col >= RangeRef.MAX_COLUMNS;
    }
}
