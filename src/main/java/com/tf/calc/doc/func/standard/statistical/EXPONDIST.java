/*
 * Computes the exponential distribution at x for rate lambda. The third argument selects the
 * cumulative value 1 - e^(-lambda x) or the density lambda e^(-lambda x). getArgClass makes that
 * argument a boolean and the others numbers.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * EXPONDIST (x, lambda#, c) <br>
 * 지수 분포함수를 반환해줍니다.<br>
 * (대응 분포표 : 지수 분포)
 * 
 */
public class EXPONDIST extends Function {

    public EXPONDIST() {
        this.argMode = 1;
        setArgPattern((byte) 36);
        setCategory((byte) 8);
    }

    public Object getArgClass(int index) {
        if (index == 2)
            return BOOLEAN_ARG; // 3번째 param은 Boolean 으로
        return NUMBER_ARG; // 나머지 param들은 Number 로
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
            double lambda = ((Number) params[1]).doubleValue();
            boolean cum = ((Boolean) params[2]).booleanValue();

            return new Double(exponentialDistribution(x, lambda, cum));
        }
        catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    public double exponentialDistribution(double x, double lambda, boolean cum)
            throws FunctionException {
        // Negative x, or a rate that is not positive, gives error 5. x = 0 is allowed and gives 0
        // as the cumulative value or lambda as the density.
        if (x < 0 || lambda <= 0.0) {
            throw new FunctionException((byte) 5);
        }

        double result;
        if (cum == true) { // cumulative distribution function
            // Example: x = 1 and lambda = 2 give 1 - e^-2 ≈ 0.8647 as the cumulative value and
            // 2e^-2 ≈ 0.2707 as the density.
            result = 1 - Math.exp(-lambda * x);

        } else { // probability density function
            result = lambda * Math.exp(-lambda * x);
        }

        // An infinite lambda with x = 0 multiplies to NaN and ends here as error 5.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }

        return result;
    }
}
