/*
 * Returns the largest value of its arguments: evaluate builds a ValueCollector over the argument
 * array with the LOGICALS and TEXTS flags and non-strict collection, then takes the maximum with
 * MAX.max. maxOf reaches the same maximum step but gathers its values through
 * STATISTICAL.collectValues instead, and evaluate does not call it.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.calc.doc.func.basic.statistical.MAX;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * This is Maxa function.
 */

public class MAXA extends Function{
  /**
   *  constructor.
   */
  public MAXA(){
    super();
    argMode = 1;
    setArgPattern((byte)5);
    setCategory((byte)1);
  }

  
  public int[] getParamTypes() {
    return new int[] {6, };
  }
  

  public int getMinArgCount() {
      return 1;
  }
  
  public boolean isVolatile() {
     return false;
  }
  

  protected final Object evaluate(EvalContext context, Object[] args, int curSheetIdx, int curRow,
     int curCol) {
      try {
          ValueCollector coll = new ValueCollector(context,
            curSheetIdx, (Object[]) args[0], 0, ValueCollector.LOGICALS|ValueCollector.TEXTS);
          coll.setStrict(false);
          double[] values = coll.collect();
          // Any FunctionException raised while collecting or inside MAX.max is turned into an
          // ErrorValue rather than propagated.
          return new Double(MAX.max(values));
      } catch (FunctionException e) {
          return new ErrorValue(e.getErrorCode());
      }
  }

  /**
   * Returns the largest value among the given arguments.
   *
   * @param context
   * @param curSheetIdx
   * @param args
   * @return the largest value
   */
  public static final synchronized double maxOf(EvalContext context, int curSheetIdx, Object[] args) 
     throws FunctionException {
      double[] values = STATISTICAL.collectValues(context, curSheetIdx, args);
      return MAX.max(values);
  }
}
