/*
 * Computes the arc cosine, in radians, of one numeric argument, returning an error value instead
 * of a result when the argument lies outside [-1, 1].
 */
package com.tf.calc.doc.func.standard.math;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * The ACOS function. example : ACOS(0.5) -> PI/3
 */
public class ACOS extends Function {

	public ACOS() {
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
		double d = ((Number) args[0]).doubleValue();
		// Math.acos would give NaN out of range, so error code 5 is returned instead; for example,
		// 0.5 gives Math.acos(0.5) ≈ 1.0472.
		if (d < -1.0D || d > 1.0D) {
			return new ErrorValue((byte) 5);
		} else {
			return new Double(Math.acos(d));
		}
	}
}
