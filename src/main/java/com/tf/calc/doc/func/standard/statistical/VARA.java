/*
 * Computes VAR.variance over the values of its single argument. evaluate passes the argument's
 * contents to collectVarA, which gathers numbers with STATISTICAL.collectValues. A
 * FunctionException becomes an ErrorValue carrying its code.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.basic.statistical.VAR;
import com.tf.cvcalc.base.formula.ErrorValue;

public class VARA
     extends Function {

     public VARA() {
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
               Object[] mat = (Object[]) args[0];
               return new Double(collectVarA(ctx, sheet, mat));
          } catch (FunctionException x) {
               return new ErrorValue(x.getErrorCode());
          }
     }

     /**
      * Which cells become numbers is decided entirely by STATISTICAL.collectValues; this method
      * adds no filtering of its own before the variance.
      */
     public synchronized static final double collectVarA(EvalContext ctx, int sheet, Object[] args)
         throws FunctionException {
         double values[] = STATISTICAL.collectValues(ctx, sheet, args);
         return VAR.variance(values);
     }

}
