package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.MatrixMath;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * a class which performs the Matrix determinant of the inout array.
 */
public class MDETERM extends Function {

	public MDETERM() {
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
			return new Double(determinant(d));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}
	/**
	 * Computes the determinant of the double[][] input passed.
	 * @param value the 2 dimentional double array for which determinant has to be calculated.
	 * @return the value of calculated determinant.
	 * @throws FunctionException
	 */
	public static final synchronized double determinant(double[][] value) throws FunctionException {
		// Example: {{1, 2}, {3, 4}} has determinant 1*4 - 2*3 = -2. An infinite or NaN result
		// becomes error code 5 rather than being returned as a number.
		double determinant = MatrixMath.determinant(value);
	
		if (Double.isInfinite(determinant) || Double.isNaN(determinant)) {
			throw new FunctionException((byte) 5);
		}
	
	 	return determinant;
	}
}
