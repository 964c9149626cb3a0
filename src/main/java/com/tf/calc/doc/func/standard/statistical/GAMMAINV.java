package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class GAMMAINV extends Function {

    public GAMMAINV() {
        this.argMode = 1;
        setArgPattern((byte) 10);
        setCategory((byte) 1);
    }

    public int[] getArgumentTypes() {
        return new int[] { 1, 1, 1 };
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isArrayExpandable() {
        return true;
    }

    protected final Object evaluate(EvalContext evalContext, Object args[], int sheet, int row, int col) {
        try {
            double probability = ((Number) args[0]).doubleValue();
            double alpha = ((Number) args[1]).doubleValue();
            double beta = ((Number) args[2]).doubleValue();
            return new Double(gammaInv(probability, alpha, beta));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }

    }

    // bisection on the cumulative gamma distribution
    public static double gammaInv(double probability, double alpha, double beta) throws FunctionException {
        // The root lies above 0, where the distribution is 0, so the search brackets it between 0
        // and the mean alpha * beta, doubled until the distribution reaches the probability (error
        // 5 if it does not within 100 doublings, or if the probability is below 0). The bracket is
        // then halved until it is under 1e-12 of its upper end, or after 99 halvings.
        int iter_max = 100;
        int iter = 0;
        double error = 1.0E-12;
        double x_2[] = { 0, alpha * beta };
        double x = 0;
        double f_2[] = new double[2];

        f_2[0] = gammaInvResidual(probability, x_2[0], alpha, beta);
        f_2[1] = gammaInvResidual(probability, x_2[1], alpha, beta);
        for (iter = 0; f_2[1] < 0 && iter < iter_max; iter++) {
            x_2[1] *= 2;
            f_2[1] = gammaInvResidual(probability, x_2[1], alpha, beta);
        }
        if (f_2[0] > 0 || f_2[1] < 0) {
            throw new FunctionException((byte) 5);
        }

        iter = 0;
        while (++iter < iter_max) {
            // The middle replaces the end whose residual has its sign.
            x = (x_2[0] + x_2[1]) / 2;
            if (x_2[1] - x_2[0] < error * x_2[1])
                break;
            if (gammaInvResidual(probability, x, alpha, beta) < 0) {
                x_2[0] = x;
            } else {
                x_2[1] = x;
            }
        }
        // When the limit is reached, the latest estimate is returned without an error.
        return x;

    }

    /**
     * The residual is zero where the cumulative gamma value equals the probability.
     */
    public static double gammaInvResidual(double probability, double x, double alpha, double beta) throws FunctionException {
        return GAMMADIST.gammaDist(x, alpha, beta, true) - probability;
    }

}
