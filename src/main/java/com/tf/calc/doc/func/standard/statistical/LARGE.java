/*
 * Returns the k-th largest number of a data set. evaluate reads the data and k from the two
 * entries of the first argument and turns k into an int. kthLargest sorts the data in descending
 * order with a recursive quicksort made of sortDescending and partition, then picks position k -
 * 1.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;

public class LARGE extends Function {

    public LARGE() {
        this.argMode = 1;
        setArgPattern((byte) 42);
        setCategory((byte) 1);
    }

    public int[] getArgumentTypes() {
        return new int[] { 3, 1 };
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isArrayExpandable() {
        return true;
    }

    protected final Object evaluate(EvalContext evalContext, Object args[], int sheet, int row, int col) {
        try {
            double d[] = new ValueCollector(evalContext, sheet, ((Object[]) args[0])[0], 0, 0)
                    .collect();
            int k;
            // k may come as a range, whose first collected value is used, as text parsed as a
            // whole number, or as a number. A range with no values or text that cannot be parsed
            // gives error 2.
            if (((Object[]) args[0])[1] instanceof RangeRef) {
                double values[] = new ValueCollector(evalContext, sheet, ((Object[]) args[0])[1], 0, 0)
                        .collect();
                if (values.length == 0) {
                    return new ErrorValue((byte) 2);
                }
                // A fractional k is rounded up here and in the number branch, so 2.1 picks the
                // third largest.
                k = (int) Math.ceil(values[0]);
            } else if (((Object[]) args[0])[1] instanceof String) {
                try {
                    k = Integer.parseInt((String) ((Object[]) args[0])[1]);
                } catch (Exception e1) {
                    return new ErrorValue((byte) 2);
                }
            } else {
                k = (int) Math.ceil(((Number) ((Object[]) args[0])[1]).doubleValue());
            }

            return new Double(kthLargest(d, k));
        } catch (FunctionException _ex) {
            return new ErrorValue(_ex.getErrorCode());
        }

    }

    public static final double kthLargest(double args[], int k) throws FunctionException {
        // k must lie from 1 to the number of values, so an empty data set always gives error 5.
        if (k <= 0 || args.length == 0 || args.length < k) {
            throw new FunctionException((byte) 5);
        }
        // The sort reorders the passed array in place.
        sortDescending(args, 0, args.length - 1);
        return args[k - 1];
    }

    // sorts the range in descending order
    public static double[] sortDescending(double args[], int low, int high) {
        if (low < high) {
            int pivotLoc = partition(args, low, high);
            sortDescending(args, low, pivotLoc - 1);
            sortDescending(args, pivotLoc + 1, high);
        }
        return args;
    }

    /**
     * Takes the middle element as pivot, parks it at low, and moves each element greater than the
     * pivot to just after low. On return the pivot sits at the returned index, with larger values
     * before it. Worked example: {3, 1, 4, 1, 5} takes pivot 4, becomes {4, 5, 3, 1, 1} and then
     * {5, 4, 3, 1, 1}, and returns 1.
     */
    private static int partition(double args[], int low, int high) {
        int mid = (low + high) / 2;
        double pivot = args[mid];
        args[mid] = args[low];
        args[low] = pivot;

        int lastUnknown = low;
        for (int firstUnknown = low + 1; firstUnknown <= high; firstUnknown++) {
            if (args[firstUnknown] > pivot) // Is current greater than pivot?
            {
                // Yes, move it into the "large" section
                ++lastUnknown;
                double temp = args[lastUnknown];
                args[lastUnknown] = args[firstUnknown];
                args[firstUnknown] = temp;
            } // end if
            // else current is not greater than pivot; it stays in the "small" section
        } // end for

        // Put pivot into proper location
        double temp = args[low];
        args[low] = args[lastUnknown];
        args[lastUnknown] = temp;

        return lastUnknown;
    }
}
