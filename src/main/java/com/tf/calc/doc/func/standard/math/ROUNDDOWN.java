package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.basic.math.TRUNC;
import com.tf.cvcalc.base.formula.ErrorValue;

public class ROUNDDOWN extends Function {
    public int[] getParamTypes() { return new int[]{1, 1}; }
    public int getArgCount() { return 1; }
    public boolean isVariadic() { return true; }
    
    public ROUNDDOWN() {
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
    protected final Object evaluate(EvalContext context, Object[] args, int sheet, int row, int col) {
        try {
            double value = ((Number)args[0]).doubleValue();
            int digits = toInt((Number)args[1]);
            return new Double(roundDown(value, digits));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Truncates toward zero at xDigits decimals. A negative xDigits works left of the point:
     * roundDown(1234, -2) gives 1200.
     */
    public static synchronized double roundDown(double xValue, int xDigits) throws FunctionException {
        // Digits above 15 are capped at 15; negative values are not clamped.
        if(xDigits > 15) xDigits = 15;

        // Cuts toward zero the decimal digits the number shows (15 significant), so 0.29 at 2
        // digits stays 0.29 where flooring the binary 0.29 * 100 = 28.999999999999996 gave 0.28.
        double returnVal = TRUNC.truncate(xValue, xDigits);
        
        // A scaled value that overflows or becomes NaN raises error code 5.
        if(Double.isInfinite(returnVal) || Double.isNaN(returnVal)) throw new FunctionException((byte)5);
        return returnVal;
    }
}
