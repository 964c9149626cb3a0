package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * FORECAST ( x, known y's, known x's ) <br>
 * 최소자승법을 적용하여 기존 값을 이용해 예측 값을 구합니다.<br>
 * 
 */
public class FORECAST extends Function {

    public FORECAST() {
        this.argMode = 1;
        setArgPattern((byte) 40);
        setCategory((byte) 6);
    }

    public Object getArgClass(int index) {
        if (index == 0)
            return NUMBER_ARG; // FORECAST(x,...)의 x는 수치 값

        return ARRAY_ARG; // others are ranges of values, i.e. arrays
    }

    public int[] getArgTypes() {
        return new int[]{1, 2, 2};
    }

    public int getMinArgCount() {
        return 3;
    }

    public boolean isVolatile() {
        return true;
    }

    protected final Object evaluate(EvalContext context, Object[] params, int sheetIndex,
                                    int row, int col) {
        try {
            double x = ((Number) params[0]).doubleValue();
            double[] yvalues = (double[]) params[1];
            double[] xvalues = (double[]) params[2];

            return new Double(linearForecast(x, yvalues, xvalues));
        }
        catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * values1 holds the known y's and values2 the known x's, as many of each; other counts give
     * error 6.
     */
    public double linearForecast(double x, double[] values1, double[] values2)
            throws FunctionException {
        // the x's and y's are paired, so their counts must match
        if (values1.length != values2.length) {
            throw new FunctionException((byte) 6);
        }
        double sqrsum2 = 0;
        double mixsum1 = 0;
        double sum2 = 0;
        double sum1 = 0;

        // Each value is taken as its distance from the first of its set, and x as its distance
        // from the first known x, so that values lying close together, such as dates, do not
        // cancel.
        double[] ys = VARS.distancesFromFirst(values1);
        double[] xs = VARS.distancesFromFirst(values2);
        for (int i = 0; i < values1.length; i++) {
            sqrsum2 += xs[i] * xs[i];
            mixsum1 += xs[i] * ys[i];
            sum2 += xs[i];
            sum1 += ys[i];
        }

        double slope;
        // k1 is n·Σx² - (Σx)². It is zero when all x's are equal or the set is empty, and then
        // there is no unique line.
        double k1 = (values1.length) * sqrsum2 - (sum2 * sum2);
        if (k1 == 0.0) {
            throw new FunctionException((byte) 1);
        }

        double k2 = (values1.length) * mixsum1 - (sum2 * sum1);
        slope = k2 / k1;
        // Example: y = {2, 4, 6} and x = {1, 2, 3}, as {0, 2, 4} and {0, 1, 2}, give k1 = 6 and
        // k2 = 12, so the slope is 2 and the intercept is (30 - 30) / 6 = 0; x = 4 forecasts
        // 2 * 3 + 0 + 2 = 8.
        double intercept = (sum1 * sqrsum2 - sum2 * mixsum1) / k1;

        double result = slope * (x - values2[0]) + intercept + values1[0];
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }

        return result;
    }
}
