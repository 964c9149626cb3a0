package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * The PRODUCT function. Returns the product of all the variable numbers passed.
 * Example : PRODUCT(1,2,3,4) - returns 1*2*3*4 PRODUCT({3;4}) - returns 12
 */
public class PRODUCT extends Function {

	public PRODUCT() {
		argMode = 1;
		setArgPattern((byte) 103);
		setCategory((byte) 1);
	}

	public int[] getParamTypes() {
		return new int[] { 6 };
	}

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
			double vals[] = (double[]) args[0];
			return new Double(product(vals));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * Multiples the given set of numbers and returns the multiplied result.
	 * 
	 * @param vals
	 *            The set of values which has to be multiplied.
	 * @return the result of multiplying all the values together.
	 * @throws FunctionException
	 */
	public static synchronized double product(double vals[]) throws FunctionException {
		int lenNumArgs = vals.length;
		double product;

		// An empty list gives 0, not the empty product 1.
		if (lenNumArgs == 0) {
			product = 0.0;
		} else {
			product = 1.0;
			for (int index = 0; index < lenNumArgs; index++) {
				product *= vals[index];
			}
			// A running product that overflows to Infinity, e.g. 1e200 * 1e200, returns error code
			// 5. A NaN product is returned unchanged. Example: {3, 4} gives 12.
			if (Double.isInfinite(product)) {
				throw new FunctionException((byte) 5);
			}
		}
		return product;
	}
}
