package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the individual term binomial distribution probability. Use BINOMDIST
 * in problems with a fixed number of tests or trials, when the outcomes of any
 * trial are only success or failure, when trials are independent, and when the
 * probability of success is constant throughout the experiment. For example,
 * BINOMDIST can calculate the probability that two of the next three babies
 * born are male.
 */
public class BINOMDIST extends Function {

  public BINOMDIST() {
    super();

    argMode = 1;
    setArgPattern((byte) 35);
    setCategory((byte) 9);
  }

  /**
   * Index 3 is the cumulative flag and defaults to booleanDefault.
   */
  public Object getDefaultArg(int argIdx) {
    if (argIdx == 3) {
      return BOOLEAN_ARG;
    }
    return NUMBER_ARG;
  }

  public int[] getParamTypes() {
    return new int[] { 1, 1, 1, 1 };
  }

  public int getMinArgCount() {
    return 1;
  }

  public boolean isVolatile() {
    return true;
  }

  protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
    try {
      int numberS = toInt((Number) args[0]);
      int trials = toInt((Number) args[1]);
      double probabilityS = ((Number) args[2]).doubleValue();
      boolean cumulative = ((Boolean) args[3]).booleanValue();

      return new Double(binomialProbability(numberS, trials, probabilityS, cumulative));
    } catch (FunctionException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }

  public double binomialProbability(int numberS, int trials, double probabilityS, boolean cumulative)
      throws FunctionException {

    double retVal = 0;

    // This requires 0 <= numberS <= trials.
    if (numberS < 0 || trials < numberS) {
      throw new FunctionException((byte) 5);
    }

    // The success probability must lie in [0, 1].
    if (probabilityS < 0 || probabilityS > 1) {
      throw new FunctionException((byte) 5);
    }

    // The non-cumulative case sums only the term i = numberS, and the cumulative case sums i = 0
    // through numberS. For example, 2 successes in 3 trials with p = 0.5 gives 3 * 0.25 * 0.5 =
    // 0.375.
    for (int i = cumulative ? 0 : numberS; i <= numberS; i++) {
      // COMB.combinations takes the chosen count first and the total second.
      retVal += COMB.combinations(i, trials) * Math.pow(probabilityS, i)
          * Math.pow(1 - probabilityS, trials - i);
    }

    if (Double.isInfinite(retVal) || Double.isNaN(retVal)) {
      throw new FunctionException((byte) 5);
    }

    return retVal;
  }
}
