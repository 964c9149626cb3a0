package com.tf.calc.doc.func.standard.financial;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.format.VersionInfo;
import com.tf.cvcalc.base.formula.ErrorValue;

public class DDB extends Function {

    public DDB() {
        argMode = 1;
        char version = new VersionInfo().getVersion();
        setArgPattern((byte) 27);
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

        // get parameters
        double cost = ((Number) args[0]).doubleValue();
        double salvage = ((Number) args[1]).doubleValue();
        double life = ((Number) args[2]).doubleValue();
        double period = ((Number) args[3]).doubleValue();

        // default value = 2 (DoubleDecliningBalance)
        double factor = 2.0;
        // factor is read only when exactly five arguments are given; with any other count the
        // default of 2 stays.
        if (args.length == 5) {
            factor = ((Number) args[4]).doubleValue();
        }

        // Zero is rejected here because the range check in decliningBalance rejects only negative
        // factors.
        if (factor == 0.0) {
            return new ErrorValue((byte) 5);
        }

        try {
            return new Double(decliningBalance(cost, salvage, life, period, factor));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Returns the depreciation of an asset for a specified period,
     * using the double-declining balance method.
     * 
     * @param cost  the initial cost of the asset
     * @param salvage  the value at the end of depreciation
     * @param life  the number of periods over which the asset is depreciated
     * @param period  the period for which you want to calculate the depreciation
     * @param factor  the rate at which the balance declines
     * @return the depreciation of an asset for a specified period
     * @exception FunctionException if an argument is out of range
     */
    public static double decliningBalance(double cost, double salvage, double life, double period, double factor) throws FunctionException {

        // Check arguments
        if ( cost < 0.0 ||
             salvage < 0.0 ||
             life < 1 ||
             period <= 0.0 ||
             period > life ||
             factor < 0.0 )
        {
            throw new FunctionException((byte) 5);
        }

        double oldValue = 0.0;
        double newValue = 0.0;
        double minValue = cost - salvage;

        // Each period depreciates the remaining book value by factor/life. Example: cost 1000,
        // salvage 100, life 5, factor 2 gives rate 0.4, so periods 1 to 4 yield 400, 240, 144,
        // 86.4.
        for (int i = 0; i < (life -1 ); i++) {
            newValue = (cost - oldValue) * (factor / life);
            // The period is compared exactly against the integer index, so a fractional period
            // never matches and falls through to the final return.
            if (( period -1 ) == i)  {
                return Math.max( 0.0, Math.min( newValue, minValue - oldValue ));
            }
            oldValue += newValue;
        }
        // The last period takes its declining amount too, capped at what remains above salvage
        // after life-1 periods and floored at 0. In the example above, period 5 yields
        // min(0.4 * 129.6, 1000 - 870.4 - 100) = 29.6.
        return Math.max( 0.0, Math.min( (cost - oldValue) * (factor / life), (cost - oldValue) - salvage ) );
    }

}
