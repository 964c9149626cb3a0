/*
 * Computes the Poisson probability of exactly x events, or of at most x, for mean lambda. evaluate
 * converts x with toInt and calls poisson, which adds terms e^−λ · λ^k / k!. factorial reads small
 * values from factorialTable, a static array it fills lazily, and larger ones from exp(logGamma(n
 * + 1)). factorial and logGamma are static synchronized, so their calls are serialised on the
 * class.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class POISSON extends Function {

    /**
     * Index of the last filled table entry: 0! through 12! are given, and later entries start at 0
     * until filled on demand.
     */
    private static final int precomputedFactorialCount = 12; 
    private static final double[] factorialTable = { 
               1.0, 1.0, 2.0, 6.0, 24.0, 120.0, 720.0, 5040.0, 40320,
               362880.0, 3628800.0, 39916800.0, 479001600.0, 0.0, 0.0,
               0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
               0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
    
    public POISSON() {
        this.argMode = 1;
        setArgPattern((byte)36);
        setCategory((byte)8); 
    }
    
    public Object getDefaultValue(int position) {
        if (position == 2) {
            return BOOLEAN_ARG;
        }
        return NUMBER_ARG;
    }  
    
    public int[] getArgumentKinds() {
        return new int[]{1, 1, 1};
    }
    
    public int getMinArgCount() {
        return 1;
    }
    
    public boolean isVariableArgs() {
        return true;
    }
    
    protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
        try {
            int x = toInt((Number)args[0]);
            double mean = ((Number)args[1]).doubleValue();
            boolean cumulative = ((Boolean)args[2]).booleanValue();
            
            return new Double(poisson(x, mean, cumulative));
            
        } catch(FunctionException fex) {
        	return new ErrorValue(fex.getErrorCode());
        }
    }
    public double poisson(int x, double lambda, boolean cumulative)
    throws FunctionException
    {
      // 170! is about 7.3e306, the largest factorial a double holds; a larger x, a negative x or a
      // negative lambda gives error code 5.
      if ((x >= 0) && (x <= 170) && 
        (lambda >= 0.0D))
      {
        double dresult = 0.0D;
        double prefacor = Math.exp(-lambda);
        if (cumulative) {
          for (int k = 0; k <= x; k++) {
            // Example: lambda 2 and x 1, cumulative, give e^−2 × (1 + 2) ≈ 0.406.
            dresult += prefacor * Math.pow(lambda, k) / factorial(k);
          }
        } else {
          dresult = prefacor * Math.pow(lambda, x) / factorial(x);
        }
        if ((Double.isInfinite(dresult)) || (Double.isNaN(dresult)))
        {
          throw new FunctionException((byte)5);
        }
        return dresult;
      }
      throw new FunctionException((byte)5);
    }
    public static synchronized double factorial(int iValue)
    {
      double dvresult = 0.0D;
      try
      {
        // Gamma(n + 1) equals n!, so above 32 the table is bypassed.
        if (iValue > 32)
        {
          dvresult = logGamma(iValue + 1.0D);
          dvresult = Math.exp(dvresult);
        }
        else
        {
          // fill the table lazily beyond the precomputed entries
          for (int i = precomputedFactorialCount; i < iValue; i++) {
            // Each call rewrites entries 13 to iValue from the entry before; factorial(14) sets
            // [13] = 12! × 13 and [14] = 13! × 14, while 12 or less skips the loop.
            factorialTable[(i + 1)] = 
            
              (factorialTable[i] * (i + 1));
          }
          dvresult = factorialTable[iValue];
        }
      }
      catch (Exception e) {}
      // If logGamma threw, this is still 0, which makes the division in poisson infinite or NaN
      // and so gives error code 5.
      return dvresult;
    }
    // Lanczos approximation of ln(Gamma(z))
    public static synchronized double logGamma(double z)
    throws Exception
    {
      double[] values = { 1.000000000190015D, 
        76.18009172947146D, 
        -86.50532032941678D, 
        24.01409824083091D, 
        -1.231739572450155D, 
        0.001208650973866179D, 
        -5.395239384953E-006D, 
        2.5066282746310007D };
      double y = z;
      double x = z;
      double tz = x + 5.5D;
      // With aa, the result has the terms (z + 0.5) · ln(z + 5.5) − (z + 5.5). The loop adds
      // values[j] / (z + j) for j = 1 to 6, and values[7] is the square root of 2 pi.
      double aa = tz - (x + 0.5D) * Math.log(tz);
      double bb = values[0];
      for (int j = 1; j < 7; j++)
      {
        y += 1.0D;
        bb += values[j] / y;
      }
      double dvresult = -aa + Math.log(values[7] * bb / x);
      if ((Double.isInfinite(dvresult)) || 
        (Double.isNaN(dvresult))) {
        throw new FunctionException((byte)5);
      }
      return dvresult;
    }
}
