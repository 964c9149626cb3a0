/*
 * Returns Math.PI as a Double on every call, ignoring the context, arguments and cell position
 * passed in; since the result never changes, isVolatile reports false.
 */
package com.tf.calc.doc.func.standard.math;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;

/**
 * Return a reference to the number PI: 3.1415927.
 *
 */
public class PI extends Function {

	public PI() {
		setArgPattern((byte) 3);
		setCategory((byte) 0);
	}

	protected final Object evaluate(EvalContext context, Object args[], int sheet, int row, int col) {
		return new Double(Math.PI);
	}

	public int[] getParamTypes() {
		return new int[] {};
	}

	public int getMinArgCount() {
		return 1;
	}

	public boolean isVolatile() {
		return false;
	}
}
