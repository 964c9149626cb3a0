/*
 * Computes where a value stands within a data set, as a fraction from 0 at the smallest element to
 * 1 at the largest. evaluate gathers the set, reads the value and an optional significance (3 when
 * absent), and calls percentRank. percentRank sorts the set with QSORT, finds the sorted pair
 * around the value with findBracket and interpolates the index within that pair. It passes the
 * result with the significance to TRUNC.truncate.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.basic.math.TRUNC;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class PERCENTRANK extends Function {

    public PERCENTRANK() {
        setArgPattern((byte)89);
        setCategory((byte)1); 
    }
    
    public Object getDefaultValue(int position) {
        if(position == 2)
            return new Double(3D);  
        return NUMBER_ARG;
    }  
    public int[] getArgumentKinds() {
        return new int[]{3, 1, 1};
    }
    public int getMinArgCount() {
        return 1;
    }
    public boolean isVariableArgs() {
        return true;
    }
    
    protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
        
        try {
             double[] arrInput = STATISTICAL.collectValue(ec, sheet, args[0]);
             double dX = ((Number)args[1]).doubleValue();
             
             int iSignificance = 3;
             if(args.length == 3)
                iSignificance = toInt((Number)args[2]);

            return new Double(percentRank(arrInput, dX, iSignificance));
        } catch(FunctionException ex) {
        	return new ErrorValue(ex.getErrorCode());
        }
    }
    public static final synchronized double percentRank(double[] array_input, double data_x, int significance)
    throws FunctionException
    {
      double lower_percentage_rank = 0.0D;
      double d0rank = 0.0D;
      // An empty set or a significance of 0 or less gives error code 5.
      if ((array_input.length == 0) || (significance <= 0)) {
        throw new FunctionException((byte)5);
      }
      double[] array = QSORT.sort(array_input);
      
      int embrace_j_up = findBracket(array, data_x);
      double dvresult;
      if (embrace_j_up == -1)
      {
        dvresult = 1.0D;
      }
      else if (embrace_j_up == -2)
      {
        // Reached when the value lies below the smallest element or above the largest.
        throw new FunctionException((byte)6);
      }
      else
      {
        d0rank = (data_x - array[embrace_j_up]) / (array[(embrace_j_up + 1)] - array[embrace_j_up]);
        // An exact hit on array[i] counts as fraction 0; this also replaces the 0 / 0 = NaN that a
        // repeated value at i and i + 1 would give.
        if (data_x - array[embrace_j_up] == 0.0D) {
          d0rank = 0.0D;
        }
        lower_percentage_rank = 100.0D / (array.length - 1);
        // Example: sorted {1, 2, 4, 8} and x = 3 give i = 1, fraction (3 − 2) / (4 − 2) = 0.5, and
        // (100 / 3) × 1.5 / 100 = 0.5. x = 8 gives i = 2, fraction 1 and a rank of 1.0.
        dvresult = lower_percentage_rank * (embrace_j_up + d0rank) / 100.0D;
        dvresult = TRUNC.truncate(dvresult, significance);
      }
      if ((Double.isInfinite(dvresult)) || (Double.isNaN(dvresult))) {
        throw new FunctionException((byte)5);
      }
      return dvresult;
    }
    // Returns the index i with sorted_array[i] <= value <= sorted_array[i + 1],
    // -1 if value equals the last element and -2 if value is outside the array.
    private static final synchronized int findBracket(double[] sorted_array, double value)
    {
      int j = sorted_array.length;
      for (int i = 0; i < j - 1; i++) {
        if ((sorted_array[i] <= value) && (sorted_array[(i + 1)] >= value)) {
          return i;
        }
      }
      // With two or more elements the loop already returns j − 2 for a value equal to the last
      // one, so -1 comes only from a one-element set equal to the value.
      if (sorted_array[(j - 1)] == value) {
        return -1;
      }
      return -2;
    }
}
