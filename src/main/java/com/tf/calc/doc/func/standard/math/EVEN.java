/*
 * Rounds one numeric argument away from zero to the nearest even integer, working on its magnitude
 * and restoring the sign at the end; a NaN or infinite result becomes error code 5.
 */
package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * EVEN: Returns number rounded up to the nearest even integer.
 */
public class EVEN extends Function {
	public EVEN() {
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
			return new Double(roundEven(d));

		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	public static final synchronized double roundEven(double value)throws FunctionException {
		boolean isNegative = false;
		if (value < 0) {
			isNegative=true;	
		}
		double ceilValue = Math.ceil(Math.abs(value));
		double result = ceilValue;
		// IEEEremainder of an odd integer by 2 is +1 or -1, and of an even one is 0. For example,
		// 3 gives ceil 3, remainder -1, result 4, while -1.5 gives ceil 2, remainder 0, result -2.
		double remainder = Math.IEEEremainder(ceilValue, 2.0);
		if (remainder != 0) {
			result = ceilValue + 1;
		}
		if(isNegative)
			result=-result;
		
		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 5);
		}
		return result;
	}
}
