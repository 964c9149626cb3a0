package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the slope of the linear regression line through the given data
 * points.
 */
public class SLOPE extends Function {

    /**
     * Constructor
     */
    public SLOPE() {
        // settings
        argMode = 1;
        arrayMode = ARRAY_ARG;
        setArgPattern((byte) 9);
        setCategory((byte) 17);
    }

    /**
     * {@inheritDoc}
     */
    protected final Object evaluate(EvalContext context, Object[] args, int sheet, int row, int col) {
        try {
            // get the known_ys value, the dependent array or range of data
            double[] arg1 = (double[]) args[0];

            // get the known_xs, the independent array or range of data
            double[] arg2 = (double[]) args[1];

            return new Double(slope(arg1, arg2));
        } catch (FunctionException fe) {
            return new ErrorValue(fe.getErrorCode());
        }
    }

    /**
     * {@inheritDoc}
     */
    public int[] getArgTypes() {
        return new int[]{2, 2};
    }

    /**
     * {@inheritDoc}
     */
    public int getMinArgCount() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isArrayArgAllowed() {
        return false;
    }

    /**
     * Calculate the slope of a linear regression line through dependent values
     * and independent data points.
     * @param knownYs
     * @param knownXs
     * @return double slope
     * @throws FunctionException
     */
    public static final synchronized double slope(double[] knownYs, double[] knownXs) throws FunctionException {
        // variables needed for slope calculation
        double sumXY = 0, sumX2 = 0, sumX = 0, sumY = 0;

        // check the sample values for error
        if (knownYs.length == 0 || knownXs.length == 0) {
            // Empty input is rejected before the lengths are compared.
            throw new FunctionException((byte) 1);
        }

        // The two argument arrays for the SLOPE should have the same number of data points.
        if (knownYs.length != knownXs.length) {
            throw new FunctionException((byte) 6);
        }

        // Each value is taken as its distance from the first of its set, which leaves the result
        // as it is but keeps values lying close together, such as dates, from cancelling.
        knownYs = VARS.distancesFromFirst(knownYs);
        knownXs = VARS.distancesFromFirst(knownXs);

        // Calculating slope value
        int k = knownYs.length;
        for (int i = 0; i < k; i++) {
            sumX2 += knownXs[i] * knownXs[i];
            sumXY += knownXs[i] * knownYs[i];
            sumX += knownXs[i];
            sumY += knownYs[i];
        }

        // The denominator is zero when all x are equal, e.g. x {3,3}: 2*18 - 36 = 0.
        double denom = k * sumX2 - sumX * sumX;

        if (denom == 0) {
            throw new FunctionException((byte) 5);
        }

        // For x {1,2,3} and y {2,4,6}: (3*28 - 6*12) / (3*14 - 36) = 12/6 = 2.
        double slope = (k * sumXY - sumX * sumY) / denom;
        if (Double.isInfinite(slope) || Double.isNaN(slope)) {
            throw new FunctionException((byte) 5);
        }
        return slope;
    }
}
