/*
 * Inverts the lognormal cumulative distribution: evaluate reads the probability, mean and standard
 * deviation as numbers and passes them to inverseLognormal, which takes the standard normal
 * quantile from NORMSINV.normSInv and maps it through exp(mu + sigma * z). Any FunctionException,
 * from the range checks or from the quantile, becomes an ErrorValue carrying its code.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class LOGINV extends Function {

    public LOGINV() {
        super();
        argMode = 1;
        setArgPattern((byte) 10);
        setCategory((byte) 1);
    }
    
    protected final Object evaluate(EvalContext context, Object[] args,
        int curSheetIdx, int curRow, int curCol) {
    
        Object result = null;

        try {
            // All three arguments are Numbers; the converter rejects fewer than three.
            double pv = ((Number)args[0]).doubleValue();
            double muv = ((Number)args[1]).doubleValue();
            double sigmav = ((Number)args[2]).doubleValue();
            result = new Double(inverseLognormal(pv, muv, sigmav));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }

        return result;
    }


    public int[] getParamTypes() {
        return new int[] {1, 1, 1,
        };
    }


    public int getMinArgCount() {
        return 3;
    }


    public boolean isVolatile() {
        return true;
    }

    private double inverseLognormal(double p, double mu, double sigma) 
        throws FunctionException {
        // Both ends of p are open, since the normal quantile is unbounded at 0 and 1, and a zero
        // or negative sigma gives no spread to scale by.
        if (p <=  0 || p >=  1 || sigma <=  0) {
            throw new FunctionException((byte) 5);
        }

        double y = 0.0;
        try {
            y = NORMSINV.normSInv(p);
        } catch (FunctionException e) {
            throw e;
        }

        // For example p = 0.5 gives z = 0, so with mu = 0 the result is exp(0) = 1.
        y = Math.exp(mu + sigma * y);
        
        if(Double.isInfinite(y) || Double.isNaN(y)){
            throw new FunctionException((byte) 5);
        }
        return y;
    }
}
