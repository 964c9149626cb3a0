/*
 * Implements a text function that repeats a string a given number of times, capped at maxLength
 * characters. evaluate converts the count and calls repeat, returning errors as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class REPT extends Function {
	
	/**
	 * Caps the result at 32767 characters, the limit repeat checks first.
	 */
	private static final int maxLength = 32767;

	public REPT() {
		argMode = 1;
		setArgPattern((byte)24);
		setCategory((byte)13);
	}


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
			int times = toInt((Number)args[1]);
			return repeat(s, times);
		} catch(FunctionException functionexception) {
			return new ErrorValue(functionexception.getErrorCode());
		}
	}

	public final static synchronized String repeat(String s, int times) throws FunctionException {
		try {
			// A negative count is error 2.
			if(times < 0)
				throw new FunctionException((byte)2);
			int length = s.length();
			// A result longer than maxLength is rejected outright with error 2 rather than being
			// truncated.
			if(length * times > maxLength)
				throw new FunctionException((byte)2);
			// An empty string always gives "", which also avoids dividing by zero length below.
			if(length == 0)
				return "";
			// Example: "abc" with 100 copies gives 300 characters.
			int copies = Math.min(maxLength / length, times);
			// The buffer is sized to the final length up front so appending never has to grow it.
			StringBuffer stringbuffer = new StringBuffer(copies * length);
			for(int n = 0; n < copies; n++)
				stringbuffer.append(s);

			return stringbuffer.toString();
		} catch(FunctionException functionexception) {
			// Only FunctionException is caught, and it is rethrown unchanged, so its code is kept.
			throw functionexception;
		}
	}
}
