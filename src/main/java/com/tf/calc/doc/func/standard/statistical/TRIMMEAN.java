/*
 * Averages a data set after dropping the same number of values from each end of its sorted order.
 * evaluate collects the data with ValueCollector and reads the fraction in one of three ways: the
 * first value of a range, text parsed as a number, or a plain number. It then hands both to
 * trimMean.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;

public class TRIMMEAN extends Function {

     public TRIMMEAN() {
          argMode = 1;
          setArgPattern((byte)42);
          setCategory((byte)1);
     }
     
     public int[] getArgTypes() {
          return new int[] {3, 1};
     }
     
     public int getMinArgs() {
          return 1;
     }
     
     public boolean acceptsArrays() {
          return true;
     }
     
     protected final Object evaluate(EvalContext ctx, Object[] argss, int sheet, int row, int col) {
          try {
               Object[] args = (Object[])argss[0];
               double[] data = new ValueCollector(ctx, sheet, args[0], 0, 0).collect();
               double fraction;
               if (((Object[]) argss[0])[1] instanceof RangeRef) {
                   double[] tmp = new ValueCollector(ctx, sheet, ((Object[])argss[0])[1], 0, 0).collect();
                   // A range that yields no numbers gives error 2. Only its first collected value
                   // is used as the fraction.
                   if (tmp.length == 0) {
                      return new ErrorValue((byte) 2);
                   } else {
                       fraction = tmp[0];
                   }
               }else if (((Object[]) argss[0])[1] instanceof String) {
                   try {
                        fraction = Double.parseDouble((String)((Object[]) argss[0])[1]);
                   } catch (Exception x) {
                      // Text that Double.parseDouble rejects also gives error 2 instead of
                      // reaching trimMean.
                      return new ErrorValue((byte) 2);
                   }
               }else{
                   fraction = ((Number)((Object[]) argss[0])[1]).doubleValue();
               }
               return new Double(trimMean(data, fraction));
          } catch (FunctionException x) {
               return new ErrorValue(x.getErrorCode());
          }
     }
          
     public synchronized final static double trimMean(double[] data, double fraction) throws FunctionException{
          if( fraction < 0 || fraction > 1 ){
               throw new FunctionException((byte) 5);
          }
          double[] vals = QSORT.sort(data);
          // The cut per end is half of count times fraction, rounded down. With 10 values, 0.25
          // gives (int)1.25 = 1, so the middle 8 are averaged; 0.1 gives (int)0.5 = 0 and trims
          // nothing.
          int base = (int)((vals.length * fraction )/2);
          double result = 0;
          for(int i=base;i<vals.length-base;++i) {
               result += vals[i];
          }

          // Empty data, or a fraction of 1 with an even count (4 values give base 2), leaves
          // nothing to average and raises error 1. An odd count with fraction 1 keeps the single
          // middle value.
          if( vals.length - 2*base == 0 ){
               throw new FunctionException((byte) 1);
          }

          result = result / (vals.length - 2*base);
          if( Double.isInfinite(result) || Double.isNaN(result) ){
               throw new FunctionException((byte) 5);
          }
          return result;
     }


}
