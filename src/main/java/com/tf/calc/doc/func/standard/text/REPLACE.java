/*
 * Implements a text function that replaces a run of characters, given by a 1-based start and a
 * length, with new text. evaluate converts the two numbers and calls replace, returning errors as
 * an ErrorValue.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class REPLACE extends Function {

	
	
	public REPLACE() {
		argMode = 1;
		setArgPattern((byte)23);
		setCategory((byte)16);
	}



	/**
	 * Arguments 0 and 3 default to strings and the middle two default to numbers.
	 */
	public Object getDefaultArg(int i) {
		if(i == 0 || i == 3)
			return "";
		else
			return NUMBER_ARG;
	}

	public int[] getArgTypes() {
		return new int[]{1, 1, 1, 1};
	}

	public int getArgCount() {
		return 1;
	}
	
	public boolean isThreadSafe() {
		return true;
	}

	protected final Object evaluate(EvalContext context, Object args[], int sheet, int row, int col) {
		try {
			String oldText = (String)args[0];
			int start = toInt((Number)args[1]);
			int count = toInt((Number)args[2]);
			String newText = (String)args[3];
			return replace(oldText, start, count, newText);
		} catch(FunctionException functionexception) {
			return new ErrorValue(functionexception.getErrorCode());
		}
	}

	public final static String replace(String oldText, int start, int count, String newText) throws FunctionException {
		try {
			// A negative start or count is error 2. A start of 0 passes this check but becomes -1
			// below, and the failing substring is also reported as error 2.
			if(start < 0 || count < 0)
				throw new FunctionException((byte)2);
			// A start beyond the text length appends the new text to the end.
			if(oldText.length() < start)
				return (new StringBuffer()).append(oldText).append(newText).toString();
			// Converts to a 0-based index. For example, "abcdef" with start 2, count 3 and "X"
			// keeps "a", adds "X", then keeps "ef" to give "aXef".
			start--;
			StringBuffer stringbuffer = new StringBuffer();
			stringbuffer.append(oldText.substring(0, start));
			stringbuffer.append(newText);
			// When the replaced run reaches or passes the end, nothing after it is kept.
			if(start + count < oldText.length())
				stringbuffer.append(oldText.substring(start + count));
			return stringbuffer.toString();
		} catch(Exception ex) {
			// Every exception, including the FunctionException thrown above, is reported as error
			// 2.
			throw new FunctionException((byte)2);
		}
	}
}
