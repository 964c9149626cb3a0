/*
 * Weibull distribution with shape alpha and scale beta. It gives either the cumulative value 1 -
 * exp(-(x/beta)^alpha) or the density (alpha/beta^alpha) x^(alpha-1) exp(-(x/beta)^alpha).
 * evaluate reads three numbers and a Boolean and returns weibull's result, or an ErrorValue for a
 * FunctionException.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class WEIBULL
    extends Function {

    public WEIBULL() {
        argMode = 1;
        setArgPattern((byte)35);
        setCategory((byte)9);
    }

    /**
     * The fourth argument is the only logical one, selecting cumulative or density; all others are
     * numbers.
     */
    public Object getParamRef(int n) {
        if (n == 3) {
            return BOOLEAN_ARG;
        }
        return NUMBER_ARG;
    }

    public int[] getArgTypes() {
        return new int[] {1, 1, 1, 1};
    }

    public int getMinArgs() {
        return 1;
    }

    public boolean acceptsArrays() {
        return true;
    }

    protected final Object evaluate(EvalContext ctx, Object[] args, int sheet, int row, int col) {
        try {
            double x = ( (Number)args[0]).doubleValue();
            double alpha = ( (Number)args[1]).doubleValue();
            double beta = ( (Number)args[2]).doubleValue();
            boolean cumulative = ( (Boolean)args[3]).booleanValue();
            return new Double(weibull(x, alpha, beta, cumulative));
        } catch (FunctionException x) {
            return new ErrorValue(x.getErrorCode());
        }
    }

    public synchronized final static double weibull(double x, double alpha,
                                                    double beta,
                                                    boolean cumulative)
        throws FunctionException {
        // x = 0 is allowed. A negative x, or a zero or negative alpha or beta, gives error 5.
        if (x < 0 || alpha <= 0 || beta <= 0) {
            throw new FunctionException((byte) 5);
        }
        double answer;
        // alpha = 1 is the exponential case, with rate 1/beta. For example, beta = 2 and x = 2
        // give exp(-1) = 0.368, so the density is 0.184 and the cumulative value 0.632.
        if (alpha == 1.0) {
            beta = 1.0 / (beta);
            answer = Math.exp( -beta * x);
            if (cumulative) {
                answer = 1.0 - answer;
            }else {
                answer *= beta;
            }
        }else {
            double tmp = Math.pow(x / beta, alpha);
            // An overflow of (x/beta)^alpha is caught here as error 5, before exp is applied.
            if (Double.isInfinite(tmp) || Double.isNaN(tmp))
                throw new FunctionException((byte) 5);
            answer = Math.exp( -tmp);
            if (cumulative) {
                answer = 1.0 - answer;
            }else {
                // In the density, x = 0 with alpha below 1 makes pow(0, alpha - 1) infinite, so
                // the final check raises error 5.
                answer = alpha / Math.pow(beta, alpha) * Math.pow(x, alpha - 1.0) *
                    answer;
            }
        }
        if (Double.isInfinite(answer) || Double.isNaN(answer))
            throw new FunctionException((byte) 5);
        return answer;
    }

}
