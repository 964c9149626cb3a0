/*
 * Counts the areas in a reference argument: a single range counts as 1, a range list gives its own
 * count, and any other value gives error code 2. acceptsReference reports that the function takes
 * references.
 */
package com.tf.calc.doc.func.standard.lookup;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeList;
import com.tf.cvcalc.doc.RangeRef;

/**
 * AREAS Function
 *
 */
public class AREAS extends Function {

	public AREAS(){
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
	 * Execute this <code>AREAS</code>.
	 */
	protected final Object evaluate(EvalContext aContext, Object[] args, int sheetIndex, int row, int col) {
			
		Object obRef = args[0];
		if(obRef instanceof RangeRef)
			return new Double(1);
		else if(obRef instanceof RangeList) {
			RangeList rangeList = (RangeList)obRef;
			// The number of areas is the number of ranges held in the list.
			return new Double(rangeList.getCount());
		} else
			return new ErrorValue((byte)2);
	}
}
