/*
 * Implements a text function that lowercases a string and then capitalizes its first character and
 * every letter that follows a non-letter. evaluate passes the string to proper and returns
 * failures as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class PROPER extends Function {

	
	
	public PROPER() {
		setArgPattern((byte)11);
		setCategory((byte)12);
	}



	public int[] getArgTypes() {
		return new int[]{1};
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
			return proper(s);
		} catch(FunctionException exception) {
			return new ErrorValue(exception.getErrorCode());
		}
	}

	public final static synchronized String proper(String s) throws FunctionException {
		try {
			// An empty string returns early because chars[0] below would fail on it.
			if(s.length() == 0)
				return "";
			// Lowercasing everything first means only word starts end up uppercase. "hELLO
			// wORLD-x" gives "Hello World-X", and because digits count as non-letters, "2nd" gives
			// "2Nd".
			char chars[] = s.toLowerCase().toCharArray();
			chars[0] = Character.toUpperCase(chars[0]);
			for(int i = 0; i < chars.length - 1; i++)
				if(!Character.isLetter(chars[i]) && Character.isLetter(chars[i + 1]))
					chars[i + 1] = Character.toUpperCase(chars[i + 1]);

			return new String(chars);
		} catch(Exception ex) {
			// Any failure, including a null string, becomes error 2.
			throw new FunctionException((byte)2);
		}
	}
}
