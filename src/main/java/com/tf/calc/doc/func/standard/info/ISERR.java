/*
 * Reports whether a value, or any cell a reference covers, holds an error other than one excluded
 * code, and returns a Boolean. A literal ErrorValue is checked against code 6. Sheet cells are
 * checked against Sheet error code 42, because cells and ErrorValue use separate numberings, as
 * ERRORTYPE's conversion with toErrorIndex shows. A Reference is scanned over all its sheets, rows
 * and columns, and a RangeRef over the current sheet. The first cell that qualifies returns true.
 */
package com.tf.calc.doc.func.standard.info;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;
import com.tf.cvcalc.doc.Sheet;

/**
 * Determine whether a value is an error value of any type except #N/A
 */
public class ISERR extends Function {
    /**
     * Constructor
     */
    public ISERR() {
        super();
        setArgPattern((byte) 25);
        setCategory((byte) 19);
    }

    public int[] getArgTypes() {
        return new int[]{1};
    }

    public int getRequiredArgCount() {
        return 1;
    }
    public boolean isThreadSafe() {
        return true;
    }

    /**
     * @param context The current calculation context.
     * @param argValue the return values of preceding sub-formula.
     * @param sheetIndex The index of the current sheet.
     * @param col The column of the current cell.
     */

    protected final Object evaluate(EvalContext context, Object[] argValue,
            int sheetIndex, int row, int col) {
        Object arg = argValue[0];
        //ISERR은 모든 에러에 대해 NA를 제외하고 동일하게 처리함.       
        if (arg instanceof ErrorValue) {
            // Only code 6 gives false; every other error code, including 0, gives true.
            if (((ErrorValue) arg).getErrorCode() != 6) {
                return new Boolean(true);
            } else {
                return new Boolean(false);
            }
        }

        else if (arg instanceof Reference) {
            Reference ref = (Reference) arg;
            int referencedSheet1 = ref.getFirstSheet();
            int referencedSheet2 = ref.getLastSheet();
            int referencedRow1 = ref.getStartRow();
            int referencedRow2 = ref.getEndRow();
            int referencedCol1 = ref.getStartCol();
            int referencedCol2 = ref.getEndCol();
            for (int i = referencedSheet1; i <= referencedSheet2; i++) {
                for (int j = referencedRow1; j <= referencedRow2; j++) {
                    for (int k = referencedCol1; k <= referencedCol2; k++) {
                        Sheet sheet = context.getSheet(i);

                        boolean isErr = sheet.isErrorCell (j, k) ;
                        // An error cell with code 42 does not end the scan with false; it is
                        // skipped and later cells are still checked.
                        if (isErr && sheet.getErrorCode (j, k) != 42) {
                                return new Boolean(true);
                        }
                    }
                }
            }
        }
        else if (arg instanceof RangeRef) {
            RangeRef range = (RangeRef) arg;
            int referencedRow1 = range.getStartRow();
            int referencedRow2 = range.getEndRow();
            int referencedCol1 = range.getStartCol();
            int referencedCol2 = range.getEndCol();
            for (int i = referencedRow1; i <= referencedRow2; i++) {
                for (int j = referencedCol1; j <= referencedCol2; j++) {
                    // Unlike the Reference branch, this branch scans only sheetIndex, the sheet
                    // that holds the formula.
                    if (context.getSheet(sheetIndex).isErrorCell  (i, j)) {
                        if (context.getSheet(sheetIndex).getErrorCode  (i, j) != 42) {
                            return new Boolean(true);
                        }
                    }
                }
            }
        }

        // Reached by a plain value that is not an error, or by a reference whose cells hold no
        // error or only code 42.
        return new Boolean(false);
    }
}
