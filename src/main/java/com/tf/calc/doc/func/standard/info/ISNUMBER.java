/*
 * Implements an information function that reports whether its argument is numeric. A direct Double
 * gives true. A Reference across all its sheets, or a RangeRef on the calling sheet, is true only
 * if every cell in the span is a number cell, and the first non-number cell ends the scan with
 * false. Any other argument type, such as a Boolean, a String or an error, gives false.
 */
package com.tf.calc.doc.func.standard.info;

import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

public class ISNUMBER
    extends Function
{
    /**
     * Constructor of ISNUMBER.
     */
    public ISNUMBER()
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
        // Only a Double counts as a direct number. A Boolean or a numeric-looking String reaches
        // the final false.
        if (args[0] instanceof Double)
        {
             return new Boolean(true);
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

            // Inclusive bounds: for A1:B1 holding 1 and 2, both cells pass and true is returned.
            // If B1 held "x", its check would return false. An empty span skips every test and
            // returns true.
            for (int index_sheet = first_sheet; index_sheet <= last_sheet; index_sheet++)
            {
                for (int index_row = start_row; index_row <= end_row; index_row++)
                {
                    for (int index_col = start_col; index_col <= end_col; index_col++)
                    {
                        if(!context.getSheet(index_sheet).isNumberCell(index_row, index_col))
                        {
                            return new Boolean(false);                        
                        }
                    }
                }
            }
            return new Boolean(true);
        }
        else if (args[0] instanceof RangeRef)
        {
            // A RangeRef has no sheet bounds, so it is read on the calling sheet passed as sheet.
            RangeRef range_ref = (RangeRef) args[0];
            int start_row = range_ref.getStartRow();
            int end_row = range_ref.getEndRow();
            int start_col = range_ref.getStartCol();
            int end_col = range_ref.getEndCol();

            for (int index_row = start_row; index_row <= end_row; index_row++)
            {
                for (int index_col = start_col; index_col <= end_col; index_col++)
                {
                    if(!context.getSheet(sheet).isNumberCell(index_row, index_col))
                    {
                        return new Boolean(false);                        
                    }
                }
            }
            return new Boolean(true);
        }

        // Reached only when the argument is neither a Double nor a reference.
        return new Boolean(false);        
    }
}
