/*
 * Implements an information function that is true when its argument is an error carrying code 42.
 * A direct ErrorValue is judged by its code alone. A Reference across all its sheets, or a
 * RangeRef on the calling sheet, is true only when every cell is an error cell with that code. The
 * first cell that is not an error, or that holds a different code, ends the scan with false. Any
 * other argument type is false. Results are the shared Boolean.TRUE and Boolean.FALSE constants
 * rather than new instances.
 */
package com.tf.calc.doc.func.standard.info;

import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

public class ISNA
    extends Function
{
    /**
     * Constructor of ISNA.
     */
    public ISNA()
    {
        setArgPattern((byte) 25);
        setCategory((byte) 19);
    }

    public int[] getParameterTypes()
    {
        return new int[] { 1 };
    }

    public int getParameterCount()
    {
        return 1;
    }

    public boolean returnsArray()
    {
        return true;
    }

    protected final Object evaluate(EvalContext context,
                                       Object[] args,
                                       int sheet,
                                       int dependent_row,
                                       int dependent_column)
    {
        if(args[0] instanceof ErrorValue)
        {
            // Only code 42 matches, so an ErrorValue with any other code is still an error but
            // gives false here.
            if(((ErrorValue)args[0]).getCode() == 42)
            {
                return Boolean.TRUE;
            }

            return Boolean.FALSE;
        }
        else if (args[0] instanceof Reference)
        {
            Reference ref = (Reference) args[0];
            int first_sheet = ref.getFirstSheet();
            int last_sheet = ref.getLastSheet();
            int start_row = ref.getStartRow();
            int end_row = ref.getEndRow();
            int start_col = ref.getStartCol();
            int end_col = ref.getEndCol();

            // Inclusive bounds: two cells that both hold error 42 give true, but if the second
            // holds another error code, the else-if below returns false for it.
            for (int index_sheet = first_sheet; index_sheet <= last_sheet; index_sheet++)
            {
                for (int index_row = start_row; index_row <= end_row; index_row++)
                {
                    for (int index_col = start_col; index_col <= end_col; index_col++)
                    {
                        // The error-cell test comes first, so getErrorCode is only asked of cells
                        // already known to hold an error.
                        if(!context.getSheet(index_sheet).isErrorCell(index_row, index_col))
                        {
                            return Boolean.FALSE;                        
                        }
                        else if (context.getSheet(index_sheet).getErrorCode(index_row, index_col) != 42)
                        {
                            return Boolean.FALSE;
                        }
                    }
                }
            }
            
            // Also reached when the span holds no cells, since no cell failed either test.
            return Boolean.TRUE;
        }
        else if (args[0] instanceof RangeRef)
        {
            RangeRef range_ref = (RangeRef) args[0];
            int start_row = range_ref.getStartRow();
            int end_row = range_ref.getEndRow();
            int start_col = range_ref.getStartCol();
            int end_col = range_ref.getEndCol();

            for (int index_row = start_row; index_row <= end_row; index_row++)
            {
                for (int index_col = start_col; index_col <= end_col; index_col++)
                {
                    // This is the same two-step test as the Reference branch, run against the
                    // calling sheet because a RangeRef has no sheet bounds.
                    if(!context.getSheet(sheet).isErrorCell(index_row, index_col))
                    {
                        return Boolean.FALSE;                        
                    }
                    else if (context.getSheet(sheet).getErrorCode(index_row, index_col) != 42)
                    {
                        return Boolean.FALSE;
                    }
                }
            }
            return Boolean.TRUE;
        }

        // A non-error, non-reference argument such as a number or a string is never this error.
        return Boolean.FALSE;
    }
}
