/*
 * Computes the F distribution value for x with d1 and d2 degrees of freedom. It passes half of
 * each degree and the point d2 / (d2 + d1 x) to BETADIST.incompleteBeta. Degrees come in through
 * toLong, and any FunctionException is returned as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * FDIST (x, d1, d2) <br>
 * F 확률분포(자유도)를 반환합니다.<br>
 * (대응 분포표 : F 확률분포)
 * 
 */
public class FDIST extends Function {

    public FDIST() {
        this.argMode = 1;
        setArgPattern((byte) 10);
        setCategory((byte) 1);
    }

    public int[] getArgTypes() {
        return new int[]{1, 1, 1};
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
            long d1 = toLong((Number) params[1]);
            long d2 = toLong((Number) params[2]);

            return new Double(fDistribution(x, d1, d2));
        }
        catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    public double fDistribution(double x, long d1, long d2) throws FunctionException {
        // 10^10 is the largest degree of freedom accepted.
        final long maxfreedom = (long) Math.pow(10.0, 10.0);
        if (x < 0 || d1 < 1 || d2 < 1) {
            throw new FunctionException((byte) 5);
        }

        // 자유도는 10^10 까지만 계산한다
        if (x >= 0 && d1 >= 1 && d1 <= maxfreedom && d2 >= 1 && d2 <= maxfreedom) {
            // d1 * x is a double, so the division is in floating point. x = 1 with d1 = d2 = 4
            // gives 4 / 8 = 0.5.
            double result = BETADIST.incompleteBeta(0.5 * d2, 0.5 * d1, d2 / (d2 + d1 * x));
            if (Double.isInfinite(result) || Double.isNaN(result)) {
                throw new FunctionException((byte) 5);
            }

            return result;
        } else {
            throw new FunctionException((byte) 5);
        }

    }
}
