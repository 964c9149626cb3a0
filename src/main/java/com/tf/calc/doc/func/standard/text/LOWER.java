/*
 * Implements a text function that lowercases its string argument.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;

public class LOWER extends Function {

	
	
	public LOWER() {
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
		String s = (String)args[0];
		return lower(s);
	}

	/**
	 * The no-argument toLowerCase uses the JVM default locale, so results for some letters can
	 * vary with that locale.
	 */
	public final static synchronized String lower(String s) {
		return s.toLowerCase();
	}
}
