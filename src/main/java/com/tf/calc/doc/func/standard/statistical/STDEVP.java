package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.basic.math.SUM;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.standard.math.SUMSQ;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * <pre>
 * 
 *  The STDEVP function
 *	
 *  Estimates standard deviation based on the entire population.
 *
 * 
 */
public class STDEVP extends Function {
    /**
     * Constructs a new STDEVP.
     */
    public STDEVP(){
        argMode = 1;
        this.setArgPattern((byte) 98);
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

            // Flattens all arguments into one double array before the formula is applied.
            ValueCollector collector = new ValueCollector(context, sheet, args, 0, 0);
            double[] data = collector.collect();
            return new Double(computePopulationStdev(data));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Computes the population standard deviation
     * 
     * @param data Input array.
     * @return Standard deviation which is a measure of dispersion around the mean
     * @throws FunctionException
     */
    public static synchronized double computePopulationStdev(double[] data) throws FunctionException {
        // Each value is taken as its distance from the first, which leaves the deviation as it
        // is but keeps values lying close together, or all equal, from cancelling to below zero.
        double[] distances = VARS.distancesFromFirst(data);
        double xSums = SUM.sum(distances);
        double xSumsSq = SUMSQ.sumOfSquares(distances);
        
        // The sums above run on an empty array without failing. This check then reports the 0/0
        // case as error code 1.
        if (data.length == 0) {
            throw new FunctionException((byte) 1);
        }
        
        double numberOfCells = data.length;
        // Population variance is (n*Σx² − (Σx)²) / n². For {1, 2, 3}, as distances {0, 1, 2}: n =
        // 3, Σx = 3, Σx² = 5, so (15 − 9) / 9 ≈ 0.667 and the root ≈ 0.816.
        double result = Math.sqrt((numberOfCells * xSumsSq - xSums * xSums) / (numberOfCells * numberOfCells));
        // Overflow, or a value that is not finite, is reported as error code 1.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 1);
        }
        return result;
    }
}
