/*
 * Implements a text function that finds the 1-based position of one string inside another,
 * case-sensitively and without wildcards. evaluate reads an optional start position (default 1)
 * and calls findPosition. Errors thrown there are returned as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class FIND extends Function {

	
	
	public FIND() {
		argMode = 1;
		setArgPattern((byte)19);
		setCategory((byte)15);
	}



	/**
	 * The third argument defaults to a number and the first two default to strings.
	 */
	public Object getDefaultArg(int i) {
		if(i == 2)
			return NUMBER_ARG;
		else
			return "";
	}

	public int[] getArgTypes() {
		return new int[]{1, 1, 1};
	}

	public int getArgCount() {
		return 1;
	}
	
	public boolean isThreadSafe() {
		return true;
	}

	protected final Object evaluate(EvalContext context, Object args[], int sheet, int row, int col) {
		try {
			String findText = (String)args[0];
			String withinText = (String)args[1];
			int start = 1;
			if(args.length == 3)
				start = toInt((Number)args[2]);
			return new Double(findPosition(findText, withinText, start));
		} catch(FunctionException exception) {
			return new ErrorValue(exception.getErrorCode());
		}
	}

	/**
	 * Searches for findText inside withinText. Start is 1-based, so it is shifted to a 0-based index and the
	 * found index is shifted back. Example: "b" in "abc" from 1 gives 2.
	 */
	public final static synchronized int findPosition(String findText, String withinText, int start) throws FunctionException {
		int pos;
		try {
			// A start of 0 or below is error 2, and so is a search that finds nothing; a start
			// past the end of the text also gives -1 from indexOf and therefore error 2.
			if(start <= 0)
				throw new FunctionException((byte)2);
			pos = withinText.indexOf(findText, start - 1);
			if(pos == -1)
				throw new FunctionException((byte)2);
		} catch(FunctionException ex) {
			// Errors raised above are rethrown unchanged so that they keep code 2 and are not
			// turned into the generic code 5.
			throw ex;
		} catch(Exception ex) {
			// Other failures, such as a null string, become error 5.
			throw new FunctionException((byte)5);
		}
		return pos + 1;
	}
}
