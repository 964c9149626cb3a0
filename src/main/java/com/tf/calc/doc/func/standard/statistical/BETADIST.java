package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class BETADIST extends Function {

  private static final double TOLERANCE = 1.0E-7;
  private static final int MAX_ITERATIONS = 100;
  
  
  public BETADIST() {
    super();
    argMode = 1;
    setArgPattern((byte) 28);
    setCategory((byte) 1);
  }
  
  /**
   * Index 4 is the upper bound b and defaults to oneDefault; every other index gets defaultArg.
   */
  public Object getDefaultArg(int argIdx) {
    if(argIdx == 4) {
      return MISSING_ARGUMENT;
    }
    return NUMBER_ARG;
  }
  
  public int[] getParamTypes() {
    return new int[] {
        1, 1, 1, 1, 1
    };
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
      double value = ((Number) args[0]).doubleValue();
      double alpha = ((Number) args[1]).doubleValue();
      double beta = ((Number)args[2]).doubleValue();
      double a = 0.0;
      // The bounds a and b are optional, and without them the interval is [0, 1].
      if (args.length >= 4) {
        a = ((Number) args[3]).doubleValue();  
      }
      double b = 1.0;
      if(args.length == 5) {
        b = ((Number) args[4]).doubleValue();
      }  
      
      return new Double(betaDist(value, alpha, beta, a, b));
    } 
    catch (FunctionException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }

  /**
   * @param x BETADIST function argument
   * @param alpha BETADIST function argument
   * @param beta BETADIST function argument
   * @param a BETADIST function argument
   * @param b BETADIST function argument
   * @return BETADIST function result
   * @throws FunctionException
   */
  public static synchronized double betaDist(double x, double alpha, double beta,
      double a, double b) throws FunctionException
  {

    // This rejects non-positive shape parameters and an x outside [a, b]. It also rejects a == b,
    // which would divide by zero below.
    if (alpha <= 0 || beta <= 0 || x < a || x > b || a == b) {
      throw new FunctionException((byte) 5);
    }
    // This rescales x onto [0, 1]. For example, x = 3 with a = 2 and b = 6 gives 0.25.
    double result = incompleteBeta(alpha, beta, (x - a) / (b - a));

    if (Double.isInfinite(result) || Double.isNaN(result)) {
      throw new FunctionException((byte) 5);
    }
    return result;
  }

  
  /**
   * @param a alpha
   * @param b beta
   * @param x value
   * @return regularized incomplete beta function Ix(a,b)
   */
  public static synchronized double incompleteBeta(double a, double b, double x) {
    double result = 0.0;
    try {
      double beta_gam = 0;
      // At x = 0 or 1 the logs would be infinite, so the prefactor stays 0 and the branches below
      // give exactly 0 at x = 0 and 1 at x = 1.
      if (x != 0.0 && x != 1.0) {
        beta_gam = Math.exp(GAMMALN.gammaLn(a + b) - GAMMALN.gammaLn(a) - GAMMALN.gammaLn(b)
            + a * Math.log(x) + b * Math.log(1.0 - x));
      }

      // The fraction is evaluated directly below this split point. Above it the code uses the
      // symmetry I_x(a,b) = 1 - I_(1-x)(b,a), so the fraction is always evaluated where it
      // converges quickly.
      if (x < (a + 1.0) / (a + b + 2.0)) {
        result = beta_gam * betaContinuedFraction(a, b, x) / a;
      } else {
        result = 1.0 - beta_gam * betaContinuedFraction(b, a, (1.0 - x)) / b;
      }
      
    } catch (Exception ignore) {
      // do nothing
    }
    // If any exception occurs in the calculation, the result stays 0.0.
    return result;
  }
  
  
  /**
   * This evaluates the incomplete beta continued fraction by Lentz's method. It stops when a
   * correction factor is within TOLERANCE of 1 or after MAX_ITERATIONS steps, and it returns the
   * last partial value either way.
   */
  public static synchronized double betaContinuedFraction(double a, double b, double x) {

    // Denominators smaller than FPMIN are replaced by FPMIN so that the reciprocals below stay
    // finite.
    double FPMIN = Float.MIN_VALUE;
    double apb = a + b, ap1 = a + 1, am1 = a - 1, az = 1, d = 1.0 - apb * x / ap1;
    
    if (Math.abs(d) < FPMIN) {d = FPMIN;}
    d = 1 / d;
    double h = d;
    for (int m = 1; m <= MAX_ITERATIONS; m++) {
      int m2 = 2 * m;
      // This is the even-numbered coefficient of the fraction; the odd-numbered one follows
      // further down.
      double aa = m * (b - m) * x / ((am1 + m2) * (a + m2));
      d = 1.0 + aa * d;
      if (Math.abs(d) < FPMIN) d = FPMIN;
      az = 1.0 + aa / az;
      if (Math.abs(az) < FPMIN) az = FPMIN;
      d = 1.0 / d;
      h *= d * az;
      
      aa = -(a + m) * (apb + m) * x / ((a + m2) * (ap1 + m2));
      d = 1.0 + aa * d;
      if (Math.abs(d) < FPMIN) d = FPMIN; 
      az = 1.0 + aa / az;
      if (Math.abs(az) < FPMIN) az = FPMIN;
      d = 1.0 / d;
      double del = d * az;
      h *= del; 
      if (Math.abs(del - 1.0) < TOLERANCE) break;
    }
    
    return h;

  }
  
}
