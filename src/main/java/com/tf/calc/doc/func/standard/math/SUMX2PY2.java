package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class SUMX2PY2 extends Function {
    public int[] getParamTypes() { return new int[] {2, 2}; }    
    public int getArgCount() { return 1; }
    public boolean isVariadic() { return false; }

    public SUMX2PY2() {
        argMode = 1;
        arrayMode = ARRAY_ARG;
        setArgPattern((byte)9);
        setCategory((byte)17);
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
            double[] doubleArgs1 = (double[])args[0];
            double[] doubleArgs2 = (double[])args[1];
            return new Double(sumX2PlusY2(doubleArgs1, doubleArgs2));
        } catch(FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Sums x squared plus y squared over paired entries; x={1,2}, y={3,4} gives 1 + 9 + 4 + 16 =
     * 30.
     */
    private static synchronized double sumX2PlusY2(double[] xArgList1, double[] xArgList2) throws FunctionException {
        double ans = 0;

        // The length-mismatch check comes first, so arrays of different sizes give error code 6
        // even if one is empty.
        if(xArgList1.length != xArgList2.length) throw new FunctionException((byte)6);
        // Lengths are equal here, so this fires only when both arrays are empty, with error code
        // 1.
        if(xArgList1.length == 0 || xArgList2.length == 0) throw new FunctionException((byte)1);
        
        for(int i = 0; i < xArgList1.length; i++) {
            // A pair is skipped entirely when either side is NaN.
            if(!Double.isNaN(xArgList1[i]) && !Double.isNaN(xArgList2[i])) ans += xArgList1[i] * xArgList1[i] + xArgList2[i] * xArgList2[i];
        }

        return ans;
    }
}
