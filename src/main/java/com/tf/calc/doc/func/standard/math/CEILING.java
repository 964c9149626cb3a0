package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * A class which performs the function CEILING.
 */
public class CEILING extends Function {

	public CEILING() {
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
			Number significance = (Number) args[1];
			double giveThis = number.doubleValue();
			double roundToThis = significance.doubleValue();
			return new Double(ceilingTo(giveThis, roundToThis));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * Rounds the number up, away from zero, to the next multiple of the
	 * significance value given to it.
	 * 
	 * @param giveThis
	 *            The number to convert to a multiple of significance
	 * @param roundToThis
	 *            The number to which it has to rounded off to a multiple.
	 * @return The next number that is a multiple of roundToThis.
	 * @throws FunctionException
	 */
	public static double ceilingTo(double giveThis, double roundToThis) throws FunctionException {
		// Zero significance returns 0 for any number before the sign check runs, so CEILING(-5, 0)
		// is 0, not an error.
		if (roundToThis == 0.0) {
			return 0.0;
		}

		// Zero counts as non-negative, so CEILING(0, -2) fails the sign check below.
		boolean numberIsNegative = (giveThis < 0.0);
		boolean roundIsNegative = (roundToThis < 0.0);
		if (numberIsNegative != roundIsNegative) {
			// Cannot proceed if the signs donot match.
			throw new FunctionException((byte) 5);
		}

		double number = Math.abs(giveThis);
		double multipleOf = Math.abs(roundToThis);
		// Works on magnitudes and restores the sign afterwards, so negatives round away from zero.
		// Example: (-2.5, -1) gives quotient 2.5, which rounds up to 3, so the result is -3.
		double quotient = number / multipleOf;
		double roundValue = Math.floor(quotient);
		double remainder = quotient - roundValue;

		// A remainder within the division's binary error is no step: 0.07 / 0.01 is
		// 7.000000000000001, and 0.07 is already a multiple of 0.01.
		if (remainder > quotient * 1e-15) {
			roundValue += 1.0;
		}
		double result = roundValue * multipleOf;
		if (numberIsNegative) {
			result *= -1;
		}
		return (result);
	}
}
