/*
 * Implements a text function that returns the first characters of a string. evaluate defaults the
 * count to 1 and calls left, returning any error code as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class LEFT extends Function {
	
	
	public LEFT() {
		argMode = 1;
		setArgPattern((byte)21);
		setCategory((byte)13);
	}

	

	/**
	 * The first argument defaults to a string and the second to a number.
	 */
	public Object getDefaultArg(int i) {
		if(i == 0)
			return "";
		else
			return NUMBER_ARG;
	}

	public int[] getArgTypes() {
		return new int[]{1, 1};
	}

	public int getArgCount() {
		return 1;
	}
	
	public boolean isThreadSafe() {
		return true;
	}	

	protected final Object evaluate(EvalContext context, Object args[], int sheet, int row, int col) {
		try {
			String s = (String)args[0];
			int count = 1;
			if(args.length == 2)
				count = toInt((Number)args[1]);
			return left(s, count);
		} catch(FunctionException exception) {
			return new ErrorValue(exception.getErrorCode());
		}
	}

	public final static synchronized String left(String s, int count) throws FunctionException {
		try {
			// A negative count is error 2. A count longer than the string returns the whole
			// string, and 0 returns "".
			if(count < 0)
				throw new FunctionException((byte)2);
			if(count > s.length())
				return s;
			else
				return s.substring(0, count);
		} catch(FunctionException functionexception) {
			throw functionexception;
		} catch(Exception ex) {
			// Other failures, such as a null string, become error 5.
			throw new FunctionException((byte)5);
		}
	}
}
