/*
 * Computes the Fisher transform 0.5 ln((1 + x) / (1 - x)), defined for x strictly between -1 and
 * 1. Any FunctionException is returned as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * FISHER (x) <br>
 * 피셔 변환 값을 반환합니다.<br>
 * 
 */
public class FISHER extends Function {

    public FISHER() {
        this.argMode = 1;
        setArgPattern((byte) 0);
        setCategory((byte) 1);
    }

    public int[] getArgTypes() {
        return new int[]{1};
    }

    public int getMinArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return true;
    }

    protected final Object evaluate(EvalContext context, Object[] params, int sheetIndex,
                                    int row, int col) {
        try {
            double x = ((Number) params[0]).doubleValue();

            return new Double(fisherTransform(x));
        }
        catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    public double fisherTransform(double x) throws FunctionException {
        // At 1 the denominator is zero and at -1 the log argument is zero, so both give error 5.
        if (x == 1 || x == -1) {
            throw new FunctionException((byte) 5);
        }

        // Any |x| > 1 makes this ratio negative, which is caught below. Example: x = 0.5 gives 3,
        // and 0.5 ln 3 ≈ 0.5493.
        double result = (1 + x) / (1 - x);
        // ln (-number) is undefined in java
        if (result < 0) {
            throw new FunctionException((byte) 5);
        }

        return (0.5 * Math.log(result));
    }
}
