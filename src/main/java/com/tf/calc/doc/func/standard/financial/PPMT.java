package com.tf.calc.doc.func.standard.financial;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.basic.financial.PMT;
import com.tf.cvcalc.base.format.VersionInfo;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Gets the payment on the principal for a given period for an investment based on
 * periodic, constant payments and a constant interest rate.
 * <p>: PPMT(rate, per, nper, pv, [fv], [type])
 * @see com.tf.calc.doc.func.FinancialFunction
 */
public class PPMT extends Function {

    /**
     * constructor
     */
    public PPMT() {
        super();
        argMode = 1;

        // read the file format version.
        char lVersion = new VersionInfo().getVersion();

        setArgPattern( (byte)29 );
        setCategory((byte) 1);

        // Valid VERSION
        if(lVersion == '2') {
            setVersion((byte)8);
        } else {
            setVersion((byte)6);
        }
    }

    public int[] getArgTypes() {
        return new int[]{1, 1, 1, 1, 1, 1};
    }

    public int getRequiredArgCount() {
        return 4;
    }

    public boolean isThreadSafe() {
        return true;
    }

    /**
     * @param context The current calculation context.
     * @param argValues the return values of preceding sub-formula.
     * @param row The row of the current cell.
     */
    protected final Object evaluate(EvalContext context,
        Object[] argValues, int sheet, int row, int col) {
        try {
            double lRate = ((Number) argValues[0]).doubleValue();
            double lPer = ((Number) argValues[1]).doubleValue();
            double lNper = ((Number) argValues[2]).doubleValue();
            double lPv = ((Number) argValues[3]).doubleValue();
            double lFv = 0;
            int lType = 0;

            // fv defaults to 0 and type to 0. type is read only when fv is also supplied, since it
            // sits at position six.
            if (argValues.length >= 5) {
                lFv = ((Number) argValues[4]).doubleValue();
                if (argValues.length >= 6)
                    lType = toInt((Number)argValues[5]);
            }
            // Range errors from principalPayment come back as an ErrorValue carrying their code
            // instead of propagating.
            double result = principalPayment(lRate, lPer, lNper, lPv, lFv, lType);
            return (new Double(result));
        } catch (FunctionException e) {
            return (new ErrorValue(e.getErrorCode()));
        }
    }

    /** Calculates the payment on the principal for an investment.
     * <P>
     * The result is the total payment minus the interest payment
     * for the given period.
     * @param rate the fixed interest rate
     * @param per the payment period
     * @param nper the number of payments
     * @param pv the current value
     * @param fv the future value
     * @param type the due time (beginning or end) of the payment
     */
    public static final double principalPayment(double rate, double per, double nper, double pv, double fv,
                                    int type) throws FunctionException {
        // per must lie in [1, nper] and nper in [0, 85528]. Anything outside throws before the
        // payment helpers run, so they never see an out-of-range period.
        if ((nper < 0) || (nper > 85528) || (per > nper) || (per < 1)) {
            throw new FunctionException((byte) 5);
        } else {
            // Any non-zero type is treated exactly like 1; for example, 2 and -1 both give the
            // same result as 1.
            if (type != 0) {
                type = 1;
            }
            // The principal part is the whole payment minus that period's interest. For example, a
            // payment of -100 with interest of -20 leaves -80 of principal.
            return (PMT.payment(rate, nper, pv, fv, type)
                - IPMT.interestPayment(rate, per, nper, pv, fv, type));
        }
    }

} // end class PPMT
