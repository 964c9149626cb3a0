package com.tf.calc.doc.func.standard.info;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;
import com.tf.cvcalc.doc.Sheet;

/**
 * Function returning a numeric type code for its argument: 1 for a number, 2 for text, 4 for
 * logical, 16 for error and 64 for an array.
 */
public class TYPE
    extends Function
{
    public TYPE()
    {
        setArgPattern((byte) 25);
        setCategory((byte) 19);
    }

	/**
	 * return a type of the parameters.
	 */
	public int[] getParameterTypes()
	{
        return new int[] { 1 };
	}

	/**
	 * return the number of parameters for this function.
	 */
	public int getParameterCount()
	{
		return 1;
	}

	/**
	 * @return return true if a return value of this function is an
     *         cArray object.
	 */
	public boolean returnsArray()
	{
		return true;
	}

    /**
     * Returns the TYPE code of the cell at the given row and column.
     */
    private Object typeOf(Sheet sht, int row, int col)
    {
        // Blank and date cells are reported as numbers. They are tested first, so a blank cell
        // never reaches the text check.
        if(sht.isBlankCell(row, col) || sht.isDate(row, col) ||
                sht.isNumberCell(row, col))
        {
            return new Double(1);
        }
        else if(sht.isTextCell(row, col))
        {
            return new Double(2);
        }
        else if(sht.isBooleanCell(row, col))
        {
            return new Double(4);
        }
        else
        {
    	    // Any cell that is not blank, date, number, text or boolean gets 16.
    	    return new Double(16);
        }
    }

	/*
	 * invoke a function
	 *
	 * @param context calculation context object
	 * @param args parameter array
	 * @param sheet sheet index of an calculating object
	 * @param dependent_row row index of an calculating object
	 * @param dependent_column column index of an calculating object
	 * @return a calculation result
	 */
	protected final Object evaluate(EvalContext context,
                             Object[] args,
                             int sheet,
                             int dependent_row,
                             int dependent_column)
	{
        Object arg = args[0];
        if(arg instanceof Double)
        {
            return new Double(1);
        }
        else if(arg instanceof String)
        {
            return new Double(2);
        }
        else if(arg instanceof Boolean)
        {
            return new Double(4);
        }
        else if(arg instanceof ErrorValue)
        {
            return new Double(16);
        }
        else if(arg instanceof Object[][])
        {
            // A two-dimensional array is the only input that gives 64. typeOf never returns that
            // code.
            return new Double(64);
        }
        else if(arg instanceof Reference)
        {
            // Only the top-left cell of the first sheet is inspected, so a multi-cell reference
            // takes the type of that cell.
            Reference ref = (Reference)arg;

            Sheet sht = context.getSheet(ref.getFirstSheet());
            return typeOf(sht, ref.getStartRow(), ref.getStartCol());
        }
        else if(arg instanceof RangeRef)
        {
            RangeRef range_ref = (RangeRef)arg;

            // A RangeRef is read on the evaluating cell's sheet, and only its top-left cell is
            // inspected.
            Sheet sht = context.getSheet(sheet);
            return typeOf(sht, range_ref.getStartRow(), range_ref.getStartCol());
        }
        else {
            // any other object is reported with the error type code
            return new Double(16);
        }
	}
}
