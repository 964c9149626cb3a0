/*
 * Computes a two-tailed F-test result for two samples. evaluate collects the numbers of each
 * argument with STATISTICAL.collectValue. fTestProbability checks the sample sizes and divides the
 * larger variance from VARS.sampleVariance by the smaller. It then doubles the tail value
 * BETADIST.incompleteBeta gives for that ratio.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * FTEST (values1, values2) <br>
 * F-검정의 양측검정 결과를 반환합니다.<br>
 * (대응 분포표 : F 분포)
 * 
 */
public class FTEST extends Function {

    public FTEST() {
        this.argMode = 1;
        this.arrayMode = ARRAY_ARG;
        setArgPattern((byte) 2);
        setCategory((byte) 17);
    }

    public int[] getArgTypes() {
        return new int[]{2, 2};
    }

    public int getMinArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return false;
    }

    protected final Object evaluate(EvalContext context, Object[] params, int sheetIndex,
                                    int row, int col) {
        try {
            double[] values1 = STATISTICAL.collectValue(context, sheetIndex, params[0]);
            double[] values2 = STATISTICAL.collectValue(context, sheetIndex, params[1]);

            double rtn;

            rtn = fTestProbability(values1, values2);

            return new Double(rtn);
        }
        catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    public double fTestProbability(double[] values1, double[] values2) throws FunctionException {
        double df1;
        double prob;
        int n1 = values1.length;
        int n2 = values2.length;

        // An empty sample gives error 5, and a sample with a single value gives error 1.
        if (n1 == 0 || n2 == 0) {
            throw new FunctionException((byte) 5);
        }

        if (n1 < 2 || n2 < 2) {
            throw new FunctionException((byte) 1);
        }

        // A sample whose values are all equal has zero variance, which would put zero in a
        // denominator below, so it gives error 1.
        if (allValuesEqual(values1) || allValuesEqual(values2)) {
            throw new FunctionException((byte) 1);
        }

        double v1 = VARS.sampleVariance(values1);
        double v2 = VARS.sampleVariance(values2);

        // The larger variance goes on top, so the ratio is at least 1. df1 becomes the numerator's
        // degrees of freedom and n2 the denominator's. Example: n1 = 5, n2 = 8 with v1 > v2 gives
        // df1 = 4 and n2 = 7.
        if (v1 > v2) {
            prob = v1 / v2;
            df1 = n1 - 1;
            n2 -= 1;
        } else {
            prob = v2 / v1;
            df1 = n2 - 1;
            n2 = n1 - 1;
        }

        // because of the symmetry
        prob = 2 * BETADIST.incompleteBeta(0.5 * n2, 0.5 * df1, n2 / (n2 + df1 * prob));
        // Doubling one tail can pass 1, so such a value is folded back; 1.2 becomes 0.8.
        if (prob > 1.0) {
            prob = 2 - prob;
        }

        if (Double.isInfinite(prob) || Double.isNaN(prob)) {
            throw new FunctionException((byte) 5);
        }

        return prob;
    }

    /**
     * Compares every value with the first. An empty array returns true, though empty samples are
     * rejected before this is called.
     */
    private final boolean allValuesEqual(double[] values) {
        double d = 0;
        for (int i = 0; i < values.length; i++) {
            if (i == 0) {
                d = values[0];
            } else {
                if (d != values[i]) {
                    return false;
                }
            }
        }

        return true;
    }
}
