/*
 * Computes the inverse Fisher transform (e^(2x) - 1) / (e^(2x) + 1), the hyperbolic tangent of x,
 * which lies between -1 and 1. Any FunctionException is returned as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * FISHERINV (x#) <br>
 * 피셔 변환 값의 역을 반환합니다.<br>
 * 
 */
public class FISHERINV extends Function {

    public FISHERINV() {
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

            return new Double(inverseFisherTransform(x));
        }
        catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    public double inverseFisherTransform(double x) throws FunctionException {
        double result;
        if (x > 354) { // 354 = ln ( MAX_DOUBLE ) / 2
            result = (double) 1;
        } else if (x < -354) {
            result = (double) -1;
        } else {
            // Above 354, e^(2x) would overflow to infinity and the ratio would become NaN, hence
            // the fixed results above. Example: x = 0.5493 gives e^(2x) ≈ 3 and (3 - 1) / (3 + 1)
            // = 0.5, undoing FISHER.
            result = (Math.exp(2 * x) - 1) / (Math.exp(2 * x) + 1);
        }

        // Reached with NaN input, since NaN fails both comparisons above.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }

        return result;
    }
}
