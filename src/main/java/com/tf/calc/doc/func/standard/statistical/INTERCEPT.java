package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class INTERCEPT extends Function {

    /*
     * Y = c(y) X = c(x) (formula) a = INTERCEPT(Y, X) = (Σyi * Σxi2 - Σxi * Σxiyi) / ((n * Σxi2 -
     * (Σxi * Σxi))
     */

    public INTERCEPT() {
        this.argMode = 1;

        // Errors not raised by this function fall back to argumentError.
        arrayMode = argumentError;

        setArgPattern((byte) 9);

        setCategory((byte) 17);
    }

    public int[] getArgumentTypes() {
        return new int[] { 2, 2 };
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isArrayExpandable() {
        return false;
    }

    protected final Object evaluate(EvalContext evalContext, Object args[], int sheet, int row, int col) {
        try {
            // Both arguments arrive as double arrays, y first and x second.
            double y[] = (double[]) args[0];
            double x[] = (double[]) args[1];
            return new Double(intercept(y, x));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }

    }

    public double intercept(double[] y, double[] x) throws FunctionException {
        double sx_2 = 0.0;
        double sxy = 0.0;
        double sx = 0.0;
        double sy = 0.0;

        int x_len = x.length;
        int y_len = y.length;

        // Arrays of different lengths give error 6 before any sums are taken.
        if (x_len != y_len) {
            throw new FunctionException((byte) 6);
        }

        // Each value is taken as its distance from the first of its set, so that values lying
        // close together, such as dates, do not cancel.
        double[] ys = VARS.distancesFromFirst(y);
        double[] xs = VARS.distancesFromFirst(x);
        for (int i = 0; i < y_len; i++) {
            sx_2 += xs[i] * xs[i];
            sxy += xs[i] * ys[i];
            sx += xs[i];
            sy += ys[i];
        }

        // The denominator n*Σx² - (Σx)² is zero when every x is equal or the arrays are empty;
        // that gives error 1.
        double denom = y_len * sx_2 - sx * sx;

        if (denom == 0) {
            throw new FunctionException((byte) 1);
        }
        // The line through the distances is moved back to the first point. Worked example:
        // x={1,2,3}, y={3,5,7}, as {0,1,2} and {0,2,4}, give denom 3*5 - 9 = 6, (6*5 - 3*10) / 6 =
        // 0 and the slope (3*10 - 3*6) / 6 = 2, so 0 + 3 - 2*1 = 1.
        double y_val = (sy * sx_2 - sx * sxy) / denom + y[0] - (y_len * sxy - sx * sy) / denom * x[0];

        if (Double.isInfinite(y_val) || Double.isNaN(y_val)) {
            throw new FunctionException((byte) 1);
        }

        return y_val;

    }

}
