package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.MatrixMath;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * minverse returns the inverse matrix of a passed n inverse arguemnt passed will be 2 dimentional array.
 */
public class MINVERSE extends Function {

	public MINVERSE() {
		setArgPattern((byte) 50);
		setCategory((byte) 17);
	}

	@Override
	public int[] getParamTypes() {
		return new int[] { 2 };
	}

	@Override
	public int getMinArgCount() {
		return 1;
	}

	@Override
	public boolean isVolatile() {
		return false;
	}

	@Override
	protected final Object evaluate(EvalContext context, Object args[], int sheet, int row, int col) {
		try {
			double d[][] = (double[][]) args[0];
			// Returns the double[][] itself, not a Double, so the result is a whole array.
			return inverse(d);
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * calculates the inverse of the input which is a 2 dimentional array
	 * 
	 * @param inValues
	 *            the array of numbers whose inverse array has to be determined
	 * @return the 2 dimentional array of inverse of the array
	 * @throws FunctionException
	 */
	public static final synchronized double[][] inverse(double[][] inValues) throws FunctionException {
		try {
			return MatrixMath.inverse(inValues);
		} catch (FunctionException e) {
			// The stack trace is printed and the same exception is rethrown. evaluate still turns
			// it into an error value carrying its code.
			e.printStackTrace();
			throw e;
		}
	}
}
