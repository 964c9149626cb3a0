package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.basic.math.SUM;
import com.tf.calc.doc.func.standard.math.SUMSQ;

public class VARS {

    /**
     * Sample variance (n*sum(x^2) - (sum x)^2)/(n(n-1)), each x taken as its distance from the
     * first value so that values lying close together do not cancel. For example, {2, 4} as {0,
     * 2} gives (2*4 - 4)/2 = 2. Fewer than two values make the denominator zero and raise error 1.
     */
    public static synchronized double sampleVariance(double[] arg)
        throws FunctionException {

        double[] distances = distancesFromFirst(arg);
        double xSums = SUM.sum(distances);
        double xSumsSq = SUMSQ.sumOfSquares(distances);

        double numerator = arg.length * xSumsSq - xSums * xSums;
        double denominator = arg.length * (arg.length - 1);

        if (denominator == 0.0) {
            throw new FunctionException((byte) 1);
        }
        double result = (numerator) / (denominator);
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }

    /**
     * Gives each value's distance from the first: sums of squares over these keep values lying
     * close together, or all equal, from cancelling to below zero.
     */
    static double[] distancesFromFirst(double[] arg) {
        double[] distances = new double[arg.length];
        for (int i = 0; i < arg.length; i++) {
            distances[i] = arg[i] - arg[0];
        }
        return distances;
    }
}
