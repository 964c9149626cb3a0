/*
 * Returns the kurtosis of a set of numbers, which evaluate gathers with a non-strict
 * ValueCollector. kurtosis standardises each value by AVERAGE.average and STDEV.stdev. It then
 * sums the fourth powers and applies a correction for the sample size.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.basic.statistical.AVERAGE;
import com.tf.calc.doc.func.basic.statistical.STDEV;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.cvcalc.base.formula.ErrorValue;

public class KURT extends Function {

    public KURT() {
        this.argMode = 1;
        setArgPattern((byte) 98);
        setCategory((byte) 1);
    }

    public int[] getArgumentTypes() {
        return new int[] { 6 };
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isArrayExpandable() {
        return false;
    }

    protected final Object evaluate(EvalContext evalContext, Object args[], int sheet, int row, int col) {
        try {
            ValueCollector nData = new ValueCollector(evalContext, sheet, (Object[]) args[0],
                    536870912, 0);
            nData.setStrict(false);
            double values[] = nData.collect();
            return new Double(kurtosis(values));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    public double kurtosis(double values[]) throws FunctionException {
        // Fewer than four values give error 1; for 1 to 3 values the divisor (n - 1)(n - 2)(n - 3)
        // below would be 0.
        if (values.length < 4) {
            throw new FunctionException((byte) 1);
        }
        double average = AVERAGE.average(values);
        double stdev = STDEV.stdev(values);

        // Equal values give a standard deviation of 0, which would divide by zero below, so error
        // 1 is raised instead.
        if (stdev == 0) {
            throw new FunctionException((byte) 1);
        }

        double sum = 0.0;
        for (int i = 0; i < values.length; i++) {
            sum += Math.pow((values[i] - average) / stdev, 4);
        }
        // Worked example: four values give 4 * 5 / (3 * 2 * 1), about 3.333, times the sum, minus
        // 3 * 3 * 3 / (2 * 1) = 13.5.
        double y_val = values.length * (values.length + 1.0) / ((values.length - 1.0) * (values.length - 2.0) * (values.length - 3.0)) * sum
                - 3.0 * (values.length - 1.0) * (values.length - 1.0) / ((values.length - 2.0) * (values.length - 3.0));
        if (Double.isInfinite(y_val) || Double.isNaN(y_val)) {
            throw new FunctionException((byte) 5);
        }
        return y_val;
    }
}
