/*
 * Inverts the F distribution by solving incompleteBeta(df2/2, df1/2, df2 / (df2 + df1 x)) - p = 0
 * for x, the same expression FDIST returns. The root is first bracketed by widening an interval
 * from [0, 1]. It is then narrowed with Brent's method, which mixes inverse quadratic
 * interpolation, secant steps and bisection. Each phase is limited to ITMAX steps and gives error
 * 5 when it runs out.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * FINV (Probability, df1, df2) <br>
 * 지정된 자유도가 있는 F 분포의 역을 반환합니다.<br>
 * (대응 분포표 : F 분포)
 * 
 */
public class FINV extends Function {

    public FINV() {
        this.argMode = 1;
        setArgPattern((byte) 10);
        setCategory((byte) 1);
    }

    public int[] getArgTypes() {
        return new int[]{1, 1, 1};
    }

    public int getMinArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return true;
    }

    protected final Object evaluate(EvalContext context, Object[] params, int sheetIndex,
                                    int row, int col) {
        try {
            double p = ((Number) params[0]).doubleValue();
            int df1 = toInt((Number) params[1]);
            int df2 = toInt((Number) params[2]);

            return new Double(inverseFDistribution(p, df1, df2));
        }
        catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    public double inverseFDistribution(double p, int df1, int df2) throws FunctionException {
        // acc is an absolute tolerance and eps a relative one, combined in tol1; b = 2 gives 2 *
        // 3e-7 * 2 + 0.5e-7 = 1.25e-6.
        final double acc = 1e-7;
        final double eps = 3e-7;

        if (p < 0 || p > 1 || df1 < 1 || df1 > 10e9 || df2 < 1 || df2 > 10e9) {
            throw new FunctionException((byte) 5);
        }

        int ITMAX = 100;
        // brent method
        double a = 0, b = 1, c, d = 0, e = 0;
        double min1, min2;
        double fc, pp, q, r, s, tol1, xm;

        // find initial range containing the root

        double fa, fb;
        // df1 * a is a double, so the division is in floating point; at a = 0 the point is 1.
        fa = BETADIST.incompleteBeta(0.5 * df2, 0.5 * df1, df2 / (df2 + df1 * a)) - p;
        fb = BETADIST.incompleteBeta(0.5 * df2, 0.5 * df1, df2 / (df2 + df1 * b)) - p;
        // Starting from [0, 1], the endpoint whose value is closer to zero is pushed outward by
        // 1.6 times the bracket width, until fa and fb have opposite signs or a, starting at 0, is
        // the root (FINV of 1 is 0). The endpoint a may become negative.
        double p1 = 1.6;
        int j;
        for (j = 1; j <= ITMAX; j++) {
            if (fa * fb < 0 || fa == 0) {
                break;
            }
            if (Math.abs(fa) < Math.abs(fb)) {
                a = a + p1 * (a - b);
                fa = BETADIST.incompleteBeta(0.5 * df2, 0.5 * df1, df2 / (df2 + df1 * a)) - p;
            } else {
                b = b + p1 * (b - a);
                fb = BETADIST.incompleteBeta(0.5 * df2, 0.5 * df1, df2 / (df2 + df1 * b)) - p;
            }
        }
        // No sign change within ITMAX widenings gives error 5.
        if (j > ITMAX) {
            throw new FunctionException((byte) 5);
        }

        c = b;
        fc = fb;

        int i;
        for (i = 1; i <= ITMAX; i++) {
            // When b and c sit on the same side of the root, c is reset to a so that the root
            // stays between b and c. The step sizes d and e then restart at the bracket width.
            if ((fb > 0.0 && fc > 0.0) || (fb < 0.0 && fc < 0.0)) {
                c = a;
                fc = fa;
                e = d = b - a;
            }
            // Swaps so that b is the estimate with the smaller residual and a is the previous one.
            if (Math.abs(fc) < Math.abs(fb)) {
                a = b;
                b = c;
                c = a;
                fa = fb;
                fb = fc;
                fc = fa;
            }

            tol1 = 2.0 * eps * Math.abs(b) + 0.5 * acc;
            xm = 0.5 * (c - b);
            // Stops once half the bracket is within tol1 or the residual is exactly zero.
            if (Math.abs(xm) <= tol1 || fb == 0.0) {
                return b;
            }
            // Interpolation is tried only if the step before was not tiny and the residual fell.
            // With only two distinct points (a == c) it is a secant step, otherwise inverse
            // quadratic.
            if (Math.abs(e) >= tol1 && (Math.abs(fa) > Math.abs(fb))) {
                s = fb / fa;
                if (a == c) {
                    pp = 2.0 * xm * s;
                    q = 1.0 - s;
                } else {
                    q = fa / fc;
                    r = fb / fc;
                    pp = s * (2.0 * xm * q * (q - r) - (b - a) * (r - 1.0));
                    q = (q - 1.0) * (r - 1.0) * (s - 1.0);
                }
                if (pp > 0.0) {
                    q = -q;
                }
                pp = Math.abs(pp);
                min1 = 3.0 * xm * q - Math.abs(tol1 * q);
                min2 = Math.abs(e * q);
                // The interpolated step is kept only if it stays well inside the bracket and is
                // less than half the step before last; otherwise the method bisects.
                if (2.0 * pp < (min1 < min2 ? min1 : min2)) {
                    e = d;
                    d = pp / q;
                } else {
                    d = xm;
                    e = d;
                }
            } else {
                d = xm;
                e = d;
            }
            a = b;
            fa = fb;
            // A step never shrinks below tol1, so b always moves toward c's side.
            if (Math.abs(d) > tol1) {
                b += d;
            } else {
                b += xm > 0.0 ? Math.abs(tol1) : -Math.abs(tol1);
            }
            fb = BETADIST.incompleteBeta(0.5 * df2, 0.5 * df1, df2 / (df2 + df1 * b)) - p;
        }

        if (i > ITMAX) {
            throw new FunctionException((byte) 5);
        }

        return b;
    }
}
