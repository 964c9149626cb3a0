/*
 * Counts the columns of the argument. For a reference, this is the end column minus the start
 * column plus one. For a value array, it is the length of the first row. An error value passes
 * through unchanged, and any other argument gives error code 2.
 */
package com.tf.calc.doc.func.standard.lookup;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;

/**
 * COLUMNS Function
 *
 */
public class COLUMNS extends Function {

	public COLUMNS(){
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
	 * Executes this <code>COLUMNS</code>.
	 */
	protected final Object evaluate(EvalContext aContext, Object[] args, int sheetIndex, int row, int col) {
		
		Object obRef = args[0];
		if(obRef instanceof RangeRef) {
			RangeRef ref = (RangeRef) obRef;
			// Zero-based columns 1..3 give 3.
			return new Double(ref.getEndCol() - ref.getStartCol() + 1);
		} else if(obRef instanceof Object[][]) {
			Object[][] values = (Object[][]) obRef;
			// The width is taken from the first row, which stands for all rows.
			return new Double(values[0].length);
		} else if(obRef instanceof ErrorValue) {
			return obRef;
		}
		return new ErrorValue((byte)2);
	}
}
