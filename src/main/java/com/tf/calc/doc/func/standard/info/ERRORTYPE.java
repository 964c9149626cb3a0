/*
 * Turns an error into a number one above its error index. A literal ErrorValue uses its own code.
 * A reference reads the error in its first cell: a Reference looks on its own first sheet, and a
 * RangeRef looks on the current sheet. Any other argument gives ErrorValue code 6, and so does a
 * referenced cell that holds no error.
 */
package com.tf.calc.doc.func.standard.info;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;
import com.tf.cvcalc.doc.Sheet;

/**
 * Returns a number corresponding to an error value.
 */
public class ERRORTYPE extends Function{

    /**
         * Constructor
     */
    public ERRORTYPE(){
        super();
        setArgPattern((byte)25);
        setCategory((byte)19);
    }

    public int[] getArgTypes () {
        return new int[]{1};
    }

    public int getRequiredArgCount() {
        return 1;
    }
    public boolean isThreadSafe() {
        return true;
    }


    protected final Object evaluate(EvalContext context, Object[] argValue,
            int sheetIndex, int row, int col){
        Object arg = argValue [0];

        if (arg instanceof ErrorValue) {
            // An ErrorValue code is already an index, so only the +1 shift applies; code 0 gives
            // 1.
            return (new Double(((ErrorValue) arg).getErrorCode() + 1));
        }
        else if (arg instanceof Reference) {
            Reference ref = (Reference) arg;
            Sheet sheet = context.getSheet(ref.getFirstSheet());
            int referencedRow = ref.getStartRow();
            int referencedCol = ref.getStartCol();

            if (sheet.isErrorCell (referencedRow, referencedCol)) {
                int err = sheet.getErrorCode (referencedRow, referencedCol );
                // Cell error codes use a different numbering, so toErrorIndex converts them before
                // the same +1 shift used for literal errors.
                return new Double (ErrorValue.toErrorIndex (err) + 1);
            }
        }
        else if (arg instanceof RangeRef) {
            RangeRef range = (RangeRef) arg;
            int referencedRow = range.getStartRow();
            int referencedCol = range.getStartCol();
            // For a RangeRef the current sheet is used. Again only the first cell counts.
            if (context.getSheet (sheetIndex).isErrorCell (referencedRow, referencedCol)) {
                int err = context.getSheet (sheetIndex).getErrorCode (referencedRow, referencedCol );
                return new Double (ErrorValue.toErrorIndex (err) + 1);
            } 
        }
        // Also reached when the first referenced cell is not an error cell.
        return new ErrorValue((byte) 6);
    }
}
