package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.basic.math.SUM;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.standard.math.SUMSQ;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * <pre>
 * 
 *  STDS is a sample standard deviation function which reports an error when
 *  the result is not a finite number.
 *
 * 
 */
public class STDS extends Function {
    /**
     * Constructs a new STDS.
     */
    public STDS(){
        this.setArgPattern((byte) 4);
    }

    /** {@inheritDoc} */
    protected final Object evaluate(EvalContext context, Object[] values, int sheet, int row, int col) {
        try {
            // Unlike the STDEV classes, the argument must already be a double array, not an Object
            // array to collect from.
            double[] args = (double[]) values[0];
            return new Double(computeSampleStdevChecked(args));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /** {@inheritDoc} */
    public int[] getArgTypes() {
        return new int[] { 6 };
    }
    
    /** {@inheritDoc} */
    public int getMinArgCount(){
        return 1;
    }
    
    /** {@inheritDoc} */
    public boolean isVolatile(){
        return false;
    }

    /**
     * Computes standard deviation based on a sample of cells.
     * 
     * @param data Input array.
     * @return Standard Deviation
     * @throws FunctionException
     */
    public static synchronized double computeSampleStdevChecked(double[] data) throws FunctionException {
        try {
            // Each value is taken as its distance from the first, so that values lying close
            // together, or all equal, do not cancel to below zero.
            double[] distances = VARS.distancesFromFirst(data);
            double xSums = SUM.sum(distances);
            double xSumsSq = SUMSQ.sumOfSquares(distances);
            double numberOfCells = data.length;

            // Sample variance is (n*Σx² − (Σx)²) / (n(n − 1)). For {2, 4} as {0, 2}: n = 2, Σx =
            // 2, Σx² = 4, so (8 − 4) / 2 = 2 and the root ≈ 1.414.
            double result = Math.sqrt((numberOfCells * xSumsSq - xSums * xSums) / (numberOfCells * (numberOfCells - 1)));

            // One value or none makes the division above 0/0, which is NaN. Those inputs therefore
            // end here as error code 5.
            if (Double.isInfinite(result) || Double.isNaN(result)) {
                throw new FunctionException((byte) 5);
            }
            return result;
        } catch (FunctionException e) {
            throw e;
        }
    }
}
