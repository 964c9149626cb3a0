package com.tf.calc.doc.func.standard.financial;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class ISPMT extends Function {

    public ISPMT() {
        argMode = 1;

        setArgPattern((byte) 33);
        setCategory((byte) 1);

    }

    public int[] getParamTypes() {
        return new int[]{1, 1, 1, 1};
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isSupported() {
        return true;
    }

    protected final Object evaluate(EvalContext context, Object args[], int sheet, int rowIndex, int colIndex) {

        double rate = ((Number) args[0]).doubleValue();
        double per = ((Number) args[1]).doubleValue();
        double nper = ((Number) args[2]).doubleValue();

        // nper of zero is rejected only here. interestPaid itself would divide by zero.
        if (nper == 0) {
            return new ErrorValue((byte) 1);
        }

        double pv = ((Number) args[3]).doubleValue();

        return new Double(interestPaid(rate, per, nper, pv));
    }


    /**
     * Calculates the interest paid during a specific period of an investment.
     *
     * @param rate  the interest rate for the investment
     * @param per   the period
     * @param nper  the total number of payment periods in an annuity
     * @param pv    the present value of the investment
     * @return      the interest paid
     */
    public static double interestPaid(double rate, double per, double nper, double pv) {
        // Interest falls linearly to zero at the last period. Example: pv 1000, rate 0.1, per 1,
        // nper 4 gives 1000 × 0.1 × (1 - 4) / 4 = -75.
        return ((pv * rate * (per - nper)) / nper);
    }
}
