/*
 * Computes a sum of products over a set of same-sized numeric arrays during formula evaluation.
 * evaluate reads the arrays from the first argument as a double[][][] and passes them to
 * sumProduct, turning any FunctionException into an ErrorValue with its code. sumProduct checks
 * each array against the first one's shape, multiplies the values at each cell position across all
 * arrays and adds those products, so {{1,2}} with {{3,4}} gives 1*3 + 2*4 = 11.
 */
package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class SUMPRODUCT extends Function {
    public int[] getParamTypes() { return new int[]{2, 2}; }    
    public int getArgCount() { return 1; }
    public boolean isVariadic() { return false; }

    public SUMPRODUCT() {
        argMode = 1;
        arrayMode = ARRAY_ARG;
        setArgPattern((byte)7);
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
            double[][][] doubleArgs = (double[][][])args[0];
            return new Double(sumProduct(doubleArgs));
        } catch(FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    public static final double sumProduct(Object[] value) throws FunctionException {
        int rows = ((double[][])value[0]).length;
        int columns = ((double[][])value[0])[0].length;
        
        try {
            // An array whose row count or first-row length differs from the first array's gives
            // error code 2; only the first row's length is compared.
            for(int i = 0; i < value.length; i++) if(rows != ((double[][])value[i]).length || columns != ((double[][])value[i])[0].length) throw new FunctionException((byte)2);
            
            double total = 0;
            for(int outer = 0; outer < rows; outer++) {
                for(int inner = 0; inner < columns; inner++) {
                    double product = 1;
                    
                    for(int i = 0; i < value.length; i++) {
                        double t = ((double[][])value[i])[outer][inner];
                        
                        // A NaN in any array makes that cell add 0, so {{1,NaN}} with {{3,4}}
                        // gives 1*3 + 0 = 3.
                        if (Double.isNaN(t)) {
                            product = 0;
                            break;
                        }
                        product *= t;
                    }
                    total += product;
                }
            }
            if(Double.isInfinite(total) || Double.isNaN(total)) throw new FunctionException((byte)5);
            return total;
        } catch(FunctionException e) {
            throw e;
        } catch(Exception ex) {
            // Any other failure, such as a cast error or a row shorter than the first, becomes
            // error code 5.
            throw new FunctionException((byte)5);
        }
    }
}
