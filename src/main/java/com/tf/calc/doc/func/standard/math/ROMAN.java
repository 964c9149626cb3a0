package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.xcom.util.TFXComUtil;

public class ROMAN extends Function {
    public int[] getParamTypes() { return new int[]{3, 3}; }
    public int getArgCount() { return 3; }
    public boolean isVariadic() { return true; }

    public ROMAN() {
        argMode = 1;
        setArgPattern((byte)6);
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
            
            // The first argument is converted with toInt before conversion, so only its integer
            // value reaches toRoman.
            int numVal = toInt(n);
            // Form 0 is used when no second argument is given.
            int form = 0;
            
            // The second argument is read only when exactly two arguments are present.
            if(args.length == 2) {
                if(args[1] instanceof Number) {
                    form = toInt((Number)args[1]);        
                    // A numeric form must lie in -1..4; anything else raises error code 2.
                    if(form < -1 || form > 4) throw new FunctionException((byte)2);
                } else if(args[1] instanceof Boolean) {
                    // Boolean true maps to form 0 and false to form 4.
                    form = ((Boolean)args[1]).booleanValue()?0:4;
                } else {
                    // Any argument type other than Number or Boolean raises error code 4.
                    throw new FunctionException((byte)4);
                }
            }
            
            char[] chars = null;
            try {
                // Any exception thrown by toRoman is reported as error code 2.
                chars = TFXComUtil.toRoman(numVal, form);
            } catch (Exception e) {
                throw new FunctionException((byte)2);
            }
            return new String(chars);
        } catch(FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }
}
