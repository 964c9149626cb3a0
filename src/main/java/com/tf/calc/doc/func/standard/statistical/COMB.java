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
  
  // Returns C(groupCount, itemCount).
  public static synchronized double combinations(int itemCount, int groupCount) throws FunctionException {
    
    double result = 1;
    
    // This uses C(n, t) = C(n, n-t) so the loop runs at most n/2 times. A negative count skips the
    // loop and gives 1.
    itemCount = itemCount > groupCount/2 ? groupCount-itemCount:itemCount;
    
    for(int i=1; i<=itemCount; i++) {
      // Every partial result is a whole binomial coefficient. For example, C(5, 2) goes 5/1 = 5,
      // then 5*4/2 = 10.
      result = result*(groupCount-i+1)/i;
    }
    
    
    if(Double.isInfinite(result) || Double.isNaN(result)) {
      throw new FunctionException((byte) 5);
    }
    
    return result;  
  }        
  
}
