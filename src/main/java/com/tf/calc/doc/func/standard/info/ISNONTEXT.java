/*
 * Implements an information function that is true when its argument is not text. A direct String
 * gives false. A Reference across all its sheets, or a RangeRef on the calling sheet, gives true
 * as soon as one cell is not a text cell, and false only when every cell is text. Every other
 * argument type, including numbers, booleans and errors, gives true.
 */
package com.tf.calc.doc.func.standard.info;

import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

public class ISNONTEXT
    extends Function
{
    /**
     * Constructor of ISNONTEXT.
     */
    public ISNONTEXT()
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
        if (args[0] instanceof String)
        {
             return new Boolean(false);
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

            // Inclusive bounds: for cells holding "a", "b" and 3, the third cell returns true.
            // With only "a" and "b" the loops finish and false is returned, and an empty span also
            // returns false.
            for (int index_sheet = first_sheet; index_sheet <= last_sheet; index_sheet++)
            {
                for (int index_row = start_row; index_row <= end_row; index_row++)
                {
                    for (int index_col = start_col; index_col <= end_col; index_col++)
                    {
                        if(!context.getSheet(index_sheet).isTextCell(index_row, index_col))
                        {
                            return new Boolean(true);                        
                        }
                    }
                }
            }
            return new Boolean(false);
        }
        else if (args[0] instanceof RangeRef)
        {
            // A RangeRef is checked on the calling formula's sheet.
            RangeRef range_ref = (RangeRef) args[0];
            int start_row = range_ref.getStartRow();
            int end_row = range_ref.getEndRow();
            int start_col = range_ref.getStartCol();
            int end_col = range_ref.getEndCol();

            for (int index_row = start_row; index_row <= end_row; index_row++)
            {
                for (int index_col = start_col; index_col <= end_col; index_col++)
                {
                    if(!context.getSheet(sheet).isTextCell(index_row, index_col))
                    {
                        return new Boolean(true);                        
                    }
                }
            }
            return new Boolean(false);
        }
        // The default is true, unlike the other checks here, because any argument that is neither
        // a String nor a reference counts as non-text.
        return new Boolean(true);        
    }
}
