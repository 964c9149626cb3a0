/*
 * Computes the Pearson correlation coefficient of two equal-length sets. evaluate takes both
 * arguments as double arrays and calls pearson, which shifts each set and gathers all five sums in
 * one pass. It returns (n·Σxy − Σx·Σy) / sqrt((n·Σx² − (Σx)²)(n·Σy² − (Σy)²)). Unequal lengths
 * give error code 6; a zero denominator, as from a set whose values are all equal, gives error
 * code 1.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class PEARSON extends Function {
    public PEARSON() {
        this.argMode = 1;
        this.arrayMode = ARRAY_ARG;
        setArgPattern((byte)9);
        setCategory((byte)17); 
    }
    public int[] getArgumentKinds() {
        return new int[]{2, 2};
    }
    public int getMinArgCount() {
        return 1;
    }
    public boolean isVariableArgs() {
        return false;
    }
    protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
        try {
            double[] array_x = (double[])args[0];
            double[] array_y = (double[])args[1];
            
            return new Double(pearson(array_x, array_y));
        } catch(FunctionException ex) {
        	return new ErrorValue(ex.getErrorCode());
        }
    }

    public static synchronized double pearson(double[] array_x, double[] array_y)
    throws FunctionException
    {   
      double sumXY = 0.0D;
      double sumX2 = 0.0D;
      double sumY2 = 0.0D;
      double sumX = 0.0D;
      double sumY = 0.0D;
      if (array_x.length != array_y.length) {
        throw new FunctionException((byte)6);
      }
      // Each value is taken as its distance from the first of its set, which leaves r as it is
      // but keeps values lying close together, such as dates, from cancelling.
      array_x = VARS.distancesFromFirst(array_x);
      array_y = VARS.distancesFromFirst(array_y);
      int n = array_x.length;
      for (int i = 0; i < n; i++)
      {
        sumXY += array_x[i] * array_y[i];
        sumX2 += array_x[i] * array_x[i];
        sumY2 += array_y[i] * array_y[i];
          
        sumX += array_x[i];
        sumY += array_y[i];
      }
      // Example after shifting: x = {0, 1, 2} and y = {0, 2, 4} give Σxy 10, Σx 3, Σy 6, Σx² 5 and
      // Σy² 20. The numerator is 30 − 18 = 12, the denominator (15 − 9)(60 − 36) = 144, and r = 12
      // / 12 = 1.
      double numerator = n * sumXY - sumX * sumY;
      double denominator = (n * sumX2 - sumX * sumX) * (n * sumY2 - sumY * sumY);
      if (denominator == 0.0D) {
        throw new FunctionException((byte)1);
      }
      return numerator / Math.sqrt(denominator);
    }
}
