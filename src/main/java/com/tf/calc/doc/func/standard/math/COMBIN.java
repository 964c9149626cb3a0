package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * The COMBIN function. Returns the number of combinations for a given number of
 * objects. For example COMBIN(5,2) will return 10.
 */
public class COMBIN extends Function {

	public COMBIN() {
		argMode = 1;
		setArgPattern((byte) 1);
		setCategory((byte) 1);
	}

	@Override
	public int[] getParamTypes() {
		return new int[] { 1, 1 };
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
			Number numberChosen = (Number) args[1];
			return new Double(combinations(number.doubleValue(), numberChosen.doubleValue()));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	public static synchronized double combinations(double objects, double set) throws FunctionException {
		double result = 1;
		if (objects > Integer.MAX_VALUE || objects < Integer.MIN_VALUE || set > Integer.MAX_VALUE || set < Integer.MIN_VALUE || objects < 0
				|| set < 0 || objects < set) {
			// arguments should be non-negative, within integer range, and set must not exceed objects.
			throw new FunctionException((byte) 5);
		}
		// The int casts truncate fractional arguments, so COMBIN(5.9, 2.1) equals COMBIN(5, 2) =
		// 10.
		int nValue = (int) objects;
		int kValue = (int) set;

		// Uses the symmetry C(n, k) = C(n, n-k) to shorten the loop. Example: C(10, 8) runs as
		// C(10, 2).
		if (kValue > (nValue / 2)) {
			kValue = nValue - kValue;
		}

		for (int i = 1; i <= kValue; i += 1) {
			// After step i, result equals C(n, i), so in exact arithmetic each division by i is
			// exact.
			result = result * (nValue - i + 1);
			result = result / i;
		}

		if (Double.isInfinite(result) || Double.isNaN(result)) {
			// large arguments can overflow the result.
			throw new FunctionException((byte) 5);
		}
		return result;
	}
}
