package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;

/**
 * Returns the number of combinations for a given number of items.
 * 
 * C(n, t) = n! / (t! * (n-t)!)
 * 
 * Where:
 * n is a number of items;
 * t is a number of items in each group.
 */
public class COMB {
  
  // Returns C(total, chosen).
  public static synchronized double combinations(int chosen, int total) throws FunctionException {
    
    double result = 1;
    
    // This uses C(n, t) = C(n, n-t) so the loop runs at most n/2 times. A negative count skips the
    // loop and gives 1.
    chosen = chosen > total/2 ? total-chosen:chosen;
    
    for(int i=1; i<=chosen; i++) {
      // Every partial result is a whole binomial coefficient. For example, C(5, 2) goes 5/1 = 5,
      // then 5*4/2 = 10.
      result = result*(total-i+1)/i;
    }
    
    
    if(Double.isInfinite(result) || Double.isNaN(result)) {
      throw new FunctionException((byte) 5);
    }
    
    return result;  
  }        
  
}
