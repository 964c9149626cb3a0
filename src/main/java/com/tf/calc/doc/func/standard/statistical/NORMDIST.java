/*
 * Computes the normal density, or the cumulative normal distribution, at x for mean mue and
 * standard deviation sigma. evaluate unpacks four arguments and calls normDist, which
 * range-checks, delegates to integrateNormal and turns an infinite or NaN result into error code
 * 5. The cumulative value is 0.5 plus or minus the area between mue and x. That area comes from a
 * composite 8-point Newton-Cotes rule whose panel count rises until two successive sums agree
 * within tolerance. maxIterations and tolerance are public static fields, so changing them affects
 * every caller.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class NORMDIST extends Function {

    /**
     * The panel loop runs nn from 1 to maxIterations - 1, so at most 99 passes with this value.
     */
    public static int maxIterations = 100;
    /**
     * Compared with the change between successive unnormalised sums, before the division by sigma
     * times the square root of 2 pi.
     */
    public static double tolerance = 1.E-10D;
    
    public NORMDIST() {
        this.argMode = 1;
        setArgPattern((byte)35);
        setCategory((byte)9);
    }
    
    public Object getDefaultValue(int position) {
        if (position == 3) {
            return BOOLEAN_ARG;
        }
        return NUMBER_ARG;
    }
    
    public int[] getArgumentKinds() {
        return new int[]{1, 1, 1, 1};
    }
    
    public int getMinArgCount() {
        return 1;
    }
    
    public boolean isVariableArgs() {
        return true;
    }
    
    protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
        try {
            double x = ((Number)args[0]).doubleValue();
            double mue = ((Number)args[1]).doubleValue();
            double sigma = ((Number)args[2]).doubleValue();
            boolean cumulative = ((Boolean)args[3]).booleanValue();
            
            return new Double(normDist(x, mue, sigma, cumulative));
        } catch(FunctionException ex) {
        	return new ErrorValue(ex.getErrorCode());
        }
    }
    
    public static double normDist(double x, double mue, double sigma, boolean cumulative) throws FunctionException 
    {
      // 2^31 = 2147483648; with mue 0 and sigma 1, a cumulative x must lie strictly between -2^31
      // and 2^31.
      double block_basis = Math.pow(2.0D, 31.0D);
      if (cumulative) {
        double x_block_right_end = 
        
          block_basis * sigma + mue;
        double x_block_left_end = -1.0D * (block_basis * sigma - mue);
        if ((x >= x_block_right_end) || (x <= x_block_left_end)) {
          throw new FunctionException((byte)5);
        }
      }
      if (sigma <= 0.0D) {
        throw new FunctionException((byte)5);
      }
      double dvresult = integrateNormal(x, mue, sigma, cumulative);
      if ((Double.isInfinite(dvresult)) || (Double.isNaN(dvresult))) {
        throw new FunctionException((byte)5);
      }
      return dvresult;
    }
    
    private static double integrateNormal(double x, double mue, double sigma, boolean cumulative)
    {
      double[] coeffs = new double[8];
      double[] fvalues = new double[8];
      
      // weights of the 8-point closed Newton-Cotes rule
      coeffs[7] = 0.043460648D; coeffs[0] = 0.043460648D;
      coeffs[6] = 0.207002315D; coeffs[1] = 0.207002315D;
      coeffs[5] = 0.0765625D; coeffs[2] = 0.0765625D;
      coeffs[4] = 0.172974537D; coeffs[3] = 0.172974537D;
      if (cumulative)
      {
        // The interval has zero width here, so the half area is returned directly.
        if (x == mue) {
          return 0.5D;
        }
        double left;
        double right;
        // Integrating from the smaller end to the larger keeps dh positive; the side of x is
        // restored by subtracting the area from 0.5 or adding it.
        if (x < mue)
        {
          left = x;
          right = mue;
        }
        else
        {
          left = mue;
          right = x;
        }
        double d0result = 10.0D;
        for (short nn = 1; nn < maxIterations; nn = (short)(nn + 1))
        {
          // Each of the nn panels of width dh gets 8 points da apart, both ends included. For left
          // 0, right 1 and nn 2, dh is 0.5 and the points run 0, 0.0714, ..., 0.5, then 0.5 to 1.
          double dh = (right - left) / nn;
          double da = dh / 7.0D;
          double d1result = 0.0D;
          for (short n = 1; n < nn + 1; n = (short)(n + 1))
          {
            double inside1 = 0.0D;
            for (short nx = 0; nx < 8; nx = (short)(nx + 1))
            {
              double xx = left + dh * (n - 1) + da * nx;
              
              fvalues[nx] = Math.exp(-(xx - mue) * (xx - mue) / sigma / sigma / 2.0D);
              // The weights add up to 1, so each panel adds dh times a weighted mean of its 8
              // values.
              inside1 += dh * coeffs[nx] * fvalues[nx];
            }
            d1result += inside1;
          }
          if (Math.abs(d0result - d1result) < tolerance)
          {
            // 2.506628275 is sqrt(2 * pi)
            if (x < mue) {
              return 0.5D - d1result / sigma / 2.506628275D;
            }
            return 0.5D + d1result / sigma / 2.506628275D;
          }
          d0result = d1result;
        }
        // The passes do not converge within maxIterations - 1 passes only far in a tail (x more
        // than about 110 sigma from mue), where the whole half of the curve lies between mue and
        // x: the result is 0 left of mue and 1 right of it.
        return (x < mue) ? 0.0D : 1.0D;
      }
      // Example: x = mue and sigma 1 give 1 / 2.506628275 ≈ 0.3989.
      return Math.exp(-(x - mue) * (x - mue) / sigma / sigma / 2.0D) / sigma / 2.506628275D;
    }
}
