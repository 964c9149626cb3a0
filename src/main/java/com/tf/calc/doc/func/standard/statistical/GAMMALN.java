/*
 * Returns ln(gamma(x)) for the spreadsheet function, where evaluate passes its one number to the
 * static gammaLn. GAMMADIST also calls gammaLn for its density. A FunctionException from gammaLn
 * becomes an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class GAMMALN extends Function {

    public GAMMALN() {
        this.argMode = 1;
        setArgPattern((byte) 0);
        setCategory((byte) 1);
    }

    public int[] getArgumentTypes() {
        return new int[] { 1 };
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isArrayExpandable() {
        return true;
    }

    protected final Object evaluate(EvalContext evalContext, Object args[], int sheet, int row, int col) {
        try {
            double d = ((Number) args[0]).doubleValue();
            return new Double(gammaLn(d));
        } catch (FunctionException _ex) {
            return new ErrorValue(_ex.getErrorCode());
        }

    }

    // series approximation of ln(gamma(x))
    public static synchronized double gammaLn(double x_val) throws FunctionException {
        double p[] = { 1.000000000190015D, 76.180091729471457D, -86.505320329416773D, 24.014098240830911D, -1.2317395724501551D, 0.0012086509738661791D,
                -5.3952393849530003E-006D, 2.5066282746310007D };

        // x keeps the original argument because x_val is incremented in the loop. The six terms
        // are therefore p[1] / (x + 1) through p[6] / (x + 6), while the final division uses x
        // itself.
        double x = x_val;
        double t = x_val + 5.5D;
        double tmp = t - (x + 0.5D) * Math.log(t);
        double ser = p[0];
        for (int i = 1; i < 7; i++) {
            x_val++;
            ser += p[i] / x_val;
        }
        double y_val = -tmp + Math.log(p[7] * ser / x);
        // An argument of 0 divides by zero in the last step, and any infinite or NaN result is
        // reported as error 5.
        if(Double.isInfinite(y_val) || Double.isNaN(y_val)){
            throw new FunctionException((byte) 5);
        }
        return y_val;
    }
}
