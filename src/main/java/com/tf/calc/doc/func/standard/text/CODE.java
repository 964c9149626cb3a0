/*
 * Implements a text function that returns the numeric code of the first character of its string
 * argument as a Double. evaluate rejects empty input itself, then calls firstCharCode, which
 * converts that character through CharCodeConverter.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.common.i18n.CharCodeConverter;
import com.tf.cvcalc.base.formula.ErrorValue;

public class CODE extends Function {
	
	
	public CODE() {
		argMode = 1;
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
			// A null or empty string must be caught here, because firstCharCode calls substring(0,
			// 1) and would fail on an empty string.
			if(s == null || s.length() == 0)
				return new ErrorValue((byte)2);
			return new Double(firstCharCode(s));
		} catch(FunctionException exception) {
			return new ErrorValue(exception.getErrorCode());
		}
	}

	public final synchronized static int firstCharCode(String s) throws FunctionException {
		// Only the first character is converted. A result of -1 from the converter is reported as
		// 0 rather than as an error.
		int res = CharCodeConverter.toCode(s.substring(0, 1));
		if(res == -1)
			return 0;
		else
			return res;
	}
}
