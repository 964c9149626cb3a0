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

    protected final Object evaluate(EvalContext evalContext, Object args[], int row, int column, int recursionID) {
        try {
            double probability = ((Number) args[0]).doubleValue();
            double alpha = ((Number) args[1]).doubleValue();
            double beta = ((Number) args[2]).doubleValue();
            return new Double(gammaInv(probability, alpha, beta));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }

    }

    // secant method on the cumulative gamma distribution
    public static double gammaInv(double probability, double alpha, double beta) throws FunctionException {
        // The secant search starts from two fixed guesses whatever alpha and beta are. It stops
        // once a step is under 3e-7 or after 99 updates.
        int iter_max = 100;
        int iter = 0;
        double error = 3.0E-07;
        double x_2[] = { 9.12345, 1.54321 };
        double x = 0;
        double f_2[] = new double[2];

        f_2[0] = gammaInvResidual(probability, x_2[0], alpha, beta);
        f_2[1] = gammaInvResidual(probability, x_2[1], alpha, beta);

        while (++iter < iter_max) {
            // Secant step through the two latest points. A step that lands below zero makes
            // gammaDist throw error 5, which leaves this method.
            x = x_2[1] - f_2[1] * (x_2[1] - x_2[0]) / (f_2[1] - f_2[0]);
            if (Math.abs(x - x_2[1]) < error)
                break;
            x_2[0] = x_2[1];
            f_2[0] = f_2[1];
            x_2[1] = x;
            f_2[1] = gammaInvResidual(probability, x, alpha, beta);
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
