/*
 * Implements a text function that compares two strings case-sensitively and returns the result as
 * a Boolean.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;

public class EXACT extends Function {
	
	
	public EXACT() {
		argMode = 1;
		defaultString = "";
		setArgPattern((byte)18);
		setCategory((byte)12);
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
		String s = (String)args[0];
		String s1 = (String)args[1];
		return new Boolean(equalsExact(s, s1));
	}

	/**
	 * Uses String.equals, so "Abc" and "abc" are unequal and the comparison depends on every
	 * character.
	 */
	private boolean equalsExact(String s, String s1) {
		if(s.equals(s1))
			return true;
		return false;
	}
}
