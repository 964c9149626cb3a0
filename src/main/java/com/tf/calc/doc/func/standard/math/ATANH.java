/*
 * Computes the inverse hyperbolic tangent of one numeric argument; computeAtanh rejects values
 * outside the open interval (-1, 1) with code 5, and evaluate converts that into an error value.
 */
package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * atanh : computes inverse hyperbolic tangent example : atanh(0.761594155)
 */
public class ATANH extends Function {

	public ATANH() {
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
			return new Double(computeAtanh(number.doubleValue()));
		} 
		catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	public double computeAtanh(double number) throws FunctionException {
		if (number <= -1.0 || number >= 1.0)
			throw new FunctionException((byte) 5);
		double result;
		// For |x| below 1e-7, atanh(x) differs from x only by about x^3/3, so x is returned as is;
		// for example, 0.5 gives ln(1.5 / 0.5) / 2 = ln(3) / 2 ≈ 0.5493.
		if (Math.abs(number) >= 1.0E-07) {
			result = Math.log((1.0 + number) / (1.0 - number)) / 2D;
		} else {
			result = number;
		}
		return result;
	}
}
