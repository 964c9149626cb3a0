/*
 * Returns the harmonic mean of numbers that arrive already collected as a double array in the
 * first argument. The mean is their count divided by the sum of their reciprocals.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class HARMEAN extends Function {

    public HARMEAN() {
        this.argMode = 1;
        setArgPattern((byte) 102);
        setCategory((byte) 1);
    }

    public int[] getArgumentTypes() {
        return new int[] { 6 };
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isArrayExpandable() {
        return false;
    }

    protected final Object evaluate(EvalContext evalContext, Object args[], int sheet, int row, int col) {
        try {
            double values[] = (double[]) args[0];
            return new Double(harmonicMean(values));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }

    }

    public double harmonicMean(double values[]) throws FunctionException {
        double sum = 0.0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] <= 0.0) {
                throw new FunctionException((byte) 5);
            }
            sum += 1.0 / values[i];
        }

        // An empty array leaves the sum at 0 and gives error 6.
        if (sum == 0) {
            throw new FunctionException((byte) 6);
        }

        // Worked example: {1, 2, 4} give a sum of 1 + 0.5 + 0.25 = 1.75, and 3 / 1.75 is about
        // 1.714.
        double y_val = values.length / sum;

        if (Double.isInfinite(y_val) || Double.isNaN(y_val)) {
            throw new FunctionException((byte) 5);
        }

        return y_val;
    }
}
