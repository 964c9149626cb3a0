package com.tf.calc.doc.func.standard.math;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;

/**
 * Takes no parameters and ignores any arguments it is given.
 */
public class RAND extends Function {
    public int[] getParamTypes() { return new int[]{}; }
    public int getArgCount() { return 1; }
    public boolean isVariadic() { return false; }

    /**
     * Volatile, so the result is recomputed on every evaluation rather than reused.
     */
    public final boolean isVolatile() {
        return true;
    }
    
    public RAND() {
        setArgPattern((byte)3);
        setCategory((byte)0);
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
        // Math.random returns a value from 0 inclusive up to 1 exclusive.
        return new Double(Math.random());
    }
}
