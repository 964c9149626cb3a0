/*
 * Computes the arc sine, in radians, of one numeric argument, mapping arguments outside [-1, 1] to
 * error code 5 and any exception while reading the value to error code 2.
 */
package com.tf.calc.doc.func.standard.math;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * A function to perform the ASIN function. example : ASIN(-0.5) -> -PI/6
 */
public class ASIN extends Function {

	public ASIN() {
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
		Number number = (Number) args[0];
		try {
			double d = number.doubleValue();
			// Example: -0.5 is in range and gives Math.asin(-0.5) ≈ -0.5236, that is -PI/6.
			if (d < -1.0D || d > 1.0D) {
				return new ErrorValue((byte) 5);
			} else {
				return new Double(Math.asin(d));
			}
		} catch (Exception e) {
			return new ErrorValue((byte) 2);
		}
	}
}
