package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * A class which computes the factorial of a number.
 */
public class FACT extends Function {

	public FACT() {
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
			int n = toInt(number);
			return new Double(factorial(n));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * This method computes the factorial of a number. for 1 it is 1, for 2 it is 2, 
	 * for 3 it is 6 and so on.
	 * @param n since factorial of negative numbers are non-existing, always a positive argument has to be passed.
	 * @return a value representing the factorial of the number given.
	 * @throws FunctionException
	 */
	public static final double factorial(int n) throws FunctionException {

		double d;
		try {
			// Multiplies 2 to n, so whole results are whole numbers (exact up to 22!), where
			// exp(ln Gamma(n + 1)) gave 3628800.00000319 for 10!. Negative n has no factorial, and
			// overflow to Infinity, from n = 171 upward, returns error code 5.
			if (n < 0) {
				throw new FunctionException((byte) 5);
			}
			d = 1.0;
			for (int i = 2; i <= n && !Double.isInfinite(d); i++) {
				d *= i;
			}
			if (Double.isInfinite(d) || Double.isNaN(d)) {
				throw new FunctionException((byte) 5);
			}
			return d;
		} catch (FunctionException z) {
			throw z;
		}
	}
}
