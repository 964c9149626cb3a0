package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class TANH extends Function{
    public int[] getParamTypes(){
        return new int[]{ 1 } ;
    }
    public int getArgCount(){ return 1; }
    public boolean isVariadic(){ return true; }
   
    /**
     * Constructor method of tanh function.
     */
    public TANH(){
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
    protected final Object evaluate(EvalContext context , Object[] args , int sheet , int row ,int col){

        try{
            Number number = (Number) args[0];
            return new Double(tanh(number.doubleValue()));
        }
        catch (FunctionException e){
            return new ErrorValue(e.getErrorCode());
        }
    }
    /**
     * Computes tanh as (e^2x - 1) / (e^2x + 1); tanh(0) = (1 - 1) / (1 + 1) = 0.
     */
    private double tanh(double xArg)throws FunctionException{
        double exp = Math.exp(xArg + xArg);
        // e^2x overflows once x passes about 354.9, where the infinite ratio would be NaN; tanh is
        // already 1.0 to double precision there.
        if(Double.isInfinite(exp)) return 1.0;
        // For large negative x, exp tends to 0, so the result approaches (0 - 1) / (0 + 1) = -1.
        return (exp-1.0)/(exp+1.0);
    }
}
