package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Converts radians into degrees.
 */
public class DEGREES extends Function {

	/**
	 * This is 180 / PI, rounded to 13 decimal places.
	 */
	private static final double DEGREES_PER_RADIAN = 57.2957795130823;

	public DEGREES() {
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
			double d = number.doubleValue();
			return new Double(toDegrees(d));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * This method converts radian values into degrees. In case of NaN or Infinity value exception will thrown.
	 * 
	 * @param radians
	 *            the value to be converted.
	 * @return the degree values for the given values.
	 * @throws FunctionException
	 */
	public static synchronized double toDegrees(double radians) throws FunctionException {

		// Example: PI radians gives about 180. Products that overflow to Infinity, and NaN inputs,
		// return error code 5.
		double d = radians * DEGREES_PER_RADIAN;
		
		if (Double.isInfinite(d) || Double.isNaN(d)) { 
			throw new FunctionException((byte) 5);
		}

		return d;
	}
}
