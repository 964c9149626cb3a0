package com.tf.calc.doc.func.standard.financial;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.format.VersionInfo;

public class NPV extends Function {

	public NPV() {
        argMode = 1;
        char version = new VersionInfo().getVersion();
        setArgPattern((byte) 37);
        setCategory((byte) 1);
        if (version == '2') {
            setVersion((byte) 8);
        } else {
            setVersion((byte) 6);
        }
    }
    
    public int[] getParamTypes() {
        return new int[]{1,6};
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isSupported() {
        return true;
    }
    
    protected final Object evaluate(EvalContext context, Object args[], int sheet, int rowIndex, int colIndex) {

        double rate = ((Number) args[0]).doubleValue();
        // The second argument arrives already flattened to a double[].
        double[] values = (double[]) args[1];
        
        return new Double(netPresentValue(rate, values));
    }
    
	/**
	 * Returns the net present value of an investment based on a periodic
	 * discount rate and a series of future payments (negative values) and income (positive values).
	 * @param  rate The interest (discount) rate per period
	 * @param  values The payment and income values (incl. 0 values)
	 * @return The net present value, that is the sum of all payments discounted by rate.
	 * <em>Note:</em> That the NPV ignores the fact that payments and income usually occur at discrete points in time. 
	 *       As a result, the payment series must consist of equal time intervals.<br/> 
	 *       For example that means that if the start is now (so period 1 is considered right now), then period 2 must be
	 *       considered in 1 month, etc. Under the assumption that the first payment is done now at the first day of the model,
	 *       the NPV must be evaluated as <code> trueNpv = npv(...) * (1.0 + rate) </code>.
	 */
    public static final double netPresentValue(double rate, double[] values) {
        // An empty array returns 0. The rate is not validated, so a rate of -1 divides by zero.
        double result = 0.0;

        // The first value is discounted by one full period. Rate 0.1 with values {110, 121} gives
        // 100 + 100 = 200.
        for (int i = 1; i <= values.length; i++) {
            result += (values[i - 1]) / Math.pow(1.0 + rate, i);
        }
        return result;
    }

}
