/*
 * Computes a t-test probability for two samples in three modes: type 1 pairs values by position,
 * type 2 pools both samples' squared deviations, and type 3 keeps each sample's variance separate.
 * evaluate turns the array arguments into numbers and passes them, with tails and type, to tTest.
 * tTest finds a t statistic and degrees of freedom, then the same incomplete-beta tail probability
 * TDIST uses, halved for one tail. A FunctionException becomes an ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.basic.statistical.AVERAGE;
import com.tf.cvcalc.base.formula.ErrorValue;

import java.util.ArrayList;
import java.util.List;

public class TTEST
    extends Function {

    public TTEST() {
        argMode = 1;
        setArgPattern((byte)97);
        setCategory((byte)18);
    }

    public Object getParamRef(int n) {
        if (n == 0) {
            return ARRAY_ARG;
        }else if (n == 1) {
            return ARRAY_ARG;
        }else if (n == 2) {
            return NUMBER_ARG;
        }
        return NUMBER_ARG;
    }

    public int[] getArgTypes() {
        return new int[] {2, 2, 1, 1};
    }

    public int getMinArgs() {
        return 1;
    }

    public boolean acceptsArrays() {
        return true;
    }

    protected final Object evaluate(EvalContext ctx, Object[] args, int sheet, int row, int col) {
        try {
            Object[][] arrayData1 = (Object[][]) args[0];
            Object[][] arrayData2 = (Object[][]) args[1];
            List dataArray1 = new ArrayList();
            List dataArray2 = new ArrayList();
            // tails and type are converted with toInt here; tTest checks their ranges afterwards.
            int tails = toInt( ( (Number)args[2]));
            int type = toInt( ( (Number)args[3]));
            // Types 2 and 3 take each sample's own numbers, of any count.
            if (type != 1) {
                return new Double(tTest(STATISTICAL.toNumericArray(arrayData1),
                                        STATISTICAL.toNumericArray(arrayData2), tails, type));
            }
            // Type 1 (paired) pairs the samples by position, so they must have one shape. A
            // position is dropped from both samples when either side holds no number (an error,
            // text, a logical value or an empty cell), which keeps the pairs aligned.
            if (arrayData1.length != arrayData2.length || arrayData1[0].length != arrayData2[0].length) {
                return new ErrorValue((byte) 6);
            }
            for (int i = 0; i < arrayData1.length; i++) {
                for (int j = 0; j < arrayData1[0].length; j++) {
                    // Only Double cells count. For example, rows {1, "a", 3} and {4, 5, 6} keep
                    // the pairs (1, 4) and (3, 6).
                    boolean unpaired = !(arrayData1[i][j] instanceof Double &&
                                       arrayData2[i][j] instanceof Double);
                    if (!unpaired) {
                        dataArray1.add(arrayData1[i][j]);
                        dataArray2.add(arrayData2[i][j]);
                    }
                }
            }
            return new Double(tTest(STATISTICAL.listToDoubleArray(dataArray1),
                                    STATISTICAL.listToDoubleArray(dataArray2), tails, type));
        } catch (FunctionException x) {
            return new ErrorValue(x.getErrorCode());
        }
    }

    public double tTest(double[] dataArray1, double[] dataArray2,
                        int tails, int type)
        throws FunctionException {
        // A length mismatch on paired data is checked first, giving error 6. A type or tails out
        // of range, or an empty first sample, gives error 5.
        if ( (dataArray1.length != dataArray2.length) && (type == 1)) {
            throw new FunctionException((byte) 6);
        }
        if ( (type > 3) || (type < 1) || (tails < 1) || (tails > 2) ||
            (dataArray1.length == 0)) {
            throw new FunctionException((byte) 5);
        }

        double n1 = dataArray1.length;
        double n2 = dataArray2.length;

        double t;
        double degreesOfFreedom;
        double mean1 = AVERAGE.average(dataArray1);
        double mean2 = AVERAGE.average(dataArray2);
        // VARS.sampleVariance raises error 1 for a sample of fewer than two values. It runs for
        // every type, so each sample needs two or more values.
        double variance1 = VARS.sampleVariance(dataArray1);
        double variance2 = VARS.sampleVariance(dataArray2);

        if (type == 1) { //Paired
            // The variance of the differences is var1 + var2 - 2*cov, divided by n for the
            // standard error. The covariance is first scaled by n/(n-1); for example, n = 4
            // multiplies it by 4/3.
            double sampleVarianceProduct = CORREL.computeCovariance(dataArray1,
                dataArray2);
            double standardError =
                Math.sqrt( (variance1 + variance2 -
                            2.0 * (sampleVarianceProduct * (n1 / (n1 - 1)))) /
                          (n1));
            // Differences that are all equal give a zero standard error, which raises error 1
            // instead of producing an infinite t.
            if (standardError == 0.0) {
                throw new FunctionException((byte) 1);
            }
            t = (mean1 - mean2) / standardError;
            degreesOfFreedom = dataArray1.length - 1.0;
        }else if (type == 2) { //Equal Variance
            // The summed squared deviations of both samples are divided by n1 + n2 - 2 and scaled
            // by 1/n1 + 1/n2. For example, n1 = 3 and n2 = 5 give 6 degrees of freedom.
            double squaredDifferences = 0.0;
            for (int i = 0; i < n1; i++) {
                squaredDifferences += (dataArray1[i] - mean1) *
                    (dataArray1[i] - mean1);
            }
            for (int i = 0; i < n2; i++) {
                squaredDifferences += (dataArray2[i] - mean2) * (dataArray2[i] - mean2);
            }
            degreesOfFreedom = (n1 + dataArray2.length) - 2.0;
            double standardError =
                Math.sqrt( ( (squaredDifferences * (1.0 / n1 + 1.0 / n2)) /
                          (degreesOfFreedom)));
            if (standardError == 0.0) {
                throw new FunctionException((byte) 1);
            }
            t = (mean1 - mean2) / standardError;
        }else { //Unequal Variance
            double standardError = Math.sqrt( (variance1 / n1) + (variance2 / n2));
            t = (mean1 - mean2) / standardError;
            // These are the Welch-Satterthwaite degrees of freedom, which can be fractional.
            degreesOfFreedom =
                ( (variance1 / n1 + variance2 / n2) *
                 (variance1 / n1 + variance2 / n2)) /
                ( (variance1 / n1) * (variance1 / n1) / (n1 - 1.0) +
                 (variance2 / n2) * (variance2 / n2) / (n2 - 1.0));
        }

        // t enters only as t², so swapping the two samples gives the same probability.
        double answer =
            BETADIST.incompleteBeta(.5 * degreesOfFreedom, .5, degreesOfFreedom / (degreesOfFreedom + t * t));
        if (tails == 1)
            answer *= .5;
        if (Double.isInfinite(answer) || Double.isNaN(answer))
            throw new FunctionException((byte) 5);
        return answer;
    }

}
