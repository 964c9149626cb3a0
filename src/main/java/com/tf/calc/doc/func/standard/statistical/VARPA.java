/*
 * Population variance of the values in its single argument, always computed by
 * VARP.populationVariance, which rejects empty input with error 1. evaluate collects the numbers
 * through a ValueCollector built with its own flag value and with strings turned off.
 * populationVarianceA gathers them through STATISTICAL.collectValues instead. A FunctionException
 * from either path becomes an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.cvcalc.base.formula.ErrorValue;

public class VARPA extends Function {

     public VARPA() {
          argMode = 1;
          setArgPattern((byte)5);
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
               ValueCollector vc = new ValueCollector(ctx, sheet, args1, 0, 16898);

               vc.setIncludeStrings(false);

               double[] results = vc.collect();
               return new Double(VARP.populationVariance(results));
          } catch (FunctionException x) {
               return new ErrorValue(x.getErrorCode());
          }
     }


     public static final synchronized double populationVarianceA(EvalContext ctx, int sheet,
                                                           Object[] args)
                                            throws FunctionException {
          double values[] = STATISTICAL.collectValues(ctx, sheet, args);
          return VARP.populationVariance(values);
     }

}
