/*
 * Computes a percentile of a data set by interpolating between neighbouring values of the sorted
 * set. evaluate gathers the values with STATISTICAL.collectValue and calls percentile, which
 * checks the inputs and sorts with QSORT, reordering the passed array in place. It turns the
 * percentage into a fractional index tp = percentage × (n − 1) and blends the two values around
 * it. An out-of-range index or a non-finite result gives error code 5.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class PERCENTILE extends Function {
    public PERCENTILE() {
        argMode = 1;
        setArgPattern((byte)88);
        setCategory((byte)1);
    }
    public int[] getArgumentKinds() {
        return new int[]{3, 1};
    }
    public int getMinArgCount() {
        return 1;
    }
    public boolean isVariableArgs() {
        return true;
    }
    protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
        
        try {
            double[] arrayInput = STATISTICAL.collectValue(ec, sheet, args[0]);
            double percentage = ((Number)args[1]).doubleValue();
            
            return new Double(percentile(arrayInput, percentage));
        } catch(FunctionException ex) {
        	return new ErrorValue(ex.getErrorCode());
        }
    }

    public static synchronized double percentile(double[] arrayInput, double percentage)
    throws FunctionException
    {
      int n = arrayInput.length;
      if ((n == 0) || (n > 8191) || (percentage < 0.0D) || (percentage > 1.0D)) {
        throw new FunctionException((byte)5);
      }
      double p = percentage * 100.0D;
      // With one value this is 100 / 0 = infinity, so tp is 0 and the single value is read at
      // index 0.
      double onePercent = 100.0D / (n - 1);
      // Example: n = 5 and percentage 0.3 give p 30, onePercent 25 and tp 1.2.
      double tp = p / onePercent;
      
      int indexLower = (int)tp;
      double interRange = 0.0D;
      double dvresult;
      try
      {
        if (n == 1)
        {
          dvresult = arrayInput[indexLower];
        }
        else
      {
        double[] array = QSORT.sort(arrayInput);
        // A percentage of 1 lands exactly on the last index, where indexLower + 1 would be out of
        // range.
        if (tp == n - 1) {
          return array[(n - 1)];
        }
        interRange = (array[(indexLower + 1)] - array[indexLower]) / 100.0D;
        // The division and multiplication by 100 cancel, leaving array[i] + (tp − i) × (array[i+1]
        // − array[i]). For sorted {1, 2, 3, 4, 5} and tp 1.2 that is 2 + 0.2 × 1 = 2.2.
        dvresult = interRange * ((tp - indexLower) * 100.0D) + array[indexLower];
      }
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        throw new FunctionException((byte)5);
      }
      if ((Double.isInfinite(dvresult)) || (Double.isNaN(dvresult))) {
        throw new FunctionException((byte)5);
      }
      return dvresult;
    }
}
