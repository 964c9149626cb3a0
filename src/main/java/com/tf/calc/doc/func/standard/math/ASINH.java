package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * ASINH - returns the inverse hyperbolic sine of a number. Its form is given
 * below : ASINH( number )
 */
public class ASINH extends Function {

	public ASINH() {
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
			double asinh = computeAsinh(number.doubleValue());
			return new Double(asinh);
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * Computes the ASINH of a given number.
	 * 
	 * @param number
	 *            the number from which the inverse hyperbolic sine has to be
	 *            found out.
	 * @return the ASINH of the given number.
	 * @throws FunctionException
	 */
	private double computeAsinh(double number) throws FunctionException {
		// The limits keep number*number finite: (1e154)^2 = 1e308, just under
		// Double.MAX_VALUE.
		if (number < -1e+154 || number > 1e+154) {
			throw new FunctionException((byte) 5);
		}
		// Uses asinh(x) = ln(x + sqrt(x*x + 1)), and asinh(x) = -asinh(-x) for negative x, where
		// the sum would cancel. Example: x = 0 gives ln(1) = 0.
		if (number < 0) {
			return -Math.log(-number + Math.sqrt(number*number+1));
		}
		return Math.log(number + Math.sqrt(number*number+1));
	}
}
