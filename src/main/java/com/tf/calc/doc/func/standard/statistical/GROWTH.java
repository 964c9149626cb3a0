package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.basic.statistical.TREND;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;

public class GROWTH extends Function {

    public GROWTH() {
        this.argMode = 1;
        setArgPattern((byte) 96);
        setCategory((byte) 32);
    }

    /**
     * A missing known-y argument is an error. Argument 3 is an optional boolean, and the others
     * are marked omitted.
     */
    public Object getDefaultArgument(int nArgIdx) {
        if (nArgIdx == 0) {
            return argumentError;
        } else if (nArgIdx == 3) {
            return BOOLEAN_ARG;
        }
        return MISSING_ARGUMENT;
    }

    public int[] getArgumentTypes() {
        return new int[] { 3, 3, 3, 3 };
    }

    public int getReturnType() {
        return 2;
    }

    public boolean isArrayExpandable() {
        return false;
    }

    protected final Object evaluate(EvalContext eval, Object args[], int sheet, int row, int col) {
        try {
            // the fourth argument is passed on unchanged
            for (int i = 0; i < args.length; i++) {
                if (i == 3) {
                    break;
                }
                // An omitted known x's is replaced by a 1, 2, 3, ... sequence shaped like the
                // known y's, omitted new x's by the known x's. Those were converted on the
                // previous passes, so argument 1 must be handled before argument 2.
                if ((i == 1 || i == 2) && args[i] == MISSING_ARGUMENT) {
                    // Worked example: a 2x2 known-y range gives known x of 1, 2, 3, 4 in row-major
                    // order.
                    args[i] = i == 1 ? toSequenceMatrix((Double[][]) args[0]) : args[1];
                } else {
                    args[i] = toDoubleMatrix(eval, sheet, args[i]);
                }
            }
            return growthForecast((Object[]) TREND.prepareArguments(args));

        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    private Double[][] toSequenceMatrix(Double[][] values) {
        // The shape is taken from the first row, so the input needs at least one row.
        Double[][] result = new Double[values.length][values[0].length];
        int index = 0;
        for (int i = 0; i < result.length; i++) {
            for (int k = 0; k < result[i].length; k++) {
                result[i][k] = new Double(++index);
            }
        }
        return result;
    }

    /**
     * Numbers are collected flat and then poured back into the source's row and column shape. A
     * source that is neither an array nor a range becomes 1x1.
     */
    private Double[][] toDoubleMatrix(EvalContext eval, int sheet, Object objects) throws FunctionException {

        double values[] = new ValueCollector(eval, sheet, objects, 0, 0).collect();
        Double[][] result;
        if (objects instanceof Object[][]) {
            result = new Double[((Object[][]) objects).length][((Object[][]) objects)[0].length];
        } else if (objects instanceof RangeRef) {
            result = new Double[((RangeRef) objects).getRowCount()][((RangeRef) objects).getColumnCount()];
        } else {
            result = new Double[1][1];
        }

        int index = 0;

        try {
            for (int i = 0; i < result.length; i++) {
                for (int k = 0; k < result[i].length; k++) {
                    result[i][k] = new Double(values[index++]);
                }

            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw argumentError;
        }

        return result;
    }

    public static double[][] growthForecast(Object[] args) throws FunctionException {

        // The known y values pass through logOrExpMatrix mode 0 before the trend is fitted. A
        // null result gives error 2.
        args[0] = Statistics.logOrExpMatrix((Object[][]) args[0], 0);
        if (args[0] == null) {
            throw new FunctionException((byte) 2);
        }
        // The trend output passes through logOrExpMatrix mode 1, and then each cell through
        // roundForDisplayHalfUp, which takes off what the log and exp left past 15 digits.
        Object[][] forecast = Statistics.logOrExpMatrix((Object[][]) TREND.computeTrend(args), 1);

        double[][] y_matrix = new double[forecast.length][forecast[0].length];
        for (int i = 0; i < forecast.length; i++) {
            for (int j = 0; j < forecast[0].length; j++) {
                y_matrix[i][j] = Statistics.roundForDisplayHalfUp(((Number) forecast[i][j]).doubleValue());
            }
        }
        return y_matrix;
    }
}
