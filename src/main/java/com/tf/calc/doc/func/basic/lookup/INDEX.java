package com.tf.calc.doc.func.basic.lookup;

import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;
import com.tf.cvcalc.doc.Sheet;

/**
 * The INDEX function's reading of a range.
 */
public final class INDEX {

    private INDEX() {
    }

    /**
     * Returns the values of a range's cells, row by row, as CellValues; a sheet-qualified range
     * is read from its first sheet, another from the given sheet.
     */
    public static Object[][] getRangeValues(EvalContext context, RangeRef range, int sheetIndex) {
        Sheet sheet = context.getSheet(range instanceof Reference ? ((Reference) range).getFirstSheet() : sheetIndex);
        Object[][] values = new Object[range.getRowCount()][range.getColumnCount()];
        for (int r = 0; r < values.length; r++) {
            for (int c = 0; c < values[r].length; c++) {
                values[r][c] = new CellValue(sheet.getValue(range.getStartRow() + r, range.getStartCol() + c));
            }
        }
        return values;
    }
}
