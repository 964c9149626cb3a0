package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class SIGN extends Function {
    public int[] getParamTypes() { return new int[]{ 1 }; }    
    public int getArgCount() { return 1; }
    public boolean isVariadic() { return true; }

    public SIGN() {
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
            // The result is always 1, 0 or -1, boxed as a Double.
            return new Double(sign(n.doubleValue()));
        } catch(FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Returns 1 for positive values, 0 for zero and -1 otherwise.
     */
    public static final double sign(double value) throws FunctionException {
        if(value > 0) return 1;
        else if(value == 0) return 0;
        else return -1;
    }
    
}
