package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;

/**
 * Returns the k-th smallest value in a data set.
 */
public class SMALL extends Function {

    /**
     * Constructor
     */
    public SMALL() {
        // settings
        argMode = 1;
        setArgPattern((byte) 42);
        setCategory((byte) 1);
    }

    /**
     * {@inheritDoc}
     */
    public int[] getArgTypes() {
        return new int[]{3, 1};
    }

    /**
     * {@inheritDoc}
     */
    public int getMinArgCount() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isArrayArgAllowed() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    protected final Object evaluate(EvalContext context, Object[] args, int sheet, int row, int col) {
        try {
            // getting arguments of SMALL
            // first one is a reference to an array or range of data, which may be
            // single value.
            double[] arg1 = new ValueCollector(context, sheet, ((Object[]) args[0])[0], 0, 0).collect();

            // k , n-th smallest
            int k;
            if (((Object[]) args[0])[1] instanceof RangeRef) {
                double[] val = new ValueCollector(context, sheet, ((Object[]) args[0])[1], 0, 0).collect();
                if (val.length == 0) {
                    return new ErrorValue((byte) 2);
                }
                // Only the first value of a range is used, rounded up, so 2.1 selects the 3rd
                // smallest.
                k = (int) Math.ceil(val[0]);
            } else if (((Object[]) args[0])[1] instanceof String) {
                try {
                    // Text must be an integer literal; anything else yields an error value.
                    k = Integer.parseInt((String) ((Object[]) args[0])[1]);
                } catch (Exception e) {
                    return new ErrorValue((byte) 2);
                }
            } else {
                k = (int) Math.ceil(((Number) ((Object[]) args[0])[1]).doubleValue());
            }

            return new Double(small(arg1, k));
        } catch (FunctionException fe) {
            return new ErrorValue(fe.getErrorCode());
        }
    }

    /**
     * Return the k-th smallest value in a data set.
     * @param values
     * @param k
     * @return double k-th smallest value in a data set
     * @throws FunctionException
     */
    public static final synchronized double small(double[] values, int k) throws FunctionException {

        // check the sample values for error
        if (k <= 0 || values.length == 0 || values.length < k) {
            // k must lie in 1..n; for 3 values, k = 0 or k = 4 is rejected.
            throw new FunctionException((byte) 5);
        }
        // The array passed in is reordered in place, and the same array is returned.
        values = partialSort(values, 0, values.length - 1);
        // k is 1-based, so k = 1 reads position 0.
        return values[k - 1];
    }

    /**
     * Sorts the given part of the array in ascending order (quicksort).
     * @param arcs
     * @param lo
     * @param hi
     * @return the sorted array, with the smallest value on position 0
     */
    public static synchronized double[] partialSort(double[] arcs, int lo, int hi) {
        // A span of zero or one element is already sorted, so the recursion stops.
        if (lo < hi) {
            int sp = partition(arcs, lo, hi);
            partialSort(arcs, lo, sp - 1);
            partialSort(arcs, sp + 1, hi);
        }
        return arcs;
    }

    /**
     * Helper method of partialSort for finding the partition.
     * @param arcs
     * @param lo
     * @param hi
     * @return final position of the pivot element.
     */
    private static synchronized int partition(double[] arcs, int lo, int hi) {
        // The middle element is the pivot. It is moved to lo so the scan can start at lo + 1.
        int mid = (lo + hi) / 2;
        double pivot = arcs[mid];
        arcs[mid] = arcs[lo];
        arcs[lo] = pivot;
        int last = lo;
        double swap1;

        // move every element smaller than the pivot to the front
        for (int i = lo + 1; i <= hi; i++) {
            // Only strictly smaller values move forward; values equal to the pivot stay to its
            // right.
            if (arcs[i] < pivot) {
                last++;
                swap1 = arcs[last];
                arcs[last] = arcs[i];
                arcs[i] = swap1;
            }
        }
        // This puts the pivot at last: everything before it is smaller, nothing after it is
        // smaller. For {3,1,2} the pivot 1 ends at index 0.
        swap1 = arcs[lo];
        arcs[lo] = arcs[last];
        arcs[last] = swap1;
        return last;
    }

}
