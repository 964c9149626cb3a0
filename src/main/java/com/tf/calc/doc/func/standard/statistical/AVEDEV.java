package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Computes the average of the absolute-value deviations around the sample
 * mean. This function computes deviations from the arithmetic mean only.
 */
public class AVEDEV extends Function {

  /**
   * AVEDEV takes a single parameter; evaluate reads it as an array and collects its numeric
   * values.
   */
  public AVEDEV() {
    super();

    argMode = 1;
    setArgPattern((byte) 98);
    setCategory((byte) 1);
  }

  public int[] getParamTypes() {
    return new int[] { 6 };
  }

  public int getMinArgCount() {
    return 1;
  }

  public boolean isVolatile() {
    return false;
  }

  protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
    
    try {
      ValueCollector collector = new ValueCollector(ec, sheet, (Object[])args[0], 0, 0);
      double[] values = collector.collect();
      return new Double(averageAbsDeviation(values));
    } catch (FunctionException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }
  
  /**
   * Calculates average of the absolute-value deviations around the sample mean.
   * 
   * @param values sample values
   */
  public static final synchronized double averageAbsDeviation(double[] values)
      throws FunctionException {
    
    try {
      // Compute mean.
      double sum = 0;
      for (int i = 0; i < values.length; i++) {
        sum += values[i];
      }

      // An empty sample gives 0/0 = NaN here, which the check below turns into an error.
      double avg = sum / values.length;
      
      // Compute average of the absolute-value deviations around the sample mean.
      sum = 0;
      for (int i = 0; i < values.length; i++) {
        sum += Math.abs(values[i] - avg);
      }

      double retVal = sum / values.length;

      // Example: values {1, 2, 6} have mean 3 and deviations 2, 1 and 3, so the result is 2.
      if (Double.isInfinite(retVal) || Double.isNaN(retVal)) {
        throw new FunctionException((byte) 5);
      }
      
      return retVal;
    } catch (Exception e) {
      // Any exception raised in the block gets the same error code as a non-finite result.
      throw new FunctionException((byte) 5);
    }


  }

}
