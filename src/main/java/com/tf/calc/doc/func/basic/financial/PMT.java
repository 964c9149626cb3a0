package com.tf.calc.doc.func.basic.financial;

/**
 * The payment of a loan or investment with constant payments and a constant rate.
 */
public class PMT {

    /**
     * PMT(rate, nper, pv, fv, type): for example rate 0.1, nper 2, pv 1000 gives -576.19.
     *
     * @param rate the interest rate per period
     * @param nper the number of payments
     * @param pv the present value
     * @param fv the future value
     * @param type 1 for payments at the beginning of each period, 0 at the end
     * @return the payment per period, negative for a positive present value
     */
    public static double payment(double rate, double nper, double pv, double fv, int type) {
        if (rate == 0) {
            return -(pv + fv) / nper;
        }
        double factor = Math.pow(1 + rate, nper);
        return -rate * (pv * factor + fv) / ((1 + rate * type) * (factor - 1));
    }
}
