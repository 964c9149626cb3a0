package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class SIN extends Function {
    public int[] getParamTypes() { return new int[] { 1 }; }    
    public int getArgCount() { return 1; }
    public boolean isVariadic() { return true; }

    public SIN() {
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
            return new Double(sin(n.doubleValue()));
        } catch(FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Returns the sine of a value in radians, raising error code 5 for inputs it rejects or
     * results that are not finite.
     */
    public static final double sin(double value) throws FunctionException {
        // Inputs above 0x7FFFFFF (134,217,727) or below its negative raise error code 5 before
        // Math.sin is called.
        if(Math.abs(value) > 0x7FFFFFF) throw new FunctionException((byte)5);
        double sin = Math.sin(value);
        // NaN input yields NaN from Math.sin and is reported as error code 5.
        if(Double.isInfinite(sin) || Double.isNaN(sin)) throw new FunctionException((byte)5);
        return sin;
    }
}
