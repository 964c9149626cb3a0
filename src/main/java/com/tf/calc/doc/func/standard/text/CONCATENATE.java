/*
 * Implements a text function that joins a list of strings in order into one string. evaluate
 * expects its first argument to already be a String array and hands it to concatenate.
 * FunctionException codes from concatenate come back to the caller as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class CONCATENATE extends Function {

	
	
	public CONCATENATE() {
		argMode = 1;
		defaultString = "";
		setArgPattern((byte)17);
		setCategory((byte)12);
	}


	public int[] getArgTypes() {
		return new int[]{4};
	}

	public int getArgCount() {
		return 1;
	}

	public boolean isThreadSafe() {
		return true;
	}

	protected final Object evaluate(EvalContext context, Object args[], int sheet, int row, int col) {
		try {
			return concatenate((String[])args[0]);
		} catch(FunctionException ex) {
			return new ErrorValue(ex.getErrorCode());
		}
	}

	public final synchronized static String concatenate(String parts[]) throws FunctionException {
		StringBuffer stringbuffer;
		// More than 30 parts are rejected with error 2 before any joining happens, so a 31-element
		// array never produces a partial result.
		if(parts.length > 30)
			throw new FunctionException((byte)2);
		stringbuffer = new StringBuffer();
		try {
			for(int i = 0; i < parts.length; i++)
				stringbuffer = stringbuffer.append(parts[i]);

		} catch(Exception ex) {
			// Any failure while appending is reported as error 5, which differs from the error 2
			// used for too many parts.
			throw new FunctionException((byte)5);
		}
		return new String(stringbuffer.toString());
	}
}
