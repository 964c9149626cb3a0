package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;

/**
 * Returns the quartile of a data set.
 */
public class QUARTILE extends Function {

    /**
     * Constructor
     */
    public QUARTILE() {
        // settings
        argMode = 1;
        setArgPattern((byte) 42);
        setCategory((byte) 1);
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isArrayEvaluated() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public int[] getArgTypes() {
        return new int[]{3, 1};
    }

    /**
     * {@inheritDoc}
     */
    public int getMinArgCount() {
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isArrayArgAllowed() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    protected final Object evaluate(EvalContext context, Object[] args, int sheet, int row, int col) {
        // args[0] holds both arguments as one array: element 0 is the data, element 1 the quartile
        // number.
        try {
            // getting arguments
            // first one is the sample
            double[] arg1 = new ValueCollector(context, sheet, ((Object[]) args[0])[0], 0, 0).collect();
            // second is a number specifying which quartile to return, as fallow:
            // 0 = Minimum Value 1 = First Quartile (25th percentile) 2 = Median
            // Value (50th percentile) 3 = Third Quartile (75th percentile)
            // 4 = Maximum Value
            int k;
            if (((Object[]) args[0])[1] instanceof RangeRef) {
                double[] val = new ValueCollector(context, sheet, ((Object[]) args[0])[1], 0, 0).collect();
                if (val.length == 0) {
                    return new ErrorValue((byte) 2);
                }
                // Only the first value of a range is used, truncated, so 1.5 becomes 1 and -0.5
                // becomes 0.
                k = (int) val[0];
            } else if (((Object[]) args[0])[1] instanceof String) {
                try {
                    // Text must be an integer literal; "1.5" fails to parse and yields an error
                    // value.
                    k = Integer.parseInt((String) ((Object[]) args[0])[1]);
                } catch (Exception e) {
                    return new ErrorValue((byte) 2);
                }
            } else {
                k = (int) ((Number) ((Object[]) args[0])[1]).doubleValue();
            }

            return new Double(quartile(arg1, k));
        } catch (FunctionException fe) {
            return new ErrorValue(fe.getErrorCode());
        }
    }

    /**
     * Calculates the requested quartile from a set of data.
     * @param values
     * @param idx
     * @return double quartile value
     * @throws FunctionException
     */
    public static final synchronized double quartile(double[] values, int idx) throws FunctionException {
        // check the sample values for error
        if (values.length == 0 || values.length > 8191) {
            // An empty sample or one with more than 8191 values is rejected before sorting.
            throw new FunctionException((byte) 5);
        }

        // check k argument
        if (idx < 0 || idx > 4) {
            throw new FunctionException((byte) 5);
        }

        // c is the fraction of the way through the sorted data: 0, 0.25, 0.5, 0.75 or 1.
        double c = 0.25 * idx;

        // sort values
        values = QSORT.sort(values);

        // calculating quartile
        double pix = c * (values.length - 1);
        // int logic used
        int iix = (int) pix;
        // With 4 sorted values and idx 1, pix = 0.75, iix = 0 and deci = 0.75, giving 0.25*v0 +
        // 0.75*v1.
        double deci = pix - iix;

        double quartile;
        // At the last index iix + 1 would run past the end, so the last value is taken directly;
        // this also covers a single value.
        if (pix == values.length - 1) {
            quartile = values[values.length - 1];
        } else {
            quartile = (1 - deci) * values[iix] + deci * values[iix + 1];
        }

        if (Double.isInfinite(quartile) || Double.isNaN(quartile)) {
            throw new FunctionException((byte) 5);
        }

        return quartile;
    }
}
