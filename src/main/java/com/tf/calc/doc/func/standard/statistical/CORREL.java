/*
 * Computes the correlation coefficient of two data sets. evaluate collects the numbers of each
 * argument with ValueCollector, keeps only the positions where both sets hold a number, and hands
 * the two paired arrays to computeCorrelation. That method divides the population covariance from
 * computeCovariance by the product of the two population standard deviations from STDEVP. Errors
 * raised as FunctionException by the helpers come back from evaluate as ErrorValue results.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.calc.doc.func.basic.statistical.AVERAGE;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * CORREL : 서로 다른 두 데이터 집합 간의 상관 관계를 구합니다.<br>
 * 
 */
public class CORREL extends Function {

    public CORREL() {
        this.argMode = 1;
        this.arrayMode = ARRAY_ARG;
        setArgPattern((byte) 2);
        setCategory((byte) 17);
    }

    public int[] getArgTypes() {
        return new int[]{2, 2};
    }

    public int getMinArgCount() {
        return 2;
    }

    public boolean isVolatile() {
        return false;
    }

    protected final Object evaluate(EvalContext context, Object[] params, int sheetIndex,
                                    int row, int col) {
        try {
            ValueCollector collector1 = new ValueCollector(context, sheetIndex, params[0], 0,
                    134219784);

            ValueCollector collector2 = new ValueCollector(context, sheetIndex, params[1], 0,
                    134219784);

            double[] values1 = collector1.collect();
            double[] values2 = collector2.collect();

            // Both arrays start with one NaN slot. It stays there as a marker when no pair is
            // found, and the check after the loop then returns error 2.
            double[] newvalues1 = new double[1];
            double[] newvalues2 = new double[1];
            int idx = 0;

            newvalues1[0] = Double.NaN;
            newvalues2[0] = Double.NaN;

            // keep only the pairs where both values are numbers
            for (int i = 0; i < values1.length; i++) {
                // Positions past the end of the shorter set are skipped, so sets of different
                // sizes are paired only over their common length. For example, {1, NaN, 3} with
                // {2, 5} keeps just the pair (1, 2).
                if (i < values2.length) {
                    if (Double.isNaN(values1[i]) == false && Double.isNaN(values2[i]) == false) {
                        if (idx == 0) {
                            newvalues1[idx] = values1[i];
                            newvalues2[idx] = values2[i];
                            idx++;
                        } else {
                            // Each further pair copies both arrays into arrays one slot longer, so
                            // their length always equals the number of pairs kept.
                            double[] temp1 = new double[idx + 1];

                            System.arraycopy(newvalues1, 0, temp1, 0, newvalues1.length);

                            temp1[idx] = values1[i];

                            newvalues1 = temp1;

                            double[] temp2 = new double[idx + 1];

                            System.arraycopy(newvalues2, 0, temp2, 0, newvalues2.length);

                            temp2[idx] = values2[i];

                            newvalues2 = temp2;

                            idx++;
                        }
                    }
                }
            }

            if (Double.isNaN(newvalues1[0]) || Double.isNaN(newvalues2[0])) {
                return new ErrorValue((byte) 2);
            }

            // A single pair has no spread to correlate and gives error 1.
            if (newvalues1.length == 1 || newvalues2.length == 1) {
                return new ErrorValue((byte) 1);
            }

            return new Double(computeCorrelation(newvalues1, newvalues2));
        }
        catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    public double computeCorrelation(double[] values1, double[] values2)
            throws FunctionException {
        double covar = computeCovariance(values1, values2);
        double stdev1 = STDEVP.computePopulationStdev(values1);
        double stdev2 = STDEVP.computePopulationStdev(values2);
        // A zero standard deviation, as when every value of a set is equal, gives error 1 instead
        // of a division by zero. Example: {1, 2, 3} and {2, 4, 6} have covariance 4/3 and
        // deviations 0.8165 and 1.633, so the result is 1.
        if (stdev1 != 0 && stdev2 != 0) {
            double result = covar / (stdev1 * stdev2);
            if (Double.isInfinite(result) || Double.isNaN(result)) {
                throw new FunctionException((byte) 5);
            }

            return result;
        } else {
            throw new FunctionException((byte) 1);
        }
    }

    /**
     * Population covariance: the deviations of each pair from their set means are multiplied,
     * summed and divided by n. Sets of different lengths give error 2.
     */
    public static synchronized double computeCovariance(double[] values1, double[] values2)
            throws FunctionException {
        double sum = 0.0;

        if (values1.length != values2.length)
            throw new FunctionException((byte) 2);

        double mean1 = AVERAGE.average(values1);
        double mean2 = AVERAGE.average(values2);
        int len = values1.length;
        for (int i = 0; i < len; i++) {
            sum += (values1[i] - mean1) * (values2[i] - mean2);
        }

        return sum / len;
    }
}
