package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * ATAN - Returns the arctangent of a number. Arctangent: angle whose tangent is
 * a number.
 */
public class ATAN extends Function {

	public ATAN() {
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
			double d = ((Number) args[0]).doubleValue();
			return new Double(computeAtan(d));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * Method which does the ATAN operation.
	 * 
	 * @param number
	 * @return The result for the arctangent of number.
	 * @throws FunctionException in case of NaN or Infinity.
	 */
	public final static synchronized double computeAtan(double number) throws FunctionException {

		// Math.atan maps every finite or infinite argument into [-PI/2, PI/2], so only a NaN
		// argument reaches the error branch below.
		double d = Math.atan(number);
		if (Double.isNaN(d) || Double.isInfinite(d)) { 
			throw new FunctionException((byte) 2);
		}
		return d;

	}
}
