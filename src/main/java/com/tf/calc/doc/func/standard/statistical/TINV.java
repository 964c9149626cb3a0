/*
 * Inverts the two-tailed t probability that TDIST computes. tInv looks for the x at which
 * BETADIST.incompleteBeta(d/2, 1/2, d/(d+x²)) minus the probability is zero. It first widens an
 * interval from [0, 1] until that difference changes sign. It then narrows the interval with
 * Brent's method, which mixes inverse quadratic interpolation, secant steps and bisection.
 * evaluate turns a FunctionException into an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class TINV
    extends Function {

    public TINV() {
        argMode = 1;
        setArgPattern((byte)1);
        setCategory((byte)1);
    }

    public int[] getArgTypes() {
        return new int[] {1, 1};
    }

    public int getMinArgs() {
        return 2;
    }

    public boolean acceptsArrays() {
        return true;
    }

    protected final Object evaluate(EvalContext ctx, Object[] args, int sheet, int row, int col) {
        try {
            double probOf2Tails = ( (Number)args[0]).doubleValue();
            double degreesOfFreedom = ( (Number)args[1]).doubleValue();
            return new Double(tInv(probOf2Tails, degreesOfFreedom));
        } catch (FunctionException x) {
            return new ErrorValue(x.getErrorCode());
        }
    }

    public double tInv(double probability, double degreesOfFreedom)
        throws FunctionException {
        // MAXIT caps each of the two loops at 100 passes. FACTOR is the ratio by which the bracket
        // widens. EPS and min set the relative and absolute parts of tol.
        final int MAXIT = 100;
        final double FACTOR = 1.6;
        final double EPS = 3.0e-7;
        final double min = 1.0e-7;
        double b, c, d = 0.0, correction = 0.0;
        double a, s, fa, fb, fc, tol, halfInterval, p, q;
        int iter;

        if (degreesOfFreedom < 1 || probability < 0 || probability > 1) {
            throw new FunctionException((byte) 5);
        }

        a = 0.0;
        b = 1.0;
        fa = BETADIST.incompleteBeta(.5 *
            degreesOfFreedom, .5, degreesOfFreedom /
            (degreesOfFreedom + a * a)) - probability;
        fb = BETADIST.incompleteBeta(.5 *
            degreesOfFreedom, .5, degreesOfFreedom /
            (degreesOfFreedom + b * b)) - probability;
        // expand the interval until the root is bracketed or is a, starting at 0 (TINV of 1 is 0)
        for (iter = 1; iter <= MAXIT; iter++) {
            if (fa * fb < 0 || fa == 0) {
                break;
            }
            // The end whose value is smaller in size moves away from the other by 1.6 times the
            // gap; for example a = 0, b = 1 gives a = -1.6. Since only x² is used, a negative x is
            // evaluated like its absolute value.
            if (Math.abs(fa) < Math.abs(fb)) {
                a += FACTOR * (a - b);
                fa = BETADIST.incompleteBeta(.5 *
                    degreesOfFreedom, .5, degreesOfFreedom /
                    (degreesOfFreedom + a * a)) - probability;
            }else {
                b += FACTOR * (b - a);
                fb = BETADIST.incompleteBeta(.5 *
                    degreesOfFreedom, .5, degreesOfFreedom /
                    (degreesOfFreedom + b * b)) - probability;
            }
        }
        if (iter > MAXIT) {
            throw new FunctionException((byte) 5);
        }

        // Brent's root search within the bracket
        c = b;
        fc = fb;
        for (iter = 1; iter <= MAXIT; iter++) {
            // This keeps b and c on opposite sides of the sign change. When they share a sign, c
            // takes the previous point a, and both step records reset to the full gap b - a.
            if ( (fb > 0.0 && fc > 0.0) || (fb < 0.0 && fc < 0.0)) {
                c = a;
                fc = fa;
                correction = d = b - a;
            }
            // After the swap, b is the point with the smallest |f| and becomes the answer.
            if (Math.abs(fc) < Math.abs(fb)) {
                a = b;
                b = c;
                c = a;
                fa = fb;
                fb = fc;
                fc = fa;
            }
            // For example, b = 2 gives 2*3e-7*2 + 0.5e-7 = 1.25e-6. The absolute part keeps the
            // test meaningful near a root at zero.
            tol = 2.0 * EPS * Math.abs(b) + 0.5 * min;
            halfInterval = 0.5 * (c - b);
            if (Math.abs(halfInterval) <= tol || fb == 0.0) {
                break;
            }
            if (Math.abs(correction) >= tol && Math.abs(fa) > Math.abs(fb)) {
                s = fb / fa;
                // With only two distinct points (a == c), a secant step is taken. With three
                // points, inverse quadratic interpolation through a, b and c is used.
                if (a == c) {
                    p = 2.0 * halfInterval * s;
                    q = 1.0 - s;
                }else {
                    double faOverFc = fa / fc;
                    double fbOverFc = fb / fc;
                    p = s * (2.0 * halfInterval * faOverFc * (faOverFc - fbOverFc) - (b - a) * (fbOverFc - 1.0));
                    q = (faOverFc - 1.0) * (fbOverFc - 1.0) * (s - 1.0);
                }
                if (p > 0.0) {
                    q = -q;
                }
                p = Math.abs(p);
                // The interpolated step p/q is kept only when it is under half the step before
                // last and lands well inside the bracket. Otherwise the method bisects by
                // halfInterval.
                if (2.0 * p < (3.0 * halfInterval * q - Math.abs(tol * q) < Math.abs(correction * q)
                               ? 3.0 * halfInterval * q - Math.abs(tol * q)
                               : Math.abs(correction * q))) {
                    correction = d;
                    d = p / q;
                }else {
                    correction = d = halfInterval;
                }
            }else {
                correction = d = halfInterval;
            }
            // A step no larger than tol is replaced by a tol-sized move toward c, so the new b
            // always differs from the old one.
            a = b;
            fa = fb;
            if (Math.abs(d) > tol) {
                b = b + d;
            }
            if (Math.abs(d) <= tol) {
                b = b + (halfInterval > 0 ? Math.abs(tol) : -Math.abs(tol));
            }
            fb = BETADIST.incompleteBeta(.5 *
                degreesOfFreedom, .5, degreesOfFreedom /
                (degreesOfFreedom + b * b)) - probability;
        }
        // Running out of 100 Brent passes, or ending with an infinite or NaN b, gives error 5.
        if (iter > MAXIT) {
            throw new FunctionException((byte) 5);
        }
        if (Double.isInfinite(b) || Double.isNaN(b))
            throw new FunctionException((byte) 5);
        return b;
    }

}
