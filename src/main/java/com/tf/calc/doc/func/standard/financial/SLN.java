package com.tf.calc.doc.func.standard.financial;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.format.VersionInfo;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Calculates the depreciation of an asset for one period by using the
 * straight-line depreciation method.
 * <p>: SLN(cost, salvage, life)
 * @see com.tf.calc.doc.func.FinancialFunction
 */
public class SLN extends Function {

    /**
     * constructor
     */
    public SLN() {
        super();
        argMode = 1;

        // read the file format version.
        char lVersion = new VersionInfo().getVersion();

        setArgPattern( (byte)10 );
        setCategory((byte) 1);

        // Valid VERSION
        if(lVersion == '2') {
            setVersion((byte)8);
        } else {
            setVersion((byte)6);
        }
    }

    public int getRequiredArgCount() {
        return 3;
    }

    public int[] getArgTypes() {
        return new int[]{1, 1, 1};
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

            // All three arguments are required; none has a default.
            double result = straightLineDepreciation(lCost, lSalvage, lLife);
            return (new Double(result));
        } catch (FunctionException e) {
            return (new ErrorValue(e.getErrorCode()));
        }
    }

    /**
     * Determine the straight-line depreciation
     * of an asset for a single period
     *
     * @param cost the initial cost of the asset
     * @param salvage the value at the end of the depreciation
     * @param life the number of periods over which
     *                  the asset is depreciated
     * @return the straight-line depreciation
     */
    public static double straightLineDepreciation(
        double cost,
        double salvage,
        double life) throws FunctionException {
        // A zero life is reported with code 1 before dividing, so it never reaches the Infinity
        // check below.
        if (life == 0.0) {
            throw new FunctionException((byte) 1);
        }
        // For example, cost 10000, salvage 1000 and life 9 give 1000 per period. A negative life
        // is not rejected and yields a negative depreciation.
        double result = ((cost - salvage) / life);
        // Overflow from extreme inputs, or NaN arguments, become code 5 instead of a non-finite
        // number.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return (result);
    } // end straightLineDepreciation
} // end class SLN
