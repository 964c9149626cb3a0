/*
 * Gives the upper-tail probability of the chi-squared distribution. evaluate reads x and the
 * degrees of freedom, and chiSquareDist returns Q(df/2, x/2) from BETAINV.gammaQ. Bad input or a
 * non-finite result becomes a FunctionException, which evaluate turns into an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the one-tailed probability of the chi-squared distribution.
 */
public class CHIDIST extends Function {
  
  public CHIDIST() {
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
      
      double x = ((Number) args[0]).doubleValue();
      long df = toLong((Number) args[1]);
      
      retVal = chiSquareDist(x, df);
      
      // Returning result
      return new Double(retVal);
    }
    catch (FunctionException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }
  
  public static double chiSquareDist(double x, long df) throws FunctionException {
    
    // df must lie in [1, 10^10); for example x 2 with df 2 gives Q(1, 1) = e^-1, about 0.368.
    if(x < 0 || df < 1 || df >= Math.pow(10,10)) {
      throw new FunctionException((byte) 5);
    }
    
    double result = BETAINV.gammaQ(df*0.5, x*0.5);
    
    if(Double.isInfinite(result) || Double.isNaN(result)) {
      throw new FunctionException((byte) 5);
    }
    
    return result;  
  }
  
}
