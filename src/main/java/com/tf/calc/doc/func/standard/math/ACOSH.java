/*
 * Computes the inverse hyperbolic cosine of one numeric argument: evaluate reads the number,
 * computeAcosh checks its range and applies the logarithm formula, and any FunctionException
 * thrown is turned into an error value with its code.
 */
package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * This function computes Area Hyperbolic cosine.
 */
public class ACOSH extends Function {

	public ACOSH() {
		setArgPattern((byte) 0);
		setCategory((byte) 1);
	}

	@Override
	public int[] getParamTypes() {
		return new int[] { 1 };
	}

	@Override
	public int getMinArgCount() {
		return 1;
	}

	@Override
	public boolean isVolatile() {
		return true;
	}

	@Override
	protected final Object evaluate(EvalContext context, Object args[], int sheet, int row, int col) {
		try {
			Number number = (Number) args[0];
			return new Double(computeAcosh(number.doubleValue()));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	private double computeAcosh(double number) throws FunctionException {
		// Below 1 there is no real result, and above 1e154 the square number*number would overflow
		// past Double.MAX_VALUE.
		if (number < 1 || number > 1e+154) {
			throw new FunctionException((byte) 5);
		}
		// Uses acosh(x) = ln(x + sqrt(x*x - 1)); for example, x = 1 gives ln(1) = 0.
		return Math.log(number + Math.sqrt(number * number - 1));
	}
}
