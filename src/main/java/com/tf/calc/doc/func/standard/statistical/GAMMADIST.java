/*
 * Computes the gamma distribution for the spreadsheet function. evaluate unpacks x, alpha, beta
 * and the cumulative flag and passes them to the static gammaDist. gammaDist either takes the
 * cumulative value from BETAINV.gammaP at x / beta or forms the density with GAMMALN.gammaLn. A
 * FunctionException from its own domain checks or from those helpers becomes an ErrorValue
 * carrying its code.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class GAMMADIST extends Function {

    public GAMMADIST() {
        this.argMode = 1;
        setArgPattern((byte) 35);
        setCategory((byte) 9);
    }

    /**
     * Only the fourth argument, the cumulative flag, defaults to a boolean; the first three
     * default to numbers.
     */
    public Object getDefaultArgument(int nArgIdx) {
        if (nArgIdx == 3) {
            return BOOLEAN_ARG;
        }
        return NUMBER_ARG;
    }

    public int[] getArgumentTypes() {
        return new int[] { 1, 1, 1, 1 };
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isArrayExpandable() {
        return true;
    }

    protected final Object evaluate(EvalContext evalContext, Object args[], int sheet, int row, int col) {
        try {
            double x = ((Number) args[0]).doubleValue();
            double alpha = ((Number) args[1]).doubleValue();
            double beta = ((Number) args[2]).doubleValue();
            boolean cumulative = ((Boolean) args[3]).booleanValue();
            return new Double(gammaDist(x, alpha, beta, cumulative));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }

    }

    public static final synchronized double gammaDist(double x, double alpha, double beta, boolean cumulative) throws FunctionException {
        if (x < 0 || alpha <= 0 || beta <= 0) {
            throw new FunctionException((byte) 5);
        }
        // x of 0 returns 0 in both modes, except the density for alpha 1, which is 1/beta there
        // (pow(0, 0) is 1); so pow(0, alpha - 1) is never evaluated for another alpha.
        if (x == 0 && (cumulative || alpha != 1)) {
            return 0;
        }
        double y;

        if (cumulative) {
            y = BETAINV.gammaP(alpha, x / beta);
        } else {
            double den = Math.pow(beta, alpha) * Math.exp(GAMMALN.gammaLn(alpha)); // beta^alpha * exp(lngamma(alpha))
            // The density is x^(alpha - 1) * e^(-x / beta) / (beta^alpha * gamma(alpha)). Worked
            // example: x 2, alpha 1, beta 2 gives 1 * e^-1 / (2 * 1), about 0.1839.
            y = Math.pow(x, alpha - 1) * Math.exp(-x / beta) / den;

        }
        // An overflow or NaN in either branch is reported as error 5 rather than returned.
        if (Double.isInfinite(y) || Double.isNaN(y)) {
            throw new FunctionException((byte) 5);
        }
        return y;
    }
}
