package com.tf.calc.doc.func.standard.financial;

import com.tf.calc.base.func.FunctionException;

/**
 * This class functions as a helper class to the Financial Functions.  All of
 * the common caluculations can be made here.  For the most part gneral
 * financial formulas are used.
 */
public class Util {

    /**
     * Computes the FV compound interest factor.
     *
     * @param rate number.  The interest rate per period.
     * @param nper The total number of payment periods.
     */
    public static double compoundFactor(double rate, double nper) throws FunctionException {
        // For example, rate 0.1 and nper 2 give 1.21. A rate below -1 with fractional nper gives
        // NaN, which is rejected here.
        double result = Math.pow(1+rate, nper);
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }

    /**
     * Computes the PV compound interest factor.<br>
     * Basically, the PV factor is the reciprical of the FV value.
     *
     * @param rate number.  The interest rate per period.
     * @param nper The total number of payment periods.
     */
    public static double presentValueFactor(double rate, double nper) throws FunctionException {
        // For example, 1 / 1.21 = 0.8264. A rate of -1 makes the factor 0 and the result Infinity,
        // which is reported as code 5.
        double result = 1/(compoundFactor(rate, nper));
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }

    /**
     * Calculates the PV compound annuity factor
     *
     * @param rate double the interest rate per period
     */
    public static double presentValueAnnuityFactor(double rate, double nper)
        throws FunctionException {
        // At rate 0 every term is 1, so the sum counts whole periods only. nper 3.7 gives 3, and
        // nper below 1 gives 0.
        double result = 0;

    // if the rate is 0, then the PV factor = 1 / (1+rate)^t for t=[1,nper]
    if (rate == 0) {

        // sum up the terms for t=[1,nper].
        for (int t = 1; t <= nper; t++) {

            // 1 / (1 + rate)^t
            double term = (1/(Math.pow(1+rate, t)));

            // sum up the terms
            result += term;
        }
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    } else {
            // use the closed-form formula for a non-zero rate.
            double term = ( (1/rate) - (1/(rate * Math.pow(1+rate, nper))) );
            // For example, rate 0.1 and nper 2 give 10 - 8.2645 = 1.7355, the same as 1/1.1 +
            // 1/1.21.
            if (Double.isInfinite(term) || Double.isNaN(term)) {
                throw new FunctionException((byte) 5);
            }
            result = term;
    }
        return result;

    }

    /**
     * Computes the FV compound annuity factor
     *
     * @param rate the interest per period
     * @param nper the total number of payment periods
     */
    public static double futureValueAnnuityFactor(double rate, double nper)
        throws FunctionException {

    // As in the present-value case, at rate 0 the result is the count of whole periods: nper 3.7
    // gives 3.
    double result=0;

    // if the rate is 0, then the FV factor = sum of (1+rate)^(nper-t) for t=[1,nper]
    if (rate == 0) {

        // sum up the terms for t=[1,nper].
        for (int t = 1; t <= nper; t++) {

            // (1 + rate)^(nper - t)
            double term = (Math.pow(1+rate, nper - t));

            // sum up the terms
            result += term;
        }
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    } else { // closed-form formula for a non-zero rate
            // For example, rate 0.1 and nper 2 give 0.21 / 0.1 = 2.1.
            double term = ( Math.pow(1+rate, nper) - 1 ) / rate;
            if (Double.isInfinite(term) || Double.isNaN(term)) {
                throw new FunctionException((byte) 5);
            }
            result = term;
    }
         return result;
    }

    /**
     * Computes the Future Value (FV)
     *
     * @param pv the present value
     * @param pmt the fixed payment made each period
     * @param rate the interest rate per period
     * @param nper the total number of payment periods.
     * @return the future value
     */
    public static double futureValue(double pv, double pmt, double rate, double nper)
        throws FunctionException {
        // Rate 0 gives pv plus pmt times nper. For example, pv 100, pmt 10, rate 0.1 and nper 2
        // give 121 + 21 = 142.
        double result = rate == 0 ? pv + pmt * nper : (pv * Math.pow(1+rate, nper)) +
            (pmt * ((Math.pow(1+rate, nper) - 1)/rate));
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }


} // end class Util
