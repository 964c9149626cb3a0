package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * A class which performs the function COSH.
 *
 * COSH - Return a value representing the hyperbolic cosine of a number.
 *
 * Syntax:
 *
 * COSH(number)
 * number  is any real number 
 *	
 * number represents the angle in radians. The formula for the hyperbolic cosine of an angle 
 * x is (e^x+e^(-x))/2.
 * 
 * -----------------------------------------------------------------------------------------
 * |Example	| Formula		| Description (Result)								|
 * |------------------------------------------------------------------------------------	|
 * |  1		| =COSH(0)		| Hyperbolic cosine of 0 is 1						|
 * |  2		| =COSH(PI())	| Hyperbolic cosine of the number PI is 11.5919		|
 * ------------------------------------------------------------------------------------
 * 
 */
public class COSH extends Function{

	public COSH() {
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
		try {
			Number number = (Number) args[0];
			return new Double(computeCosh(number.doubleValue()));
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * Computes the value of cosh(x) = ( e^x + e^-x ) / 2
	 * @param x the number for which cosh(x) has to be evaluated.
	 * @return cosh(x)
	 * @throws FunctionException
	 */
	public static final double computeCosh(double x) throws FunctionException {

		// Math.exp overflows to Infinity when its argument is above about 709.78. A large |x|
		// therefore ends in error code 5 below, and so does a NaN argument. Example: x = 0 gives
		// (1 + 1) / 2 = 1.
		double d = (Math.exp(x) + Math.exp(- x)) / 2;
		if (Double.isInfinite(d) || Double.isNaN(d)) {
			throw new FunctionException((byte) 5);
		}
		return d;
	}
}
