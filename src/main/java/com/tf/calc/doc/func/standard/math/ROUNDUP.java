package com.tf.calc.doc.func.standard.math;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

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
    protected final Object evaluate(EvalContext context, Object[] args, int sheet, int row, int col) {
        try {
            double value = ((Number)args[0]).doubleValue();
            int digits = toInt((Number)args[1]);
            return new Double(roundUp(value, digits));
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

        // Moves away from zero the decimal digits the number shows (15 significant), e.g. -1.21 at
        // 1 digit gives -1.3, and 1.1 at 2 digits stays 1.1 where the ceiling of the binary
        // 1.1 * 100 = 110.00000000000001 gave 1.11. A number that is not finite has no digits.
        if(Double.isInfinite(xValue) || Double.isNaN(xValue)) throw new FunctionException((byte)5);
        double returnVal = new BigDecimal(xValue).round(new MathContext(15)).setScale(xDigits, RoundingMode.UP).doubleValue();
        
        // A scaled value that overflows or becomes NaN raises error code 5.
        if(Double.isInfinite(returnVal) || Double.isNaN(returnVal)) throw new FunctionException((byte)5);
        return returnVal;
    }
}
