/*
 * Returns the geometric mean of the values that ValueCollector gathers from the single argument
 * list. geometricMean multiplies them together and then takes the n-th root.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.cvcalc.base.formula.ErrorValue;

public class GEOMEAN extends Function {

    public GEOMEAN() {
        this.argMode = 1;
        setArgPattern((byte) 98);
        setCategory((byte) 1);
    }

    public int[] getArgumentTypes() {
        return new int[] { 3 };
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isArrayExpandable() {
        return false;
    }

    protected final Object evaluate(EvalContext evalContext, Object args[], int sheet, int row, int col) {
        try {
            double values[] = new ValueCollector(evalContext, sheet, (Object[]) args[0], 0, 0).collect();
            return new Double(geometricMean(values));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    public double geometricMean(double values[]) throws FunctionException {
        double product = 1.0;
        for (int i = 0; i < values.length; i++) {
            // Any zero or negative value stops with error 5 before the root is taken.
            if (values[i] > 0) {
                product *= values[i];
            } else {
                // values[i] should be > 0.
                throw new FunctionException((byte) 5);
            }
        }
        // Worked example: {2, 8} give product 16, and 16^(1/2) = 4. An empty array makes the
        // exponent infinite, and Math.pow(1, infinity) is NaN, so error 5 follows. A product past
        // the double range is infinite and also ends in error 5.
        double y_val = Math.pow(product, 1.0 / values.length);
        if (Double.isInfinite(y_val) || Double.isNaN(y_val)) {
            throw new FunctionException((byte) 5);
        }

        return y_val;
    }
}
