/*
 * Implements an information function that reports, as a Boolean, whether its single argument is or
 * contains an error. A direct ErrorValue gives true at once. A Reference is scanned over every
 * sheet, row and column it spans, and a RangeRef over its rows and columns on the calling sheet.
 * The scan stops at the first error cell it finds, so one error anywhere in the span is enough.
 * Any other argument, and any reference with no error cell, yields false.
 */
package com.tf.calc.doc.func.standard.info;

import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

public class ISERROR
    extends Function
{
    /**
     * Constructor of ISERROR.
     */
    public ISERROR()
    {
        // The argument pattern and category codes are handed to the Function base as they stand,
        // and the same pair is set by the other single-argument checks that follow.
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
        if (args[0] instanceof ErrorValue)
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

            // Bounds are inclusive on all three axes, so a single-cell reference with start equal
            // to end visits exactly one cell. If a start is past its end, the loop runs zero times
            // and the method falls through to false.
            for (int index_sheet = first_sheet; index_sheet <= last_sheet; index_sheet++)
            {
                for (int index_row = start_row; index_row <= end_row; index_row++)
                {
                    for (int index_col = start_col; index_col <= end_col; index_col++)
                    {
                        if(context.getSheet(index_sheet).isErrorCell(index_row, index_col))
                        {
                            return new Boolean(true);                        
                        }
                    }
                }
            }
        }
        else if (args[0] instanceof RangeRef)
        {
            // A RangeRef carries no sheet bounds, so its cells are read from the sheet of the
            // formula being evaluated, given by the sheet parameter.
            RangeRef range_ref = (RangeRef) args[0];
            int start_row = range_ref.getStartRow();
            int end_row = range_ref.getEndRow();
            int start_col = range_ref.getStartCol();
            int end_col = range_ref.getEndCol();

            for (int index_row = start_row; index_row <= end_row; index_row++)
            {
                for (int index_col = start_col; index_col <= end_col; index_col++)
                {
                    if(context.getSheet(sheet).isErrorCell(index_row, index_col))
                    {
                        return new Boolean(true);                        
                    }
                }
            }
        }

        // Reached for a direct non-error value and for any reference in which no cell tested as an
        // error.
        return new Boolean(false);
    }
}
