package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.basic.math.SUM;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.standard.math.SUMSQ;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * <pre>
 * 
 *  STEYX function
 *	
 *  Standard Error of the estimate. Returns the standard error of the
 *  estimated y-value for each x, using linear regression.
 *	
 * 
 */
public class STEYX extends Function {
    /**
     * Constructs a new STEYX.
     */
    public STEYX() {
        argMode = 1;
        this.arrayMode = REFERENCE_OPERAND;
        this.setArgPattern((byte) 9);
        this.setCategory((byte) 17);
    }

    /** {@inheritDoc} */
    protected final Object evaluate(EvalContext context, Object[] values, int sheet, int row, int col) {
        try {
            double[] knownYs = (double[]) values[0];
            double[] knownXs = (double[]) values[1];
            
            return new Double(computeSteyx(knownYs, knownXs));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }
    
    /** {@inheritDoc} */
    public int[] getArgTypes() {
        return new int[] { 2, 2 };
    }

    /** {@inheritDoc} */
    public int getMinArgCount(){
        return 2;
    }

    /** {@inheritDoc} */
    public boolean isVolatile(){
        return false;
    }
    
    /**
     * Computes the standard error of the predicted y-value for each x in a linear
     * regression of knownYs on knownXs.
     * 
     * @param knownYs Dependent values.
     * @param knownXs Independent values.
     * @return Standard error of the estimate.
     * @throws FunctionException
     */
    public static final synchronized double computeSteyx(double[] knownYs, double[] knownXs) throws FunctionException {
        // Two points are rejected because the final divisor n(n − 2) would be zero. A single point
        // is caught later by the x-variance test.
        if (knownYs.length == 0 || knownXs.length == 0 || knownYs.length == 2 || knownXs.length == 2) {
            throw new FunctionException((byte) 1);
        }
        
        // the x's and y's are paired, so their counts must match
        if (knownYs.length != knownXs.length) {
            throw new FunctionException((byte) 6);
        }
        // Each value is taken as its distance from the first of its set, which leaves the fit's
        // error as it is but keeps values lying close together from cancelling.
        knownXs = VARS.distancesFromFirst(knownXs);
        knownYs = VARS.distancesFromFirst(knownYs);
        double xSums = SUM.sum(knownXs); 
        double ySums = SUM.sum(knownYs);
        double xSumsSq = SUMSQ.sumOfSquares(knownXs); 
        double ySumsSq = SUMSQ.sumOfSquares(knownYs);
        
        // SUMXY = sum(x*y)
        double z_SUMXY = 0.0f;
        // knownXs is indexed up to knownYs.length, so it needs at least that many entries.
        for (int i = 0; i < knownYs.length; i++) {
            z_SUMXY += knownXs[i] * knownYs[i];
        }
        double z_SUMYSQ = (knownYs.length * (ySumsSq)) - (ySums * ySums);
        // This holds when all x values are equal, which includes a single point. The slope divisor
        // in the next step would then be zero, so it is reported as error code 1.
        if ((knownYs.length  * ((xSumsSq )) == (xSums * xSums))) {
            throw new FunctionException((byte) 1);
        }
        // n times the squared y deviations, minus the part explained by the fitted line.
        double z_vareDevY = z_SUMYSQ - ((Math.pow((knownYs.length * z_SUMXY) - (xSums * ySums), 2)) / ((knownYs.length * (xSumsSq)) - (xSums * xSums)));
        // For x = {1, 2, 3}, y = {1, 2, 2}: 27 − 25 = 2, minus 3² / 6 = 1.5, leaves 0.5. Then 0.5
        // / (3 · 1) ≈ 0.167, whose root ≈ 0.408.
        double result = Math.sqrt((1.0 / ((double) knownYs.length * (knownYs.length - 2)) * z_vareDevY));
        // Rounding can push z_vareDevY just below zero for a perfect fit, giving NaN. That case is
        // error code 5, not 1.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }
}
