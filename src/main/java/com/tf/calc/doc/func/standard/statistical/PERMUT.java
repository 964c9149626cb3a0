/*
 * Computes the number of ordered selections of k items from n, n! / (n − k)!, as the product of
 * the k largest factors of n!. evaluate reads both numbers; permut truncates them to int after its
 * range checks and turns an overflowing product into error code 5.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class PERMUT extends Function {
    public PERMUT() {
        this.argMode = 1;
        setArgPattern((byte)1);
        setCategory((byte)1); 
    }
    protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
        try {
            double n = ((Number)args[0]).doubleValue();
            double k = ((Number)args[1]).doubleValue();
            
            return new Double(permut(n, k));
        } catch(FunctionException ex) {
        	return new ErrorValue(ex.getErrorCode());
        }
    }
    public int[] getArgumentKinds() {
        return new int[]{1, 1};
    }
    public int getMinArgCount() {
        return 1;
    }
    public boolean isVariableArgs() {
        return true;
    }
    public static synchronized double permut(double n, double k)
    throws FunctionException
    {
      if ((n > Integer.MAX_VALUE) || (n < Integer.MIN_VALUE) || 
        (k > Integer.MAX_VALUE) || (k < Integer.MIN_VALUE) || 
        (n < 0.0D) || (k < 0.0D) || 
        ((int)n < (int)k)) {
        // Any pair whose truncations are both 0 escapes the error here and yields 1 just below.
        if (((int)n != 0) || ((int)k != 0)) {
          throw new FunctionException((byte)5);
        }
      }
      if (((int)n == 0) && ((int)k == 0)) {
        return 1.0D;
      }
      int n_int = (int)n;
      int k_int = (int)k;
      double result = 1.0D;
      // Example: n = 5 and k = 2 multiply 4 × 5 = 20; k = 0 leaves the loop empty and returns 1.
      for (double i = n_int - k_int + 1; i <= n_int; i += 1.0D) {
        result *= i;
      }
      if ((Double.isInfinite(result)) || (Double.isNaN(result))) {
        throw new FunctionException((byte)5);
      }
      return result;
    }
}
