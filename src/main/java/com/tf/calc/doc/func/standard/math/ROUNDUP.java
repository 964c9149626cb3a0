package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class ROUNDUP extends Function {
    public int[] getParamTypes() { return new int[]{1, 1}; }
    public int getArgCount() { return 1; }
    public boolean isVariadic() { return true; }
    
    public ROUNDUP() {
        argMode = 1;
        setArgPattern((byte)1);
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
    protected final Object evaluate(EvalContext context, Object[] args, int col, int row, int sheet) {
        try {
            double d1 = ((Number)args[0]).doubleValue();
            int d2 = toInt((Number)args[1]);
            return new Double(roundUp(d1, d2));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Rounds away from zero at xDigits decimals; negative xDigits rounds left of the point, as in
     * ROUNDDOWN.
     */
    public static synchronized double roundUp(double xValue, int xDigits) throws FunctionException {
        // Digits above 15 are capped at 15; negative values are not clamped.
        if(xDigits > 15) xDigits = 15;

        double returnVal;
        if(xValue > 0) {
            // ceil for positives and floor for negatives both move away from zero, e.g. -1.21 at 1
            // digit: floor(-12.1)=-13, times 0.1 = about -1.3.
            returnVal = Math.ceil(xValue * Math.pow(10, xDigits)) * Math.pow(10, -xDigits);
        } else {
            returnVal = Math.floor(xValue * Math.pow(10, xDigits)) * Math.pow(10, -xDigits);
        }
        
        // A scaled value that overflows or becomes NaN raises error code 5.
        if(Double.isInfinite(returnVal) || Double.isNaN(returnVal)) throw new FunctionException((byte)5);
        return returnVal;
    }
}
