package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.calc.doc.func.basic.math.SUM;
import com.tf.calc.doc.func.standard.math.SUMSQ;
import com.tf.cvcalc.base.formula.ErrorValue;

public class VARP extends Function {

     public VARP() {
          argMode = 1;
          setArgPattern((byte)98);
          setCategory((byte)1);
     }

     public int[] getArgTypes() {
          return new int[] {6};
     }

     public int getMinArgs() {
          return 1;
     }

     public boolean acceptsArrays() {
          return false;
     }

     protected final Object evaluate(EvalContext ctx, Object[] args, int sheet, int row, int col) {
          try {
               Object[] args1 = (Object[]) args[0];

               ValueCollector vc = new ValueCollector(ctx, sheet, args1, 0, 0);

               return new Double(populationVariance(vc.collect()));
          } catch (FunctionException x) {
               return new ErrorValue(x.getErrorCode());
          }
     }

     /**
      * Population variance by the one-pass formula (n*sum(x^2) - (sum x)^2)/n^2, each x taken as
      * its distance from the first value so that values lying close together do not cancel. For
      * example, {1, 2, 3} as {0, 1, 2} gives (3*5 - 9)/9 = 0.667. Empty input is rejected with
      * error 1, but only after both sums are computed.
      */
     public synchronized static final double populationVariance(double arg[])
             throws FunctionException {

          double[] distances = VARS.distancesFromFirst(arg);
          double xSums = SUM.sum(distances);
          double xSumsSq = SUMSQ.sumOfSquares(distances);
          if (arg.length == 0) {
               throw new FunctionException((byte) 1);
          }
          double result = (arg.length * xSumsSq - (xSums * xSums)) / (arg.length * arg.length);
          if (Double.isInfinite(result) || Double.isNaN(result)) {
               throw new FunctionException((byte) 5);
          }
          return result;
     }

}
