package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * a class which performs the function INT.
 */
public class INT extends Function {

	public INT() {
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
			return new Double(floorValue(number.doubleValue()));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * The method which does the INT operation
	 * 
	 * @param arg
	 *            the number for which floor value has to be rounded off.
	 * @return the value rounded down to the nearest integer
	 * @throws FunctionException
	 */
	public static synchronized double floorValue(double arg) throws FunctionException {
		// Math.floor rounds toward negative infinity, not toward zero: INT(-2.5) is -3 and
		// INT(2.5) is 2. NaN and infinite inputs pass through unchanged, with no error.
		return (Math.floor(arg));
	}
}
