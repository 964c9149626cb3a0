/*
 * Computes the angle, in radians, of the point given as x then y; evaluate unboxes both arguments,
 * and computeAtan2 builds the angle from Math.atan of y/x. For negative x, computeAtan2 shifts
 * that angle by PI into the right quadrant, and it hands x == 0 to signedHalfPi. A
 * FunctionException from either helper becomes an error value carrying its code.
 */
package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * ATAN2 - computes the Arc Tangent from x- and y- coordinates Usage ATAN2
 * ( x_num, y_num ) -> Arctangent of the specified x- and y- coordinates. If
 * both coordinates are zero, it will return an error.
 */
public class ATAN2 extends Function {

	public static final double HALF_PI = Math.PI / 2;

	public ATAN2() {
		argMode = 1;
		setArgPattern((byte) 1);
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

	protected final Object evaluate(EvalContext context, Object args[], int sheet, int row, int col) {
		Number xNumber = (Number) args[0];
		Number yNumber = (Number) args[1];

		try {
			double argX = xNumber.doubleValue();
			double argY = yNumber.doubleValue();
			return new Double(computeAtan2(argX, argY));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	public static double computeAtan2(double argX, double argY) throws FunctionException {

		double retval;
		// With x == 0, y/x is never computed: a vertical direction is +PI/2 or -PI/2 by the sign
		// of y, and the origin (0, 0) gets error code 1.
		if (argX == 0) {
			retval = signedHalfPi(argY);
		} else {
			retval = Math.atan(argY / argX);
			// Math.atan only covers (-PI/2, PI/2), so negative x needs a shift by PI; for example,
			// x = -1 and y = 1 gives atan(-1) + PI = 3PI/4.
			if (argX < 0) {
				if (argY < 0) {
					retval -= Math.PI;
				} else {
					retval += Math.PI;
				}
			}

			if (Double.isNaN(retval) || Double.isInfinite(retval)) {
				throw new FunctionException((byte) 2);
			}
		}
		return retval;
	}

	private static double signedHalfPi(double y) throws FunctionException {
		double value = 0;
		if (y == 0) {
			throw new FunctionException((byte) 1);
		} else if (y < 0) {
			value = -HALF_PI;
		} else {
			value = HALF_PI;
		}
		return value;
	}
}
