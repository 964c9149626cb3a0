/*
 * Finds a root of a LinearFunction by bisection. findBracket scans outward from the current value
 * for a step over which the function changes sign, and solve halves that interval until it is
 * narrower than the tolerance. Bounds, step budget and tolerance are shared fields that both
 * methods read, so they are set before findBracket, whose two ends then go to solve.
 */
package com.tf.calc.doc.func.standard.financial;

public class Bisect {

    int maxIterations = 100;
    double tolerance = 0.1;
    LinearFunction function;
    double current   = 0.0;
    double lowerBound = -10000000000000000L;
    double upperBound = 10000000000000000L;

    public Bisect(LinearFunction f) {
        setFunction(f);
    }

    public void setFunction(LinearFunction f) {
        function = f;
    }

    public LinearFunction getFunction() {
        return function;
    }

    public double getCurrent() {
        return current;
    }

    /**
     * Clamps into the bounds in force at call time; later changes to the bounds do not move
     * current.
     */
    public void setCurrent(double start) {
        if (start < lowerBound) {
            current = lowerBound;
        } else if (start > upperBound) {
            current = upperBound;
        } else {
            current = start;
        }
    }

    public int getMaxIterations() {
        return maxIterations;
    }

    public void setMaxIterations(int iterations) {
        maxIterations = iterations;
    }

    public double getTolerance() {
        return tolerance;
    }

    public void setTolerance(double tol) {
        tolerance = tol;
    }

    public void setLowerBound(double lower) {
        lowerBound = lower;
    }

    public double getLowerBound() {
        return lowerBound;
    }

    public void setUpperBound(double upper) {
        upperBound = upper;
    }

    public double getUpperBound() {
        return upperBound;
    }

    /**
     * Zero counts as non-negative, so (0, 5) share a sign but (0, -5) do not.
     */
    static boolean haveSameSign(double a, double b) {
        if (a < 0) {
            if (b < 0) {
                return true;
            } else {
                return false;
            }
        } else {
            if (b >= 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Keeps the half whose ends differ in sign. For [0, 1] with tolerance 0.00001, the width falls
     * below the tolerance after 17 halvings. If neither half shows a sign change, the ends stay
     * put until maxIterations runs out and the exception is thrown.
     */
    public double solve(double a, double b) throws NonComputableException {

        double c = (a+b)/2;
        for (int i = 0; i < maxIterations; ++i) {
            if (Math.abs(b-a) < getTolerance()) {
                return c;
            }
            double fa = function.evaluate(a);
            double fc = function.evaluate(c);
            double fb = function.evaluate(b);

            if (!haveSameSign(fa, fc)) {
                b = c;
            } else if (!haveSameSign(fc,fb)) {
                a = c;
            }
            c = (a+b)/2;
        }
        throw new NonComputableException("Can't solve this problem with bisection method");
    }

    // Searches outward from the current value for an interval on which the function changes sign.
    public double[] findBracket() throws NonComputableException {

        // The step is half the bound span divided by maxIterations, so bounds -1 to 1 with 100
        // iterations give 0.01. Each round tests the step above current, then the step below, then
        // widens the offset by one step.
        double d = (upperBound - lowerBound)/2 / maxIterations;
        double ctr = 0.0;
        boolean lower = false;
        boolean upper = false;
        while (!upper || !lower) {
            double a = current + ctr;
            double b = a + d;
            if (b <= upperBound) {
                if (!haveSameSign(function.evaluate(a), function.evaluate(b))) {
                    return new double[] {a, b};
                }
            } else {
                upper = true;
            }
            a = current - ctr;
            b = a - d;
            if (b >= lowerBound) {
                if (!haveSameSign(function.evaluate(b), function.evaluate(a))) {
                    return new double[] {b, a};
                }
            } else {
                lower = true;
            }
            ctr += d;
        }
        throw new NonComputableException("Can't set range");
    }

    public static class NonComputableException extends Exception {

        public NonComputableException(String msg) {
            super(msg);
        }
    }
}
