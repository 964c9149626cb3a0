/*
 * Counts the blank cells of a range on a single sheet. evaluate rejects a reference spanning more
 * than one sheet with error 3 and moves to the reference's first sheet. countBlankCells then adds
 * three counts for the parts RangeRef splits the range into on that sheet. Every cell of the left
 * and right parts is counted without being looked at, while the inner part is checked cell by
 * cell.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;
import com.tf.cvcalc.doc.Sheet;

/**
 * COUNTBLANK (range) Counts the number of blank cells within the given range.
 * 
 */

public class COUNTBLANK extends Function {

    public COUNTBLANK() {
        this.argMode = 1;
        setArgPattern((byte) 39);
        setCategory((byte) 26);
    }

    public int[] getArgTypes() {
        return new int[]{3};
    }

    public int getMinArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return false;
    }

    public final boolean isRangeArg() {
        return true;
    }

    protected final Object evaluate(EvalContext context, Object[] params, int sheetIndex,
                                    int row, int col) {
        if (isValidRange(params)) {
            if (params[0] instanceof Reference) {
                // RangeReference 일때만 sheet name 을 사용
                sheetIndex = ((Reference) params[0]).getFirstSheet();
            }

            return new Double(countBlankCells(context, sheetIndex, (RangeRef) params[0]));
        }

        return new ErrorValue((byte) 3);
    }

    private final boolean isValidRange(Object[] params) {
        // params[0] is cast to RangeRef, and only a Reference also carries first and last sheets
        // to compare.
        RangeRef ref = (RangeRef) params[0];

        if (ref instanceof Reference) {
            if (((Reference) ref).getFirstSheet() != ((Reference) ref).getLastSheet()) {
                return false;
            }
        }

        return true;
    }

    private final int countBlankCells(EvalContext context, int sheetIndex, RangeRef ref) {
        int cnt = 0;

        // The three parts are counted separately and summed; a part that RangeRef returns as null
        // adds 0.
        cnt += getLeftArea(context.getSheet(sheetIndex), ref);
        cnt += countBlankCellsIn(context.getSheet(sheetIndex), ref);
        cnt += getRightArea(context.getSheet(sheetIndex), ref);

        return cnt;
    }

    private int getLeftArea(Sheet sheet, RangeRef range) {
        RangeRef ref = range.getLeftPart(sheet);

        if (ref == null) {
            return 0;
        }

        // Every cell of the left part counts as blank, so 3 rows by 2 columns adds 6.
        return (ref.getRowCount() * ref.getColumnCount());
    }

    private int countBlankCellsIn(Sheet sheet, RangeRef ref) {
        ref = ref.getInnerPart(sheet);
        if (ref == null) {
            return 0;
        }

        int blankcellcnt = 0;

        // Start and end rows and columns are inclusive.
        for (int rowidx = ref.getStartRow(); rowidx <= ref.getEndRow(); rowidx++) {
            for (int colidx = ref.getStartCol(); colidx <= ref.getEndCol(); colidx++) {
                Cell cell = sheet.getCell(rowidx, colidx);

                if (cell.isEmpty()) {
                    blankcellcnt++;
                } else if (cell.isBlank()) {
                    blankcellcnt++;
                } else if (cell.isFormula()) {
                    int t = cell.getResultType();

                    // Since && binds tighter than ||, formula results of type 0 or -1 always
                    // count, while type 2 counts only when its string value is null or empty.
                    // Other formula results, and cells that are neither empty, blank nor formulas,
                    // are not counted.
                    if (t == 0 || t == -1
                        || t == 2 && (cell.getStringValue() == null
                                      || cell.getStringValue().equals(""))) {
                        blankcellcnt++;
                    }
                }

            }
        }
        return blankcellcnt;
    }

    private int getRightArea(Sheet sheet, RangeRef range) {
        RangeRef ref = range.getRightPart(sheet);
        if (ref == null) {
            return 0;
        }

        return (ref.getRowCount() * ref.getColumnCount());
    }
}
