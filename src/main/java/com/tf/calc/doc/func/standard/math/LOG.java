package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the logarithm of a number, base specified by the based argument.
 * 
 */
public class LOG extends Function {
	public LOG() {
		argMode = 1;
		setArgPattern((byte) 6);
		setCategory((byte) 1);
	}

	public int[] getParamTypes() {
		return new int[] { 1, 1 };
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
			// The base defaults to 10 when only one argument is given; a second argument replaces
			// it.
			double base = 10;
			Number number = (Number) args[0];
			double d = number.doubleValue();
			if (args.length == 2) {
				Number baseNumber = (Number) args[1];
				base = baseNumber.doubleValue();
			}
			return new Double(computeLog(d, base));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * Computes the log of a given number.
	 * 
	 * @param number
	 *            the number for which the log value has to be computed.
	 * @param logBase
	 *            the base value with which the log of the given the value
	 * @return the logarithm of number in the given base
	 * @throws FunctionException
	 */
	private double computeLog(double number, double logBase) throws FunctionException {
		// A non-positive number or base gives error code 5. Base 1 gives error code 1, because
		// ln(1) = 0 would make the division below divide by zero.
		if ((number <= 0) || (logBase <= 0)) {
			throw new FunctionException((byte) 5);
		} else if ( logBase == 1) {
			throw new FunctionException((byte) 1);
		}

		// Change of base: LOG(8, 2) = ln 8 / ln 2 = 3.
		return (Math.log(number) / Math.log(logBase));
	}
}
