/*
 * Spreadsheet function that takes no arguments and always yields a Boolean false; the constructor
 * sets its argument pattern and category, and evaluate ignores the context, the arguments and the
 * cell position.
 */
package com.tf.calc.doc.func.standard.logical;

import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;

/**
 * FALSE Function
 *
 */
public class FALSE extends Function {

	public FALSE(){
		setArgPattern((byte)3);
		setCategory((byte)0);
	}

	public int[] getParamTypes() {
        return new int[0];
    }


	public int getReturnType() {
        return 1;
    }

	public boolean hasVariableArgs() {
        return false;
    }

	/**
	 * Executes this <code>FALSE.</code>
	 * @return Boolean false
	 */
	protected final Object evaluate(EvalContext aContext, Object[] args, int sheetIndex, int row, int col) {
		return new Boolean(false);
	}
}
