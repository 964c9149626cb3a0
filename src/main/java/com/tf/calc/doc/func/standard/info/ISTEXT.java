/*
 * Implements an information function that reports whether its argument is text. A direct String
 * gives true. A Reference across all its sheets, or a RangeRef on the calling sheet, is true only
 * when every cell is text, and the first non-text cell ends the scan with false. The Reference
 * branch tests cells with isTextCell, while the RangeRef branch compares getCellType against a
 * fixed code. Any other argument type gives false.
 */
package com.tf.calc.doc.func.standard.info;

import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

public class ISTEXT
    extends Function
{
    /**
     * Constructor of ISTEXT.
     */
    public ISTEXT()
    {
        setArgPattern((byte) 25);
        setCategory((byte) 19);
    }
    /**
     * Overrides the base setting with false and is final, so subclasses cannot change it. The
     * checks above ISTEXT here do not override it.
     */
    public final boolean convertsArguments()
    {
        return false;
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
        // Only a String counts as direct text, so numbers, booleans and errors reach the final
        // false.
        if (args[0] instanceof String)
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

            // Inclusive bounds: for cells holding "a" and 5, the second fails isTextCell and
            // returns false. An empty span tests nothing and returns true.
            for (int index_sheet = first_sheet; index_sheet <= last_sheet; index_sheet++)
            {
                for (int index_row = start_row; index_row <= end_row; index_row++)
                {
                    for (int index_col = start_col; index_col <= end_col; index_col++)
                    {
                        if(!context.getSheet(index_sheet).isTextCell(index_row, index_col))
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
            // A RangeRef is read on the calling formula's sheet because it has no sheet bounds.
            RangeRef range_ref = (RangeRef) args[0];
            int start_row = range_ref.getStartRow();
            int end_row = range_ref.getEndRow();
            int start_col = range_ref.getStartCol();
            int end_col = range_ref.getEndCol();

            // Each cell is classed by its raw type code here rather than by isTextCell as in the
            // Reference branch, and the first mismatch returns false.
            for (int index_row = start_row; index_row <= end_row; index_row++)
            {
                for (int index_col = start_col; index_col <= end_col; index_col++)
                {
                    // cell type 2 is text
                    if(context.getSheet(sheet).getCellType(index_row, index_col) != 2)
                    {
                        return new Boolean(false);                        
                    }
                }
            }
            // Every cell in the range matched the text type code.
            return new Boolean(true);
        }
        // Any argument that is neither a String nor a reference is not text.
        return new Boolean(false);        
    }
}
