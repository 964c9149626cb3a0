package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.basic.statistical.AVERAGE;
import com.tf.calc.doc.func.basic.statistical.STDEV;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the skewness of a distribution:
 * a characterization of the degree of asymmetry of a distribution around its mean.
 *
 */
public class SKEW extends Function {

    /**
     * Constructor
     */
    public SKEW() {
        argMode = 1;
        setArgPattern((byte) 5);
        setCategory((byte) 1);
    }

    /**
     * {@inheritDoc}
     */
    public int[] getArgTypes() {
        return new int[]{6};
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
     * {@inheritDoc}
     */
    protected final Object evaluate(EvalContext context, Object[] args, int sheet, int row, int col) {
        try {
            // getting the arguments of SKEW as an array of values
            double[] val = new ValueCollector(context, sheet, (Object[]) args[0], 0, 0).collect();

            // At least three values are needed, because the factor n/((n-1)(n-2)) divides by zero
            // for n = 1 or 2.
            if (val.length < 3) {
                return new ErrorValue((byte) 1);
            }
            return new Double(skew(val));
        } catch (FunctionException fe) {
            return new ErrorValue(fe.getErrorCode());
        }
    }

    /**
     * Returns the skewness of a distribution:
     * a characterization of the degree of asymmetry of a distribution around its mean.
     *
     * @throws FunctionException
     */
    public double skew(double[] val) throws FunctionException {
        double skew = 0.0;

        double mean = AVERAGE.average(val);        // Calculating mean
        double stdev = STDEV.stdev(val);           // Calculating STandard DEViation

        // The standard deviation is zero when all values are equal.
        if (stdev == 0) {                          // Check for division by zero
            throw new FunctionException((byte) 1);
        }

        for (int i = 0; i < val.length; i++) {
            // Calculating sum of cubes of (val - mean)/std. deviation
            skew += Math.pow((val[i] - mean) / stdev, 3);
        }
        // The int product is promoted by the double numerator. For n = 3 the factor is 3/(2*1) =
        // 1.5.
        skew = (skew) * ((double) val.length / ((val.length - 1) * (val.length - 2)));

        if (Double.isInfinite(skew) || Double.isNaN(skew)) {
            throw new FunctionException((byte) 5);
        }
        // return the skew value
        return skew;
    }
}
