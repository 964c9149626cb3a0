package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns a normalized value from a distribution characterized by mean and standard_dev.
 */
public class STANDARDIZE extends Function {

    /**
     * Constructor
     */
    public STANDARDIZE() {
        // settings
        argMode = 1;
        setArgPattern((byte) 10);
        setCategory((byte) 1);
    }

    /**
     * {@inheritDoc}
     */
    protected final Object evaluate(EvalContext context, Object[] args, int sheet, int row, int col) {
        try {
            // All three arguments arrive as Number.
            double x = ((Number) args[0]).doubleValue();
            double mean = ((Number) args[1]).doubleValue();
            double stdDev = ((Number) args[2]).doubleValue();

            return new Double(standardize(x, mean, stdDev));
        } catch (FunctionException fe) {
            return new ErrorValue(fe.getErrorCode());
        }
    }

    /**
     * {@inheritDoc}
     */
    public int[] getArgTypes() {
        return new int[]{1, 1, 1};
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
        return true;
    }

    /**
     * Calculating normal value.
     * @param x
     * @param mean
     * @param stdDev
     * @return a normalized value from a distribution characterized by mean and
     * standard deviation.
     * @throws FunctionException
     */
    public static final synchronized double standardize(double x, double mean, double stdDev) throws FunctionException {
        // check standard deviation
        if (stdDev <= 0) {
            // A zero or negative deviation is rejected; zero would otherwise divide by zero.
            throw new FunctionException((byte) 5);
        }
        // For x = 12, mean = 10 and stdDev = 2, the result is 1.0.
        return (x - mean) / stdDev;
    }
}
