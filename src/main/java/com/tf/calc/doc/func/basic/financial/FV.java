package com.tf.calc.doc.func.basic.financial;

/**
 * The future value of an investment with constant payments and a constant rate.
 */
public class FV {

    /**
     * FV(rate, nper, pmt, pv, type): for example rate 0.1, nper 2, pmt -100, pv 0 gives 210.
     *
     * @param rate the interest rate per period
     * @param nper the number of periods
     * @param pmt the payment per period
     * @param pv the present value
     * @param type 1 for payments at the beginning of each period, 0 at the end
     * @return the value after nper periods
     */
    public static double futureValue(double rate, double nper, double pmt, double pv, int type) {
        if (rate == 0) {
            return -(pv + pmt * nper);
        }
        double factor = Math.pow(1 + rate, nper);
        return -(pv * factor + pmt * (1 + rate * type) * (factor - 1) / rate);
    }
}
