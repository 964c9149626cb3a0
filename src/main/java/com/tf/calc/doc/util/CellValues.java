package com.tf.calc.doc.util;

import com.tf.calc.base.formula.MissingArgument;
import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.base.format.NumberParser;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

/**
 * Values of cells and operands as the text functions read them.
 */
public class CellValues {

    /**
     * Reads text as a number, in English or in the program's locale, or date or time text as
     * its date serial.
     *
     * @param date1904 true if the book counts dates from 1904
     * @return the number, a Double
     * @exception FunctionException #VALUE! if the text is not a number
     */
    public static Object parseNumber(boolean isEnglishLanguage, String text, boolean date1904) throws FunctionException {
        try {
            return new Double(NumberParser.parse(text, isEnglishLanguage, date1904));
        } catch (NumberFormatException e) {
            throw new FunctionException((byte) 2);
        }
    }

    /**
     * Reads the cell of an area that the calling row meets: the one cell of a single-cell area,
     * otherwise the cell in the calling row of a one-column area.
     *
     * @param sheet the sheet of the area
     * @param row the calling row
     * @param start the index of the area's first cell, {@link RangeRef#getStart()}
     * @param end the index of its last cell
     * @return the cell's value, null for an empty cell, or #VALUE! where the row meets no one
     *         cell of the area
     */
    public static Object getValueAt(Sheet sheet, int row, int start, int end) {
        int startRow = start / RangeRef.MAX_COLUMNS;
        int startCol = start % RangeRef.MAX_COLUMNS;
        int endRow = end / RangeRef.MAX_COLUMNS;
        int endCol = end % RangeRef.MAX_COLUMNS;
        if (startCol != endCol) {
            return new ErrorValue((byte) 2);
        }
        if (startRow == endRow) {
            return sheet.getValue(startRow, startCol);
        }
        if (row < startRow || row > endRow) {
            return new ErrorValue((byte) 2);
        }
        return sheet.getValue(row, startCol);
    }

    /**
     * Turns an operand into the one value it stands for: a reference gives the value of its cell,
     * or of the cell an area shares with the calling cell's row or column; an array its first
     * element; an empty cell or an empty argument 0.
     *
     * @param sheet the sheet being evaluated
     * @param row the calling row
     * @param col the calling column
     * @param unused not read; the calling function passes the 0 it is given
     * @param operand the operand as the evaluator made it
     * @return a Double, String, Boolean or ErrorValue
     */
    public static Object resolveValue(Sheet sheet, int row, int col, int unused, Object operand) {
        Object value = operand;
        if (value instanceof Object[][]) {
            value = ((Object[][]) value)[0][0];
        } else if (value instanceof RangeRef) {
            RangeRef ref = (RangeRef) value;
            Sheet refSheet = sheet;
            if (ref instanceof Reference) {
                Reference reference = (Reference) ref;
                if (reference.getFirstSheet() != reference.getLastSheet()) {
                    return new ErrorValue((byte) 2);
                }
                refSheet = sheet.getBook().getSheet(reference.getFirstSheet());
            }
            int r = ref.getStartRow();
            int c = ref.getStartCol();
            if (ref.getRowCount() > 1) {
                if (ref.getColumnCount() > 1 || row < ref.getStartRow() || row > ref.getEndRow()) {
                    return new ErrorValue((byte) 2);
                }
                r = row;
            } else if (ref.getColumnCount() > 1) {
                if (col < ref.getStartCol() || col > ref.getEndCol()) {
                    return new ErrorValue((byte) 2);
                }
                c = col;
            }
            value = refSheet.getValue(r, c);
        }
        if (value == null || value instanceof MissingArgument) {
            return new Double(0);
        }
        return value;
    }
}
