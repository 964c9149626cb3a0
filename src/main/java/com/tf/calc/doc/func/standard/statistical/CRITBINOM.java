package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * CRITBINOM (n, p, a#) <br>
 * 누적 이항 분포 함수가 기준 값 이상이 되기 위한 가장 작은 값을 <br>
 * 반환합니다.<br>
 * (대응 분포표 : 이항 분포)
 * 
 */
public class CRITBINOM extends Function {

    public CRITBINOM() {
        this.argMode = 1;
        setArgPattern((byte) 10);
        setCategory((byte) 1);
    }

    public int[] getArgTypes() {
        return new int[]{1, 1, 1};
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
            int n = toInt((Number) params[0]);
            double p = ((Number) params[1]).doubleValue();
            double a = ((Number) params[2]).doubleValue();

            return new Double(findCriticalValue(n, p, a));
        }
        catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Returns the smallest c in 0..n at which the running sum of binomial terms reaches a.
     */
    public double findCriticalValue(int n, double p, double a) throws FunctionException {
        // n must be non-negative, and p and a must both lie strictly between 0 and 1.
        if (n < 0 || p <= 0.0 || p >= 1.0 || a <= 0.0 || a >= 1.0) {
            throw new FunctionException((byte) 5);
        }

        int c;
        double sum;
        sum = 0.0;
        for (c = 0; c <= n; c++) {
            sum += COMB.combinations(c, n) * Math.pow(p, c) * Math.pow((1.0 - p), (n - c));
            if (sum >= a) {
                // the result is the count at which the cumulative sum reaches a
                sum = c;
                break;
            }
            if (Double.isInfinite(sum) || Double.isNaN(sum)) {
                throw new FunctionException((byte) 5);
            }
        }

        // no break: rounding kept the sum below a through c = n, so n is the count
        return c > n ? n : sum;
    }
}
