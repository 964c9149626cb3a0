/*
 * Computes the probability that a discrete variable falls between lowerlimit and upperlimit
 * inclusive, the variable taking the values in x_array with the chances in prob_array. evaluate
 * reads both arrays and the limits; when the fourth argument is absent or MISSING_ARGUMENT it uses
 * lowerlimit as upperlimit, which gives the chance of exactly that value. probability checks the
 * arrays, checks that every chance lies in 0 to 1 and that the chances sum to 1, then adds the
 * chances of the values inside the limits.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class PROB extends Function {

    public PROB() {
        argMode = 1;
        setArgPattern((byte)44);
        setCategory((byte)18); 
    }
    
    public Object getDefaultValue(int position) {
        if (position == 2) {
            return NUMBER_ARG;
        }
        if (position == 3) {
            return MISSING_ARGUMENT;
        }
        return ARRAY_ARG;
    }
    
    public int[] getArgumentKinds() {
        return new int[]{2, 2, 1, 1};
    }
    
    public int getMinArgCount() {
        return 3;
    }
    
    public boolean isVariableArgs() {
        return true;
    }
    
    protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
        
        try {
            double[] x_array = (double[])args[0];
            double[] prob_array = (double[])args[1];
            double lowerlimit = ((Number)args[2]).doubleValue();
            double upperlimit = lowerlimit;
            if((args.length==4) && (args[3] != MISSING_ARGUMENT))
                upperlimit = ((Number)args[3]).doubleValue();
       
            return new Double(probability(x_array, prob_array, lowerlimit, upperlimit));
        } catch(FunctionException ex) {
            return new ErrorValue(ex.getErrorCode());
        }
    }

    public double probability(double[] x_array, double[] prob_array, double lowerlimit, double upperlimit)
    throws FunctionException
    {   
      // Both arrays empty, or lengths that differ, give error code 6; only one array empty gives
      // error code 5.
      if ((x_array.length == 0) && (prob_array.length == 0)) {
        throw new FunctionException((byte)6);
      }
      if ((x_array.length == 0) || (prob_array.length == 0)) {
        throw new FunctionException((byte)5);
      }
      double dresult = 0.0D;
      if (x_array.length != prob_array.length) {
        throw new FunctionException((byte)6);
      }
      double check_sum = 0.0D;
      for (int i = 0; i < prob_array.length; i++)
      {
        double act_prob = prob_array[i];
        if ((act_prob < 0.0D) || (act_prob > 1.0D)) {
          throw new FunctionException((byte)5);
        }
        check_sum += act_prob;
      }
      // The sum must be 1 within the binary error of adding the probabilities: 0.2 + 0.7 + 0.1 is
      // 0.9999999999999999.
      if (Math.abs(check_sum - 1.0D) > 1.0E-15) {
        throw new FunctionException((byte)5);
      }
      for (int i = 0; i < x_array.length; i++)
      {
        double value = x_array[i];
        // Example: values {1, 2, 3}, chances {0.2, 0.7, 0.1} and limits 2 and 3 add 0.7 and 0.1,
        // about 0.8. A lowerlimit above upperlimit matches nothing and returns 0.
        if ((lowerlimit <= value) && (value <= upperlimit)) {
          dresult += prob_array[i];
        }
      }
      if ((Double.isInfinite(dresult)) || (Double.isNaN(dresult)))
      {
        throw new FunctionException((byte)5);
      }
      return dresult;
    }
}
