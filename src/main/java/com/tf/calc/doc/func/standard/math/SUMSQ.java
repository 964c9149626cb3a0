package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class SUMSQ extends Function {
    public int[] getParamTypes() { return new int[]{6}; }    
    public int getArgCount() { return 1; }
    public boolean isVariadic() { return false; }

    public SUMSQ() {
        argMode = 1;
        setArgPattern((byte)103);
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
            double[] doubleArgs = (double[])args[0];
            return new Double(sumOfSquares(doubleArgs));
        } catch(FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Sums the squares of the entries; {3, NaN, 4} gives 9 + 16 = 25.
     */
    public static synchronized double sumOfSquares(double[] xArgList) throws FunctionException {        
        double ans = 0;
        // An empty array leaves the sum at 0 with no error.
        int end = xArgList.length;
        for(int index = 0; index < end; index++) {
            // NaN entries are skipped rather than poisoning the sum.
            if(!Double.isNaN(xArgList[index])) ans += xArgList[index] * xArgList[index];
        }
        
        // A sum that overflows to infinity raises error code 5.
        if(Double.isInfinite(ans) || Double.isNaN(ans)) throw new FunctionException((byte)5);
        return ans;
    }
}
