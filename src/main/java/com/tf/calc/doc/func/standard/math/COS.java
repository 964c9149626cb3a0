package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * A class that performs the COS (Cosine) function.
 */
public class COS extends Function {

	public COS() {
		setArgPattern((byte) 0);
		setCategory((byte) 1);
	}

	public int[] getParamTypes() {
		return new int[] { 1 };
	}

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
			return new Double(computeCos(number.doubleValue()));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * This is a method which computes COS(number)
	 * 
	 * @param number
	 *            the number for which cos value has to be computed.
	 * @return the value of cos(theta)
	 * @throws FunctionException
	 */
	public static synchronized double computeCos(double number) throws FunctionException {
		// Expects radians, so COS(0) is 1 and COS(PI) is -1. Math.cos returns NaN for an infinite
		// or NaN argument, and otherwise stays within [-1, 1].
		double cos = Math.cos(number );
		if (Double.isInfinite(cos) || Double.isInfinite(cos)) {
				throw new FunctionException((byte) 5);
		}
		return cos;
	}
}
