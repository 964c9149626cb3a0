/*
 * Tests whether every cell covered by a reference is empty or blank, and returns a Boolean. A
 * Reference is walked over each sheet from its first to its last, row by row and then column by
 * column. A RangeRef is walked on the current sheet only. The walk returns false at the first cell
 * that is neither empty nor blank, so the result is true only when every cell passes. An argument
 * that is not a reference gives false.
 */
package com.tf.calc.doc.func.standard.info;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

/**
 * Determine whether a given reference is blank.
 */
public class ISBLANK extends Function {

    /**
     * Constructor
     */
    public ISBLANK() {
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
     * @param sheet The index of the current sheet.
     * @param col The column of the current cell.
     */

    protected final Object evaluate(EvalContext context, Object[] argValue,
            int sheet, int row, int col) {
        Object arg = argValue[0];

        if (arg instanceof Reference) {
            Reference ref = (Reference) arg;
            int referencedSheet1 = ref.getFirstSheet();
            int referencedSheet2 = ref.getLastSheet();
            int referencedRow1 = ref.getStartRow();
            int referencedRow2 = ref.getEndRow();
            int referencedCol1 = ref.getStartCol();
            int referencedCol2 = ref.getEndCol();
            // The bounds are inclusive at both ends, so a one-cell reference has equal start and
            // end and runs a single check per sheet.
            for (int i = referencedSheet1; i <= referencedSheet2; i++) {
                for (int j = referencedRow1; j <= referencedRow2; j++) {
                    for (int k = referencedCol1; k <= referencedCol2; k++) {
                        boolean isEmpty = context.getSheet(i).isEmptyCell(j, k);
                        boolean isBlank = context.getSheet(i).isBlankCell(j, k);
                        // A cell counts as filled only when both checks fail, so a cell that is
                        // either empty or blank lets the loop continue.
                        if ((!isEmpty) && (!isBlank)) {
                            return new Boolean(false);
                        }
                    }
                }
            }
            return new Boolean(true);

        } else if (arg instanceof RangeRef) {
            RangeRef range = (RangeRef) arg;
            int referencedRow1 = range.getStartRow();
            int referencedRow2 = range.getEndRow();
            int referencedCol1 = range.getStartCol();
            int referencedCol2 = range.getEndCol();
            for (int i = referencedRow1; i <= referencedRow2; i++) {
                for (int j = referencedCol1; j <= referencedCol2; j++) {
                    boolean isBlank = context.getSheet(sheet).isBlankCell(i, j);
                    boolean isEmpty = context.getSheet(sheet).isEmptyCell(i, j);
                    if ((!isEmpty) && (!isBlank)) {
                        return new Boolean(false);
                    }
                }
            }
            return new Boolean(true);

        }

        // A plain value, including an error value, reaches this line and is never treated as
        // blank.
        return new Boolean(false);
    }
}
