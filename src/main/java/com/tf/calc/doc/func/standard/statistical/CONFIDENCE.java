/*
 * Computes the half-width of a normal confidence interval for a mean. confidenceInterval checks
 * alpha, the standard deviation and the sample size. It then finds the standard normal quantile at
 * alpha/2 through BETAINV.brentRoot and scales its magnitude by sd over the square root of the
 * rounded size.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the confidence interval for a population mean.
 */
public class CONFIDENCE extends Function {
  
  public CONFIDENCE() {
    super();
    
    argMode = 1;
    setArgPattern((byte)10);
    setCategory((byte)1);
  }
  
  public int[] getParamTypes() {
    return new int[] {1, 1, 1};
  }
  
  public int getMinArgCount() {
    return 3;
  }
  
  public boolean isVolatile() {
    return true;
  }
  
  protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col)
  {
    try {
      double alpha = ((Number) args[0]).doubleValue();
      double sd = ((Number) args[1]).doubleValue();
      double size = ((Number) args[2]).doubleValue();
      
      return new Double(confidenceInterval(alpha, sd, size));
    }
    catch (FunctionException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }
  
  public double confidenceInterval(double alpha, double sd, double size)
  throws FunctionException {
    
    if(alpha <= 0 || alpha >= 1 || sd <= 0 || size < 1) {
      throw new FunctionException((byte) 5);
    }  
    
    // Type 3 with mean 0 and deviation 1 is the standard normal CDF; solving at alpha/2 gives a
    // negative z, hence the abs below, e.g. alpha 0.05 gives about -1.96.
    double c = BETAINV.brentRoot(0, 1, 1, 1, 0.5*alpha, 3);
    
    // The size is rounded to a whole count first, so size 50.4 uses sqrt(50).
    return Math.abs(c)*(sd/(Math.sqrt(Math.round(size))));
    
  }
  
}
