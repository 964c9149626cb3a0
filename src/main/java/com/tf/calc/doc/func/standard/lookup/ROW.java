/*
 * Gives row numbers counted from one. With no argument it returns the formula's own row; with a
 * reference it returns one number per row. rowIndices builds the single-column array for the
 * reference case, and evaluate turns its FunctionException into an ErrorValue.
 */
package com.tf.calc.doc.func.standard.lookup;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;

/**
 * ROW Function
 *
 */
public class ROW extends Function {

	public ROW(){
		setArgPattern((byte)86);
		setCategory((byte)26);
	}
	
	public int[] getParamTypes() {
	    return new int[] {3};
    }

	public int getReturnType() {
        return 1;
    }

	public boolean hasVariableArgs() {
        return false;
    }

	public final boolean acceptsReference() {
	    return true;
	}
	
	/**
	 * Executes this <code>ROW</code> 
	 */
	protected final Object evaluate(EvalContext aContext, Object[] args, int sheetIndex, int row, int col) {
		try {
			// row is zero-based, so a formula in the first row returns 1.
			if(args.length == 0)
				return new Double(row+1);

			RangeRef ref = (RangeRef) args[0];
			return rowIndices(ref);
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}
	
	public static double[][] rowIndices(RangeRef ref) throws FunctionException {
		// A null reference gives error code 3.
		if (ref == null)
			throw new FunctionException((byte)3);

		int startRow = ref.getStartRow();
		int endRow = ref.getEndRow();
		
		// Start and end are ordered, so rows are listed top to bottom. For example, zero-based
		// rows 4..6 give a 3 by 1 array holding 5, 6 and 7.
		int maxRow = Math.max(startRow, endRow);
		int minRow = Math.min(startRow, endRow);
		
		double[][] rowIndexes = new double[maxRow - minRow + 1][1];
		
		for (int i = 0; i < (maxRow - minRow + 1); i++)
			rowIndexes[i][0] = minRow + i + 1;
		
		return rowIndexes;
	}
}
