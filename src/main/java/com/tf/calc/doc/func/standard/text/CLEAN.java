/*
 * Implements a spreadsheet text function that removes characters with codes 0 to 31 from its
 * single string argument. evaluate passes the string to the static removeControlChars and turns
 * any FunctionException into an ErrorValue carrying the same code.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class CLEAN extends Function {

	
	public CLEAN() {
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
			return removeControlChars((String)args[0]);
		} catch(FunctionException exception) {
			return new ErrorValue(exception.getErrorCode());
		}
	}

	/**
	 * Remove all nonprintable characters from text.
	 */
	public final static synchronized String removeControlChars(String s) throws FunctionException {
		try {
			char chars[] = s.toCharArray();
			StringBuffer stringbuffer = new StringBuffer();
			// Only characters above octal 37 (decimal 31) are kept, so tab, newline and the other
			// low codes are dropped while space and everything above stay; for example "a\tb"
			// gives "ab".
			for(int i = 0, j = s.length(); i < j; i++)
				if(chars[i] > '\037')
					stringbuffer.append(chars[i]);

			return stringbuffer.toString();
		} catch(Exception ex) {
			// Any exception here, such as a null argument making toCharArray fail, becomes error
			// code 2, which evaluate then returns as an ErrorValue.
			throw new FunctionException((byte)2);
		}
	}
}
