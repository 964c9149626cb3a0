package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * A function which does the ODD operation
 */
public class ODD extends Function {

	public ODD() {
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
			Number number  = (Number) args[0];
			double d = number.doubleValue();
			return new Double(roundOdd(d));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * If the input number is positive, round it to the next odd integer. if it
	 * is a negative number, round the number down the next odd integer, away
	 * from 0.
	 * 
	 * @param value
	 *            the value for which its round off has to be performed.
	 * @return the value rounded off to the next odd integer.
	 * @throws FunctionException
	 */
	public static final double roundOdd(double value) throws FunctionException {
		double ceil = Math.ceil(value);
		double floor = Math.floor(value);

		double result = 0;
		// Zero counts as non-negative: ceil(0) = 0 is even, so ODD(0) is 1.
		if (value >= 0) {
			if (ceil % 2 == 0)
				result = ceil + 1;
			else
				result = ceil;
		} else {
			// Java's % keeps the sign (-3 % 2 is -1), but comparing with 0 still detects even
			// values. Example: ODD(-2.5) floors to -3, which is odd, so the result is -3. ODD(-2)
			// gives -3 as well.
			if (floor % 2 == 0)
				result = floor - 1;
			else
				result = floor;
		}
		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 5);
		}
		return result;
	}
}
