package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * <pre>
 * 
 *  The STDEVPA function
 *	
 *  Estimates standard deviation based on the entire population.
 *
 * 
 */
public class STDEVPA extends Function {
    /**
     * Constructs a new STDEVPA.
     */
    public STDEVPA(){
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
            Object[] args = (Object[]) values[0];

            // The only differences from STDEVP are this last constructor argument and
            // setStrict(false). The population formula applied afterwards is the same.
            ValueCollector collector = new ValueCollector(context, sheet, args, 0, 16898);
            collector.setStrict(false);

            double[] data = collector.collect();
            // Empty input and a non-finite result both come back from STDEVP as error code 1.
            return new Double(STDEVP.computePopulationStdev(data));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Computes the population standard deviation of the values collected from the
     * arguments.
     * 
     * @param context Evaluation context.
     * @param sheet Sheet index passed on to the value collection.
     * @param args Input array.
     * @return Standard deviation which is a measure of dispersion around the mean
     * @throws FunctionException
     */
    public static final double computePopulationStdevA(EvalContext context, int sheet, Object[] args) throws FunctionException {
        // This path collects through STATISTICAL.collectValues, not through the ValueCollector
        // configured in evaluate.
        return STDEVP.computePopulationStdev(STATISTICAL.collectValues(context, sheet, args));
    }
}
