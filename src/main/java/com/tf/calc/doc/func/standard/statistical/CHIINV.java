/*
 * Inverts the chi-squared upper-tail probability. chiSquareInverse checks the probability and
 * degrees of freedom, then asks BETAINV.brentRoot for the point where Q(df/2, t/2) equals the
 * probability. evaluate turns any FunctionException into an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the inverse of the one-tailed probability of the chi-squared distribution.
 */
public class CHIINV extends Function {
  
  public CHIINV() {
    super();
    
    argMode = 1;
    setArgPattern((byte)1);
    setCategory((byte)1);
  }
  
  public int[] getParamTypes() {
    return new int[] {1, 1};
  }
  
  public int getMinArgCount() {
    return 1;
  }
  
  public boolean isVolatile() {
    return true;
  }
  
  protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col)
  {
    try {
      double retVal = 0;
      
      double probability = ((Number) args[0]).doubleValue();
      // Read as a double and not truncated, unlike CHIDIST, which converts df with toLong.
      double df = ((Number) args[1]).doubleValue();
      
      retVal = chiSquareInverse(probability, df);
      
      // Returning result
      return new Double(retVal);
    }
    catch (FunctionException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }
  
  public double chiSquareInverse(double probability, double df) throws FunctionException {

    if(probability <= 0 || probability > 1 || df < 1 || df > 10000000000.0)
    {
      throw new FunctionException((byte) 5);
    }  
    
    // Type 2 compares gammaQ(df/2, t * 0.5) with the probability, so the t returned is the
    // chi-squared value itself; the second shape argument is unused by that type.
    double result = BETAINV.brentRoot(0.5*df, 0, 1, 0.5, probability, 2);
    if(Double.isInfinite(result) || Double.isNaN(result)) {
      throw new FunctionException((byte) 5);
    }
    
    return result;  
  }
  
}
