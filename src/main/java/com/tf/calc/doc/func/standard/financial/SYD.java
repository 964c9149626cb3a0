package com.tf.calc.doc.func.standard.financial;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.format.VersionInfo;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the sum-of-years' digits depreciation of an asset
 * for a specified period.
 * <p>: SYD(cost, salvage, life, per)
 * @see com.tf.calc.doc.func.FinancialFunction
 */
public class SYD extends Function {

    /**
     * constructor
     */
    public SYD() {
        super();
        argMode = 1;
        // read the file format version.
        char lVersion = new VersionInfo().getVersion();

        setArgPattern( (byte)33 );
        setCategory((byte) 1);

        // Valid VERSION
        if(lVersion == '2') {
            setVersion((byte)8);
        } else {
            setVersion((byte)6);
        }
    }

    public int[] getArgTypes() {
        return new int[]{1, 1, 1, 1};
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
            double lCost = ((Number) argValues[0]).doubleValue();
            double lSalvage = ((Number) argValues[1]).doubleValue();
            double lLife = ((Number) argValues[2]).doubleValue();
            double lPer = ((Number) argValues[3]).doubleValue();
            double result =
                sumOfYearsDigitsDepreciation(
                    lCost,
                    lSalvage,
                    lLife,
                    lPer);
            return (new Double(result));
        } catch (FunctionException e) {
            return (new ErrorValue(e.getErrorCode()));
        }
    }

    /**
     * Determine the sum-of-years'-digits depreciation of an asset
     * of an asset for a single period
     * @param cost the initial cost of the asset
     * @param salvage the value at the end of the depreciation
     * @param life the number of periods over which
     *                  the asset is depreciated
     * @param per the period for which the depreciation is calculated
     * @return the sum-of-years'-digits depreciation
     */
    public static double sumOfYearsDigitsDepreciation(
        double cost,
        double salvage,
        double life,
        double per)
        throws FunctionException {
        // This counts the periods left, including per itself. For example, life 5 and per 2 give
        // 4.
        double lRemainingLife = life - per + 1;
        // Negative salvage, non-positive per and negative life are rejected, and so is any per
        // beyond life. per may be fractional: with life 5, per 5.5 leaves 0.5 and still passes.
        if ((salvage < 0)
            || (per <= 0)
            || (life < 0)
            || (lRemainingLife <= 0)) {
            throw new FunctionException((byte) 5);
        }
        // For example, cost 30000, salvage 7500, life 10 and per 1 give 2 * 22500 * 10 / 110 =
        // 4090.91.
        double result =
            (2 * (cost - salvage) * lRemainingLife) / (life * (life + 1));
        // life 0 with per between 0 and 1 passes the checks above but divides by zero. This check
        // turns that into code 5.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return (result);
    }
} // end class SYD
