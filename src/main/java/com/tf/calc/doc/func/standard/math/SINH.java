package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class SINH extends Function {
    public int[] getParamTypes() { return new int[]{ 1 }; }    
    public int getArgCount() { return 1; }
    public boolean isVariadic() { return true; }

    public SINH() {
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
            return new Double(sinh(n.doubleValue()));
        } catch(FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Computes sinh as (e^x - e^-x) / 2; sinh(0) = (1 - 1) / 2 = 0.
     */
    public static final synchronized double sinh(double value) throws FunctionException {
        double ret;
        // Math.exp overflows a double just past 709.78, so larger inputs are rejected up front.
        if(value > 709) throw new FunctionException((byte)5);  // overflow calculation limit
        ret = (Math.exp(value) - Math.exp(-value)) / 2;
        // For inputs below -709, Math.exp(-value) overflows, the result is negative infinity, and
        // this check raises error code 5.
        if(Double.isInfinite(ret) || Double.isNaN(ret)) throw new FunctionException((byte)5);
        return ret;
    }
}
