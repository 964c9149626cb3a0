/*
 * Computes the negative binomial probability of number_f failures before the number_s-th success,
 * each trial succeeding with the given probability. evaluate converts the two counts with toInt,
 * checks the unconverted values and calls negativeBinomialDist. negativeBinomialDist checks the
 * probability and returns C · p^s · (1 − p)^f, with C from COMB.combinations. Any
 * FunctionException reaches the sheet as an ErrorValue carrying its code.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class NEGBINOMDIST extends Function {

    public NEGBINOMDIST() {
        this.argMode = 1;
        setArgPattern((byte)10);
        setCategory((byte)1); 
    }
    
    public int[] getArgumentKinds() {
        return new int[]{1, 1, 1};
    }
    
    public int getMinArgCount() {
        return 3;
    }
    
    public boolean isVariableArgs() {
        return true;
    }
    
    protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
        
        try {
            int numberF = toInt((Number)args[0]);
            int numberS = toInt((Number)args [1]);
            double probability = ((Number)args[2]).doubleValue();
            
            double rawNumberF = ((Number)args [0]).doubleValue();
            double rawNumberS = ((Number)args [1]).doubleValue();
            // The test uses the unconverted values, so a success count such as 0.5 is rejected
            // here whatever toInt makes of it.
            if(rawNumberF < 0 || rawNumberS < 1)
                throw new FunctionException((byte) 5);
  
            return new Double(negativeBinomialDist(numberF, numberS, probability));
        } catch(FunctionException ex) {
        	return new ErrorValue(ex.getErrorCode());
        }
    }
   public static final double negativeBinomialDist(int number_f, int number_s, double probability)
   throws FunctionException
   {
     // Both ends are excluded: a probability of 0 or of 1 gives error code 5.
     if ((probability <= 0.0D) || (probability >= 1.0D)) {
       throw new FunctionException((byte)5);
     }
     // Keeps the upper COMB.combinations argument from going below 0; no failures at all, with
     // one success, is a valid count (C(0, 0) = 1).
     if (number_f + number_s - 1 < 0) {
       throw new FunctionException((byte)5);
     }
     // Example: 2 failures, 3 successes and p = 0.5 give the combination count 6 (upper argument
     // 4, lower 2), then 6 × 0.125 × 0.25 = 0.1875.
     return COMB.combinations(number_s - 1, number_f + number_s - 1) * 
       (Math.pow(probability, number_s) * Math.pow(1.0D - probability, number_f));
   }
}
