package com.tf.calc.doc.func.standard.financial;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.format.VersionInfo;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Calculates the depreciation of an asset for any period
 * you specify, including partial periods,
 * using the double-declining balance method or some other method
 * you specify.
 * <p>: VDB(cost, salvage, life, start_period, end_period[,factor][,no_switch])
 * @see com.tf.calc.doc.func.FinancialFunction
 */
public class VDB extends Function {

    /**
     * constructor
     */
    public VDB() {
        super();
        argMode = 1;
        // read the file format version.
        char lVersion = new VersionInfo().getVersion();

        setArgPattern( (byte)34 );
        setCategory((byte) 11);

        // Valid VERSION
        if(lVersion == '2') {
            setVersion((byte)8);
        } else {
            setVersion((byte)6);
        }
    }

    /**
     * Only index 6, the seventh argument no_switch, is boolean; every other index is numeric.
     */
    public Object getArgType(int i) {
        if (i == 6) {
            return BOOLEAN_ARG;
        } else {
            return NUMBER_ARG;
        }
    }

    public int[] getArgTypes() {
        return new int[]{1, 1, 1, 1, 1, 1};
    }

    public int getRequiredArgCount() {
        return 5;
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
        double lCost = ((Number) argValues[0]).doubleValue();
        double lSalvage = ((Number) argValues[1]).doubleValue();
        double lLife = ((Number) argValues[2]).doubleValue();
        double lStartPeriod = ((Number) argValues[3]).doubleValue();
        double lEndPeriod = ((Number) argValues[4]).doubleValue();
        double lFactor = 2;
        boolean lNoSwitch = false;

        // factor defaults to 2. no_switch is read only when exactly seven arguments are present;
        // otherwise it stays false.
        if (argValues.length >= 6) {
            lFactor = ((Number) argValues[5]).doubleValue();
        }
        if (argValues.length == 7) {
            lNoSwitch = ((Boolean) argValues[6]).booleanValue();
        }
        // A call with every argument zero and no_switch false returns code 1 without calculating.
        // Any single non-zero value goes on to the calculation.
        if ((lCost == 0.0) && (lSalvage == 0.0) && (lLife == 0.0)
            && (lStartPeriod == 0.0)
            && (lEndPeriod == 0.0)
            && (lFactor == 0.0)
            && (lNoSwitch == false)) {
            return (new ErrorValue((byte) 1));
        }
        try {
            double result =
                variableDecliningBalance(
                    lCost,
                    lSalvage,
                    lLife,
                    lStartPeriod,
                    lEndPeriod,
                    lFactor,
                    lNoSwitch);
            return (new Double(result));
        } catch (FunctionException e) {
            return (new ErrorValue(e.getErrorCode()));
        }
    }

    /**
     * Determine the variable-rate decllining balance depreciation
     * of an asset for a single period
     * @param cost the initial cost of the asset
     * @param salvage the value at the end of the depreciation
     * @param life the number of periods over which
     *                  the asset is depreciated
     * @param start the start of the period
     * @param end the end of the period
     * @param factor in which the balance declines
     * @param noSwitch determines whether or not to switch to
     *                      straight-line depreciation
     * @return the variable-rate decllining balance depreciation
     */
    public static final double variableDecliningBalance(
        double cost,
        double salvage,
        double life,
        double start,
        double end,
        double factor,
        boolean noSwitch)
        throws FunctionException {
        double result = 0;
        try {
            // A non-positive life throws code 5 before any other input is checked.
            if (life <= 0) {
                throw new FunctionException(
                    (byte) 5);
            } else if (cost < salvage) {
                // When cost is below salvage the declining-balance step is skipped and the result
                // is negative. For example, cost 100, salvage 150, start 0 and end 2 give -100.
                result = (cost - salvage) * (end - start);
                return result;
            }
            double lPeriodDepreciation;
    
            // sum up the depreciations until adding one more period
            // would pass end, then add the partial depreciation for
            // the inner most period
            int lStart = (int) start;
            int lEnd = (int) end;
    
            result = 0.0;
            double lInnerFrac = 0.0;
    
            // do the reducing rate method
            for (int i = lStart + 1; i <= lEnd; i++) {
                lPeriodDepreciation =
                    periodDepreciation(
                        cost,
                        salvage,
                        life,
                        i,
                        factor,
                        noSwitch);
                result += lPeriodDepreciation;
            } // end for loop
    
            // The fraction of end takes that share of the next period. For example, end 2.5 adds
            // half of period 3's amount.
            if ((lInnerFrac = end - lEnd) != 0) {
                lPeriodDepreciation =
                    periodDepreciation(
                        cost,
                        salvage,
                        life,
                        lEnd + 1,
                        factor,
                        noSwitch);
                result += (lInnerFrac * lPeriodDepreciation);
            }
            // The fraction of start leaves out that share of its period. For example, start 0.5
            // leaves out half of period 1.
            if (start != lStart) {
                result -= (start - lStart)
                    * periodDepreciation(cost, salvage, life, lStart + 1, factor, noSwitch);
            }
            return result;
        } catch (java.lang.ArithmeticException e) {
            throw new FunctionException((byte) 5);
        }
    } // end variableDecliningBalance()

    /**
     * The depreciation of whole period <code>period</code>: the declining-balance amount of the
     * book left or, unless noSwitch, the straight-line amount when that is larger, which is what
     * is left above salvage spread over the periods left. Once larger it stays so. For example,
     * cost 1000, salvage 0, life 5 gives 400, 240, 144, then 216 / 2 = 108 twice.
     */
    private static double periodDepreciation(
        double cost,
        double salvage,
        double life,
        int period,
        double factor,
        boolean noSwitch)
        throws FunctionException {
        double book = cost;
        double amount = 0.0;
        for (int i = 1; i <= period; i++) {
            amount = DDB.decliningBalance(book, salvage, life, 1, factor);
            double straightLine = (book - salvage) / Math.max(1.0, life - i + 1);
            if (!noSwitch && straightLine > amount) {
                amount = straightLine;
            }
            book -= amount;
        }
        return amount;
    }

} // end class VDB
