/*
 * Sums the squared deviations of a set of numbers from their mean. evaluate takes the array the
 * framework passes in and returns any FunctionException as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.basic.statistical.AVERAGE;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * DEVSQ : 집합 내 값의 위치 편차를 제곱하여 합계를 계산합니다.<br>
 * 
 */
public class DEVSQ extends Function {

    public DEVSQ() {
        this.argMode = 1;
        setArgPattern((byte) 102);
        setCategory((byte) 1);
    }

    public int[] getArgTypes() {
        return new int[]{6};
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
            double[] values = (double[]) params[0];
            return new Double(sumSquaredDeviations(values));
        }
        catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    public double sumSquaredDeviations(double[] values) throws FunctionException {
        double sum = 0.0;

        // An empty set has no mean and gives error 5 before averaging.
        if (values.length == 0) {
            throw new FunctionException((byte) 5);
        }

        double average = AVERAGE.average(values);
        // Example: {1, 2, 3} has mean 2, so the sum is 1 + 0 + 1 = 2.
        for (double value : values) {
            sum += Math.pow(value - average, 2.0);
        }

        // Overflowing or NaN input shows up here as an infinite or NaN sum and gives error 5.
        if (Double.isInfinite(sum) || Double.isNaN(sum)) {
            throw new FunctionException((byte) 5);
        }

        return sum;
    }
}
