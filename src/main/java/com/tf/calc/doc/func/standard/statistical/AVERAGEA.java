/*
 * Averages the values of one argument. evaluate hands the argument's array to computeAverage,
 * which gathers the numbers through STATISTICAL.collectValues and averages them with
 * AVERAGE.average. A FunctionException from either step is returned as an ErrorValue carrying its
 * code.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.basic.statistical.AVERAGE;
import com.tf.cvcalc.base.formula.ErrorValue;

public class AVERAGEA extends Function {

  public AVERAGEA() {
    super();

    argMode = 1;
    setArgPattern((byte) 5);
    setCategory((byte) 1);
  }

  public int[] getParamTypes() {
    return new int[] { 6 };
  }

  public int getMinArgCount() {
    return 1;
  }

  public boolean isVolatile() {
    return false;
  }

  protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
    try {
      // The whole argument arrives as one array in the first slot.
      Object[] values = (Object[]) args[0];
      return new Double(computeAverage(ec, sheet, values));
    } catch (FunctionException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }

  public static final synchronized double computeAverage(EvalContext ec, int sheet, Object[] values) throws FunctionException {
    return AVERAGE.average(STATISTICAL.collectValues(ec, sheet, values));
  }

}
