/*
 * Computes the population covariance of two sets that the framework passes in as double arrays.
 * evaluate casts both arguments, and computeCovariance averages the products of each pair's
 * deviations from its set's mean. Any FunctionException is returned as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.basic.statistical.AVERAGE;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * COVAR : 두 집합 간의 평균을 구한 다음 두 집합 쌍의 에러를 곱한 후 <br>
 * 산술 평균을 구합니다(공분산).<br>
 * 
 */
public class COVAR extends Function {

    public COVAR() {
        this.argMode = 1;
        this.arrayMode = ARRAY_ARG;
        setArgPattern((byte) 9);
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
            double[] values1 = (double[]) params[0];
            double[] values2 = (double[]) params[1];

            return new Double(computeCovariance(values1, values2));
        }
        catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    public double computeCovariance(double[] values1, double[] values2) throws FunctionException {
        double sum = 0.0;

        // The empty check comes first, so an empty set gives error 1 even when the lengths also
        // differ.
        if (values1.length == 0 || values2.length == 0) {
            throw new FunctionException((byte) 1);
        } else if (values1.length != values2.length) {
            throw new FunctionException((byte) 5);
        }

        double mean1 = AVERAGE.average(values1);
        double mean2 = AVERAGE.average(values2);
        int len = values1.length;
        for (int i = 0; i < len; i++) {
            sum += (values1[i] - mean1) * (values2[i] - mean2);
        }

        if (Double.isInfinite(sum) || Double.isNaN(sum)) {
            throw new FunctionException((byte) 5);
        }

        // Division is by n, not n - 1: {1, 2, 3} and {2, 4, 6} have means 2 and 4, a product sum
        // of 4, and covariance 4/3.
        return sum / len;
    }
}
