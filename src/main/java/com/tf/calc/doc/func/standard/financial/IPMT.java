package com.tf.calc.doc.func.standard.financial;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.basic.financial.FV;
import com.tf.calc.doc.func.basic.financial.PMT;
import com.tf.cvcalc.base.format.VersionInfo;
import com.tf.cvcalc.base.formula.ErrorValue;

public class IPMT extends Function {

    public IPMT() {
        argMode = 1;
        char version = new VersionInfo().getVersion();
        setArgPattern((byte) 29);
        setCategory((byte) 1);
        if (version == '2') {
            setVersion((byte) 8);
        } else {
            setVersion((byte) 6);
        }
    }

    public int[] getParamTypes() {
        return new int[]{1, 1, 1, 1, 1, 1};
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isSupported() {
        return true;
    }

    protected final Object evaluate(EvalContext context, Object args[], int sheet, int rowIndex, int colIndex) {

        try {
            // fv defaults to 0 and the payment type to 0 when the optional arguments are absent.
            double rate = ((Number) args[0]).doubleValue();
            double period = ((Number) args[1]).doubleValue();
            double nper = ((Number) args[2]).doubleValue();
            double pv = ((Number) args[3]).doubleValue();

            double fv = 0.;
            if (args.length >= 5) {
                fv = ((Number) args[4]).doubleValue();
            }

            int nType = 0;
            if (args.length >= 6) {
                nType = toInt((Number) args[5]);
            }

            return new Double(interestPayment(rate, period, nper, pv, fv, nType));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Returns the interest portion of a payment for an investment
     * based on periodic, constant payments and a constant interest rate.
     * An annuity is a series of constant cash payments made over a period of
     * time. An annuity can be either an investment (for example, a mutual fund)
     * or a loan (for example, a home mortgage). The function is really useful
     * to analyse the evolution of the debt of a loan.
     * 
     * @param rate  the interest rate for the investment
     * @param period  the period to calculate the interest payment
     * @param nper  the total number of payment periods in an annuity
     * @param pv  the present value of the payments
     * @param fv  the future value, or cash balance
     * @param payTime  indicates whether the payment falls due at the beginning (1) or at the end of the period (0 = default)
     * @return the interest portion of a payment for an investment
     * @exception FunctionException if an argument is out of range
     */
    public static double interestPayment(double rate, double period, double nper, double pv, double fv, int payTime) throws FunctionException {
        // period is counted from 1 to nper

        // check arguments
        if (  period < 1
           || nper <= 0
           || period > nper)
        {
        // period must lie in 1..nper. A fractional period inside that range is accepted and handed
        // to FV as period-1.
        throw new FunctionException((byte) 5);
        }

        // a payment at the beginning of the first period carries no interest; any non-zero type
        // is the beginning
        if ( payTime != 0 && period < 2 ) {
            return 0.0;
        }

        if (payTime != 0)
            payTime = 1;


        // Calculate the periodic payment
        double pmt = PMT.payment(rate, nper, pv, fv, payTime);

        // balance at the start of the requested period
        double FVi = FV.futureValue(rate, period-1, pmt, pv, payTime);

        // payTime == 1: discount back by one period
        if (payTime == 1)
            FVi /= 1.0 + rate;

        // The interest is the opening balance times the rate. For example, a balance of 5000 at
        // 0.01 gives 50 in magnitude, with the sign FV.futureValue gives the balance.
        return FVi * rate;
    }

}
