/*
 * Computes the lognormal cumulative distribution: evaluate reads x, the mean and the standard
 * deviation and hands them to lognormCdf, which standardises ln x and looks the result up with
 * NORMSDIST.normSDist. Failures come back as error values carrying the exception's code.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * This is the cumulative lognormal distribution function.
 */

public class LOGNORMDIST extends Function{

  /**
   *  constructor.
   */
  public LOGNORMDIST(){
    super();
    argMode = 1;
    setArgPattern((byte)10);
    setCategory((byte)1);
  }

  
  public int[] getParamTypes() {
    return new int[] {
      1, // x
      1, // mean
      1, // sd
    };
  }

  
  public int getMinArgCount() {
      return 3;
   }  


  public boolean isVolatile() {
      return true;
  }

  
  protected final Object evaluate(EvalContext context, Object[] args, int curSheetIdx, int curRow,
    int curCol) {
    
    Object result = null;
      try{
          double x = ((Number)args[0]).doubleValue();

          double mean = ((Number) args[1]).doubleValue();
          double sd = ((Number) args[2]).doubleValue();

          result = new Double(lognormCdf(x, mean, sd));
      }catch(FunctionException e){
          return new ErrorValue(e.getErrorCode());
      }    

    return result;
  }


  public static final synchronized double lognormCdf(double x, double mean, 
     double sd) throws FunctionException{

	    if(x<=0 || sd<=0)
	         throw new FunctionException((byte) 5);

	     // The mean must lie strictly within 2^31 standard deviations of zero; for sd = 1, a mean
	     // of 3e9 exceeds 2147483648 and gives error code 5.
	     double highregion = (Math.pow(2,31))*sd;
	     double lowregion = -1*(Math.pow(2,31))*sd;
	    if (mean>=highregion||mean<=lowregion){
	         throw new FunctionException((byte) 5);}


      double result = 0;


      // For x = 1, mean = 0 and sd = 1, ln x is 0, so u is 0 and the result is 0.5.
      double u = (Math.log(x)-mean)/sd;

       result = NORMSDIST.normSDist(u);

        // Tail probabilities below 1e-9 are reported as exactly 0.
        if(result < 1.0E-9)
         result = 0;

      if(Double.isInfinite(result) || Double.isNaN(result)){
        throw new FunctionException((byte) 5);
      }
    return result;
  }
}
