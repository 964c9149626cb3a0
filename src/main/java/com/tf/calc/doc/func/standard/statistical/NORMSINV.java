/*
 * Computes NORMINV with mean 0 and standard deviation 1. evaluate reads one number, and normSInv
 * checks it, calls NORMINV.normInv and turns an infinite or NaN result into error code 5, which
 * evaluate returns as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class NORMSINV extends Function {
    public NORMSINV() {
        setArgPattern((byte)0);
        setCategory((byte)1); 
    }
    public int[] getArgumentKinds() {
        return new int[]{1};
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
  
            return new Double(normSInv(value_p));
        } catch(FunctionException ex) {
        	return new ErrorValue(ex.getErrorCode());
        }
    }
    public static synchronized double normSInv(double q)
    throws FunctionException
    {
      // The probability must lie strictly between 0 and 1; 0 or 1 itself gives error code 5.
      if ((q <= 0.0D) || (q >= 1.0D)) {
        throw new FunctionException((byte)5);
      }
      double dvresult = NORMINV.normInv(q, 0.0D, 1.0D);
      if ((Double.isInfinite(dvresult)) || (Double.isNaN(dvresult))) {
        throw new FunctionException((byte)5);
      }
      return dvresult;
    }
}
