/*
 * One-tailed z-test: returns 1 minus the standard normal cumulative probability of z = (mean -
 * value) / sigma * sqrt(n). When a third argument is present, evaluate uses it as sigma. Otherwise
 * zTest estimates sigma as the sample standard deviation of the data before calling zTestTail. A
 * FunctionException becomes an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.basic.math.SUM;
import com.tf.calc.doc.func.basic.statistical.AVERAGE;
import com.tf.calc.doc.func.standard.math.SUMSQ;
import com.tf.cvcalc.base.formula.ErrorValue;

public class ZTEST extends Function {
     public ZTEST() {
          argMode = 1;
          setArgPattern((byte)46);
          setCategory((byte)1);
     }
     
     public int[] getArgTypes() {
          return new int[] {3, 1, 1};
     }
     
     public int getMinArgs() {
          return 2;
     }
     
     public boolean acceptsArrays() {
          return true;
     }
     
     protected final Object evaluate(EvalContext ctx, Object[] args, int sheet, int row, int col) {
          try {
               double[] dataArray = (double[])args[0];
               double value = ( (Number)args[1]).doubleValue();
               if (args.length == 3) {
                   double sigma = ( (Number)args[2]).doubleValue();
                   return new Double(zTestTail(dataArray, value, sigma));
               }else{
                   return new Double(zTest(dataArray, value));
               }
          } catch (FunctionException x) {
               return new ErrorValue(x.getErrorCode());
          }
     }
     
     private double zTestTail(double[] dataArray, double value, double sigma)
         throws FunctionException {
         double mean = AVERAGE.average(dataArray);
         // For example, mean 5, value 4, sigma 2 and 16 values give z = 0.5 * 4 = 2, so the result
         // is about 1 - 0.977 = 0.023.
         double z = ( (mean - value) / sigma) * Math.sqrt(dataArray.length);
         double answer;
         // When value is 0, the cumulative probability comes from BETAINV.normalCdf. For any other
         // value it comes from NORMDIST.normDist with mean 0 and standard deviation 1.
         if (value == 0) {
             answer = BETAINV.normalCdf(0, 1.0, z);
         }else{
             answer = NORMDIST.normDist(z, 0.0, 1.0, true);
         }
         answer = 1 - answer;
         if (Double.isInfinite(answer) || Double.isNaN(answer))
             throw new FunctionException((byte) 5);

         return answer;
     }

     // sigma is estimated from the sample standard deviation
     private double zTest(double[] dataArray, double value)
         throws FunctionException {
         // the sums are taken over each value's distance from the first, so that values lying
         // close together do not cancel
         double[] distances = VARS.distancesFromFirst(dataArray);
         double xSums = SUM.sum(distances);
         double xSumsSq = SUMSQ.sumOfSquares(distances);
         double sigma;
         double a, n;
         // a / n is the sample variance. For example, {1, 2, 3} becomes {0, 1, 2}, with sums 3 and
         // 5, giving (15 - 9)/6 = 1 and sigma = 1.
         a = dataArray.length * xSumsSq - xSums * xSums;
         n = (dataArray.length - 1.0) * dataArray.length;
         // Both one value and no values make n zero, so either raises error 1 before the square
         // root.
         if (n == 0.0) {
             throw new FunctionException((byte) 1);
         }
         sigma = Math.sqrt(a / n);
         double answer = 0.0;
         try {
             answer = zTestTail(dataArray, value, sigma);
         } catch (FunctionException e) {
             throw e;
         }
         return answer;
     }

     
}
