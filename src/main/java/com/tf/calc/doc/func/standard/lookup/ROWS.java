/*
 * Counts the rows of the argument through countRows, which handles references, value arrays and
 * single numbers. The count is returned as a Double, and a FunctionException from countRows
 * becomes an ErrorValue.
 */
package com.tf.calc.doc.func.standard.lookup;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;

/**
 * ROWS Function
 *
 */
public class ROWS extends Function {

	public ROWS(){
		setArgPattern((byte)25);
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
	 * Executes this <code>ROWS</code> 
	 */
	protected final Object evaluate(EvalContext aContext, Object[] args, int sheetIndex, int row, int col) {
	
		try {
			Object arrayRef = args[0];
			return new Double(countRows(arrayRef));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}
	
	public static int countRows(Object arrayRef) throws FunctionException {
		// Null, and any type not listed below, give error code 2, whereas ROW uses code 3 for a
		// null reference.
		if (arrayRef == null)
			throw new FunctionException((byte)2);

		if (arrayRef instanceof RangeRef) {
			RangeRef ref = (RangeRef) arrayRef;
			// The count comes from the reference itself through getRowCount.
			return ref.getRowCount();
		} else if (arrayRef instanceof Object[][]) {
			Object[][] valueSet = (Object[][]) arrayRef;
			// The outer array holds the rows, so its length is the row count; a 4 by 2 array gives
			// 4.
			return valueSet.length;
		} else if(arrayRef instanceof Double) {	// single value reference
			return 1;
		} else {
			throw new FunctionException((byte)2);
		}
	}
}
