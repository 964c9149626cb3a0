package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the square of the Pearson product moment correlation coefficient
 * through the given data points.
 */
public class RSQ extends Function {

    /**
     * Constructor
     */
    public RSQ() {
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

            return new Double(computeRsq(arg1, arg2));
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
     * Calculate the square of the Pearson product moment correlation
     * coefficient through dependent values and independent data points.
     * @param knownYs
     * @param knownXs
     * @return double square of the Pearson product moment correlation
     * coefficient
     * @throws FunctionException
     */
    public double computeRsq(double[] knownYs, double[] knownXs) throws FunctionException {
        // variables needed for the Pearson calculation
        double sumXY = 0, sumX2 = 0, sumY2 = 0, sumX = 0, sumY = 0;

        // check the sample values for error
        if (knownYs.length == 0 || knownXs.length == 0) {
            // Empty input is rejected before the lengths are compared.
            throw new FunctionException((byte) 1);
        }

        // The two argument arrays should have the same number of data points.
        if (knownYs.length != knownXs.length) {
            throw new FunctionException((byte) 6);
        }

        // Each value is taken as its distance from the first of its set, which leaves the result
        // as it is but keeps values lying close together, such as dates, from cancelling.
        knownYs = VARS.distancesFromFirst(knownYs);
        knownXs = VARS.distancesFromFirst(knownXs);

        int k = knownYs.length;
        for (int i = 0; i < k; i++) {
            sumXY += knownXs[i] * knownYs[i];
            sumX2 += knownXs[i] * knownXs[i];
            sumY2 += knownYs[i] * knownYs[i];
            sumX += knownXs[i];
            sumY += knownYs[i];
        }

        double numerator = k * sumXY - sumX * sumY;
        // Each factor has the form n*sum(v*v) - sum(v)^2 and is zero when all values in that array
        // are equal, e.g. x = {2,2,2}. knownXs.length equals k here, since the lengths matched.
        double denominator = (k * sumX2 - sumX * sumX) * (knownXs.length * sumY2 - sumY * sumY);
        if (denominator == 0) {
            throw new FunctionException((byte) 1);
        }
        double r = numerator / Math.sqrt(denominator);
        // Squaring drops the sign. For x {1,2,3} and y {2,4,6}: 12 / sqrt(6*24) = 1, so the result
        // is 1.
        r = r * r;

        // Rounding can make the denominator slightly negative; sqrt then gives NaN, which is
        // reported here.
        if (Double.isInfinite(r) || Double.isNaN(r)) {
            throw new FunctionException((byte) 5);
        }

        return r;
    }
}
