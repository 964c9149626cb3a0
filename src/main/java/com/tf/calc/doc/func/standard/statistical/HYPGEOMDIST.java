/*
 * Returns the hypergeometric probability of a number of successes in a sample. evaluate turns the
 * four arguments into ints with toInt. hypGeomDist checks them with isValidArgs and then forms a
 * ratio of three COMB.combinations results. Failed checks and non-finite results both give error
 * 5, returned as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class HYPGEOMDIST extends Function {

    public HYPGEOMDIST() {
        this.argMode = 1;
        setArgPattern((byte) 33);
        setCategory((byte) 1);
    }

    public int[] getArgumentTypes() {
        return new int[] { 1, 1, 1, 1 };
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isArrayExpandable() {
        return true;
    }

    protected final Object evaluate(EvalContext evalContext, Object args[], int sheet, int row, int col) {
        try {
            int sampleSuc = toInt((Number) args[0]);
            int sampleNo = toInt((Number) args[1]);
            int popSuc = toInt((Number) args[2]);
            int popNo = toInt((Number) args[3]);
            return new Double(hypGeomDist(sampleSuc, sampleNo, popSuc, popNo));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }

    }

    public double hypGeomDist(int sampleSuc, int sampleNo, int popSuc, int popNo) throws FunctionException {

        if (!isValidArgs(sampleSuc, sampleNo, popSuc, popNo)) {
            throw new FunctionException((byte) 5);
        }

        // The ratio counts the ways to draw the sample's successes from the population's successes
        // and the rest from its failures, over all ways to draw the sample. Worked example: 1
        // success in 4 draws from 20 with 8 successes gives 8 * 220 / 4845, about 0.3633.
        double y_val = COMB.combinations(sampleSuc, popSuc) * COMB.combinations(sampleNo - sampleSuc, popNo - popSuc)
                / COMB.combinations(sampleNo, popNo);

        if (Double.isInfinite(y_val) || Double.isNaN(y_val)) {
            throw new FunctionException((byte) 5);
        }

        return y_val;
    }

    // x is sampleSuc; n is sampleNo; M is popSuc; N is popNo
    // max(0, n + M - N) <= x <= min(M, n)
    // 0 <= n <= N
    // 0 <= M <= N
    // N >= 0
    public boolean isValidArgs(int sampleSuc, int sampleNo, int popSuc, int popNo) {
        // The lower bound on x keeps the sample's failures within the population's failures. For n
        // 4, M 8, N 10, x must be at least 2.
        if (sampleSuc < 0 || sampleSuc > Math.min(sampleNo, popSuc) || sampleSuc < Math.max(0, (sampleNo + popSuc - popNo)) || sampleNo < 0
                || sampleNo > popNo || popSuc < 0 || popSuc > popNo || popNo < 0) {
            return false;
        }
        return true;
    }
}
