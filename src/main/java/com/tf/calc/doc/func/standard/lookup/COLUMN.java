/*
 * Gives column numbers counted from one. With no argument it returns the formula's own column;
 * with a reference it returns one number per column. evaluate hands the reference case to
 * columnIndices, which returns a single-row array, and turns a FunctionException into an
 * ErrorValue.
 */
package com.tf.calc.doc.func.standard.lookup;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;

/**
 * COLUMN Function
 *
 */
public class COLUMN extends Function {

	public COLUMN(){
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
	 * Executes this <code>COLUMN</code>.
	 */
	protected final Object evaluate(EvalContext aContext, Object[] args, int sheetIndex, int row, int col) {
		
		try {
			// col is zero-based, so a formula in the first column returns 1.
			if(args.length == 0)
				return new Double(col+1);

			RangeRef ref = (RangeRef) args[0];
			return columnIndices(ref);
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}
	
	public static double[][] columnIndices(RangeRef ref) throws FunctionException {
		// A null reference gives error code 3.
		if (ref == null)
			throw new FunctionException((byte)3);

		int startCol = ref.getStartCol();
		int endCol = ref.getEndCol();
		
		// Start and end are ordered, so a reversed range still lists its columns left to right.
		// For example, zero-based columns 2..4 yield {3, 4, 5}.
		int maxCol = Math.max(startCol, endCol);
		int minCol = Math.min(startCol, endCol);
		
		double[][] columnIndexes = new double[1][maxCol - minCol + 1];
		
		for (int i = 0; i < (maxCol - minCol + 1); i++) {
			columnIndexes[0][i] = minCol + i + 1;
		}

		return columnIndexes;
	}
}
