/*
 * Finds the x at which a cumulative distribution reaches a target probability. betaInverse checks
 * its arguments and calls brentRoot. brentRoot widens the interval [0, 1] until the scaled CDF
 * minus the target changes sign, then narrows it with Brent's method. cdfByType picks the CDF: the
 * regularized incomplete beta from BETADIST, the incomplete gamma P or Q built from gammaSeries
 * and gammaContinuedFraction, or the normal CDF. CHIDIST, CHIINV and CONFIDENCE reuse these static
 * synchronized helpers, so all such calls share one class lock.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Computes the inverse of the cumulative beta probability density function
 * (BETADIST). If probability = BETADIST(x,...), then BETAINV(probability,...) =
 * x.
 */
public class BETAINV extends Function {

  /**
   * Relative convergence threshold for the series and fractions; half of it is also added to
   * Brent's absolute tolerance.
   */
  private static final double TOLERANCE = 1.0E-7;
  /**
   * Caps every loop; when a series runs out of iterations its result stays 0.
   */
  private static final int MAX_ITERATIONS = 100;
  /**
   * Each widening step moves one end by 1.6 times the current width, e.g. moving the right end of
   * [0, 1] gives [0, 2.6].
   */
  private static final double EXPANSION_FACTOR = 1.6;

  public BETAINV() {
    super();

    argMode = 1;
    setArgPattern((byte) 28);
    setCategory((byte) 1);
  }

  public Object getDefaultArg(int argIdx) {
    if (argIdx == 4) {
      return MISSING_ARGUMENT;
    }
    return NUMBER_ARG;
  }

  public int[] getParamTypes() {
    return new int[] { 1, 1, 1, 1, 1 };
  }

  public int getMinArgCount() {
    // Probability, alpha and beta are required; evaluate defaults the bounds a and b to 0 and 1.
    return 3;
  }

  public boolean isVolatile() {
    return true;
  }

  protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
    try {
      double probability = ((Number) args[0]).doubleValue();
      double alpha = ((Number) args[1]).doubleValue();
      double beta = ((Number) args[2]).doubleValue();
      double a = 0.0;
      if (args.length >= 4) {
        a = ((Number) args[3]).doubleValue();
      }
      double b = 1.0;
      if (args.length == 5) {
        b = ((Number) args[4]).doubleValue();
      }

      return new Double(betaInverse(probability, alpha, beta, a, b));
    } catch (FunctionException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }

  /**
   * Evaluates the series representation of the incomplete gamma function P(a,x)
   */
  public static synchronized double gammaSeries(double alpha, double x) {

    double result = 0.0;
    try {
      double loggam, sum, del, ap;

      loggam = GAMMALN.gammaLn(alpha);

      // P(a, 0) is 0.
      if (x == 0.0) {
        return 0.0;
      }

      ap = alpha;
      sum = 1.0 / alpha;
      del = sum;

      for (int i = 1; i <= MAX_ITERATIONS; i++) {

        ap += 1.0;
        del *= x / ap;
        sum += del;

        if (Math.abs(del) < Math.abs(sum) * TOLERANCE) {
          // The series sum times e^-x x^alpha / Gamma(alpha) gives P; this is reached only on
          // convergence.
          result = sum * Math.exp(-x + alpha * Math.log(x) - loggam);
          break;
        }
      }
    } catch (Exception ignore) {
      // do nothing
    }

    return result;
  }

  /**
   * Evaluates the continued fraction representation of the incomplete gamma
   * function Q(a,x)
   */
  public static synchronized double gammaContinuedFraction(double alpha, double x) {

    double result = 0.0;
    try {

      double loggam = GAMMALN.gammaLn(alpha);

      double b = x + 1.0 - alpha;
      // Modified Lentz start: an infinite c makes the first a/c zero, so c begins equal to b.
      double c = Double.POSITIVE_INFINITY;
      double d = 1.0 / b;
      double h = d;

      for (int i = 1; i <= MAX_ITERATIONS; i++) {

        double a = -i * (i - alpha);
        b += 2.0;
        d = a * d + b;

        // Tiny values are replaced so the divisions below never divide by zero.
        if (Math.abs(d) < Double.MIN_VALUE) {
          d = Double.MIN_VALUE;
        }

        c = b + a / c;

        if (Math.abs(c) < Double.MIN_VALUE) {
          c = Double.MIN_VALUE;
        }

        d = 1.0 / d;
        double del = d * c;

        h *= del;

        if (Math.abs(del - 1.0) < TOLERANCE) {
          break;
        }
      }

      // Assigned even when the loop ran out of iterations without converging.
      result = Math.exp(-x + alpha * Math.log(x) - loggam) * h;

    } catch (Exception ignore) {
      // do nothing
    }
    return result;
  }

  /**
   * Returns the incomplete gamma function P(a,x).
   */
  public static synchronized double gammaP(double alpha, double x) {
    // The series converges fast below alpha + 1 and the fraction above it, e.g. alpha 2 and x 2.5
    // use the series.
    if (x < alpha + 1.0) {
      return gammaSeries(alpha, x);
    } else {
      return 1.0 - gammaContinuedFraction(alpha, x);
    }
  }

  /**
   * Returns the incomplete gamma function Q(a,x).
   */
  public static synchronized double gammaQ(double alpha, double x) {

    if (x < alpha + 1.0) {
      return 1.0 - gammaSeries(alpha, x);
    } else {
      return gammaContinuedFraction(alpha, x);
    }
  }

  /**
   * Returns the normal distribution cdf at x, with mean mu and standard
   * deviation sigma.
   */
  public static synchronized double normalCdf(double mu, double sigma, double x) {

    // P(0.5, z*z/2) equals erf(|z|/sqrt 2), so applying the sign of z gives the normal CDF of z.
    // For example, x equal to the mean gives 0.5.
    double st = (x - mu) / sigma;

    return 0.5 * (st < 0.0 ? -BETAINV.gammaP(0.5, st * st * 0.5) : BETAINV.gammaP(0.5,
        st * st * 0.5)) + 0.5;
  }

  /**
   * b is used only by the beta and normal cases, where the normal takes mean a and deviation b;
   * any other type returns 0.
   */
  public static synchronized double cdfByType(double a, double b, double x, int type) {

    double result = 0.0;

    switch (type) {

    case 0: // beta
      result = BETADIST.incompleteBeta(a, b, x);
      break;

    case 1: // gamma
      result = BETAINV.gammaP(a, x);
      break;

    case 2:// chisq
      result = BETAINV.gammaQ(a, x);
      break;

    case 3: // normal distribution
      result = BETAINV.normalCdf(a, b, x);
      break;

    default:
      break;
    }

    return result;
  }

  /**
   * Solves m * cdf(a, b, t * s) = y for t and returns t, not t * s. It returns 0 when no bracket
   * is found or Brent's loop does not converge.
   */
  public static synchronized double brentRoot(double a, double b, double m, double s, double y,
      int type) {

    double a0 = 0;
    int iter = 1;
    double a1 = 1;
    double y0 = m * cdfByType(a, b, a0 * s, type) - y;
    double y1 = m * cdfByType(a, b, a1 * s, type) - y;

    // Widen [a0, a1] until it brackets a root; a root on an end (BETAINV(1, ...) is 1) also counts.
    for (iter = 1; iter <= BETAINV.MAX_ITERATIONS && !(y0 * y1 <= 0); iter++) {

      // The end whose residual is smaller is pushed outward, away from the other end.
      if (Math.abs(y0) < Math.abs(y1)) {
        a0 += BETAINV.EXPANSION_FACTOR * (a0 - a1);
        y0 = m * cdfByType(a, b, a0 * s, type) - y;
      } else {
        a1 += BETAINV.EXPANSION_FACTOR * (a1 - a0);
        y1 = m * cdfByType(a, b, a1 * s, type) - y;
      }
    }

    // No sign change was found within the iteration cap.
    if (iter > BETAINV.MAX_ITERATIONS) {
      return 0;
    }

    // Starting a2 equal to a1 makes the first pass below reset a2 to a0, unless y1 is already
    // zero.
    double a2 = a1;
    double y2 = y1;

    double c3 = 0;

    double d = 0;

    // Brent's method on the bracketing interval.
    for (int i = 1; i <= BETAINV.MAX_ITERATIONS; i++) {

      // When a1 and a2 lie on one side of the root, a2 is reset to a0 and the step history to the
      // full width.
      if (((y1 > 0) && (y2 > 0)) || ((y1 < 0) && (y2 < 0))) {
        a2 = a0;
        y2 = y0;
        d = c3 = a1 - a2;
      }
      // Keeps a1 as the end with the smaller residual.
      if (Math.abs(y2) < Math.abs(y1)) {
        a0 = a1;
        a1 = a2;
        a2 = a0;
        y0 = y1;
        y1 = y2;
        y2 = y0;
      }

      double tol = 2.0E-7 * Math.abs(a1) + 0.5 * TOLERANCE;

      double m1 = 0.5 * (a2 - a1);

      // Converged once the half-width is within tol or the residual is exactly zero.
      if (Math.abs(m1) <= tol || y1 == 0) {
        return a1;
      }

      // Interpolation is tried only if the step before last was large enough and the residual is
      // shrinking.
      if ((Math.abs(c3) >= tol) && (Math.abs(y0) > Math.abs(y1))) {

        double s1 = y1 / y0;
        double p = 0;
        double q = 0;

        // With two distinct points this is a secant step; otherwise it is inverse quadratic
        // interpolation.
        if (a0 == a2) {
          p = 2 * m1 * s1;
          q = 1 - s1;
        } else {
          q = y0 / y2;
          double r = y1 / y2;
          p = s1 * (2 * m1 * q * (q - r) - (a1 - a0) * (r - 1));
          q = (q - 1) * (r - 1) * (s1 - 1);
        }

        if (p > 0) {
          q = -q;
        }
        p = Math.abs(p);

        double min1 = 3 * m1 * q - Math.abs(tol * q);
        double min2 = Math.abs(c3 * q);

        // The interpolated step is kept only if it stays within three quarters of the bracket and
        // under half the step before last; otherwise the method bisects.
        if (2 * p < (min1 < min2 ? min1 : min2)) {
          c3 = d;
          d = p / q;
        } else {
          d = m1;
          c3 = d;
        }

      } else {
        d = m1;
        c3 = d;
      }
      a0 = a1;
      y0 = y1;

      if (Math.abs(d) > tol) {
        a1 = a1 + d;
      } else {
        // Moves at least tol toward a2 so successive points differ.
        a1 = a1 + ((m1 > 0) ? Math.abs(tol) : -Math.abs(tol));
      }

      y1 = m * cdfByType(a, b, a1 * s, type) - y;
    }
    return 0;
  }

  public static synchronized double betaInverse(double probability, double alpha, double beta,
      double a, double b) throws FunctionException {

    // The probability must be in (0, 1], alpha and beta positive, and a below b.
    if ((alpha <= 0) || (beta <= 0) || (probability <= 0) || (probability > 1)
        || ((a >= b))) {
      throw new FunctionException((byte) 5);
    }
    // The root lies on the unit scale and is mapped onto [a, b], e.g. 0.5 with a 2 and b 6 gives
    // 4.
    double result = brentRoot(alpha, beta, 1, 1, probability, 0);

    return a + result * (b - a);

  }
}
