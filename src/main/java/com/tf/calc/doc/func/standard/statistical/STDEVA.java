package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.basic.statistical.STDEV;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * <pre>
 * 
 *  The STDEVA function
 *	
 *  Estimates standard deviation based on a sample.
 *
 * 
 */
public class STDEVA extends Function {
    /**
     * Constructs a new STDEVA.
     */
    public STDEVA(){
        argMode = 1;
        this.setArgPattern((byte) 5);
        this.setCategory((byte) 1);
    }
    
    /** {@inheritDoc} */
    public int[] getArgTypes(){
        return new int[]{ 6 };
    }
    
    /** {@inheritDoc} */
    public int getMinArgCount(){
        return 1;
    }
    
    /** {@inheritDoc} */
    public boolean isVolatile(){
        return false;
    }

    /** {@inheritDoc} */
    protected final Object evaluate(EvalContext context, Object[] values, int sheet, int row, int col) {
        try {
            // The single declared argument arrives as one Object array holding every argument. Any
            // other shape throws ClassCastException, which the catch below does not handle.
            Object[] args = (Object[]) values[0];
            return new Double(computeSampleStdevA(context, sheet, args));
        } catch (FunctionException e) {
            // Failures inside the computation come back as an ErrorValue carrying the exception's
            // code. They do not propagate to the caller.
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Computes the sample standard deviation of the values collected from the arguments.
     * 
     * @param context Evaluation context.
     * @param sheet Sheet index passed on to the value collection.
     * @param args Input array.
     * @return Sample standard deviation
     * @throws FunctionException
     */
    public static final synchronized double computeSampleStdevA(EvalContext context, int sheet, Object[] args) throws FunctionException {
        // STATISTICAL.collectValues decides which inputs count; STDEV only applies the sample
        // formula.
        return STDEV.stdev(STATISTICAL.collectValues(context, sheet, args));
    }
}
