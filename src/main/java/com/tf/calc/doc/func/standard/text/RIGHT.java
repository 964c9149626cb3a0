/*
 * Implements a text function that returns the last characters of a string. evaluate defaults the
 * count to 1 and calls right, returning errors as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class RIGHT extends Function {

	
	
	public RIGHT() {
		argMode = 1;
		setArgPattern((byte)21);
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
			// With no second argument, one character is taken.
			int count = 1;
			if(args.length == 2)
				count = toInt((Number)args[1]);
			return right(s, count);
		} catch(FunctionException functionexception) {
			return new ErrorValue(functionexception.getErrorCode());
		}
	}

	public final static synchronized String right(String s, int count) throws FunctionException {
		try {
			// A count longer than the string returns the whole string. Otherwise the tail starts
			// at length minus count, so "hello" with 2 gives "lo". A negative count pushes that
			// index past the end.
			if(count > s.length())
				return s;
			else
				return s.substring(s.length() - count);
		} catch(Exception ex) {
			// The resulting out-of-range substring, or a null string, is reported as error 2.
			throw new FunctionException((byte)2);
		}
	}
}
