/*
 * Maps a probability q, with mean mue and standard deviation sigma, to a value through
 * BETAINV.brentRoot. evaluate reads three numbers and calls normInv. normInv checks the ranges,
 * hands the search to brentRoot and turns an infinite or NaN result into error code 5. Error codes
 * reach the sheet as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class NORMINV extends Function {
    public NORMINV() {
        this.argMode = 1;
        setArgPattern((byte)10);
        setCategory((byte)1); 
    }
    public int[] getArgumentKinds() {
        return new int[]{1, 1, 1};
    }
    public int getMinArgCount() {
        return 1;
    }
    public boolean isVariableArgs() {
        return true;
    }
    protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
        try {
            double value_p = ((Number)args[0]).doubleValue();
            double mue = ((Number)args[1]).doubleValue();
            double sigma = ((Number)args[2]).doubleValue();
            
            return new Double(normInv(value_p, mue, sigma));
        } catch(FunctionException ex) {
        	return new ErrorValue(ex.getErrorCode());
        }
    }
    public static synchronized double normInv(double q, double mue, double sigma)
    throws FunctionException
    {
      // q must lie strictly between 0 and 1 and sigma must be positive; q of exactly 0 or 1 gives
      // error code 5.
      if ((sigma <= 0.0D) || (q <= 0.0D) || (q >= 1.0D)) {
        throw new FunctionException((byte)5);
      }
      double dvresult = BETAINV.brentRoot(mue, sigma, 1.0D, 1.0D, q, 3);
      if ((Double.isInfinite(dvresult)) || (Double.isNaN(dvresult))) {
        throw new FunctionException((byte)5);
      }
      return dvresult;
    }
}
