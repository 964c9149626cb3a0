package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class RADIANS extends Function {

    private static final double DEGREES_TO_RADIANS = 0.0174532925199433;

    public int[] getParamTypes() { return new int[]{ 1 }; }    
    public int getArgCount() { return 1; }
    public boolean isVariadic() { return true; }

    public RADIANS() {
        setArgPattern((byte)0);
        setCategory((byte)1);
    }

    /**
     * Method with the function logic.
     * 
     * @param context the context.
     * @param args the arguments.
     * @param col the column index of this function.
     * @param row this row index of this function.
     * @param sheet the sheet index of this function.
     * @return the function result.
     */
    protected final Object evaluate(EvalContext context, Object[] args, int sheet, int row, int col) {
        try {
            Number n = (Number)args[0];
            // Any FunctionException from toRadians becomes an ErrorValue with the same code
            // instead of propagating to the caller.
            return new Double(toRadians(n.doubleValue()));
        } catch(FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Multiplies degrees by the factor, so 180 gives about 3.14159 and 90 about 1.5708.
     */
    public static final synchronized double toRadians(double value) throws FunctionException {
        double ret = value * DEGREES_TO_RADIANS;
        // NaN input, or a product past the double range, raises error code 5 instead of returning
        // a non-finite value.
        if(Double.isInfinite(ret) || Double.isNaN(ret)) throw new FunctionException((byte)5);
        return ret;
    }
}
