package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.base.formula.MissingArgument;
import com.tf.calc.doc.func.standard.statistical.LINEST;
import com.tf.calc.doc.func.standard.statistical.Statistics;

/**
 * The values of the least-squares line (or plane) through known points at new x values, as the
 * worksheet's TREND gives them; GROWTH fits it to the logarithms of its y values.
 * <p>
 * How the known x's are read follows the shape of the known y's: for a single column of y's,
 * each column of x's is a variable and each row a point; for a single row, each row of x's is a
 * variable; for a y area of several rows and columns, the x's have its shape and are one
 * variable. With one variable the new x's may have any shape and the result has theirs; with
 * several, the new x's have one column (row) per variable and the result one value per row
 * (column) of them.
 */
public final class TREND {

    private TREND() {
    }

    /**
     * Fills in what was left out and checks the shapes.
     *
     * @param args known y's, then optionally known x's, new x's (arrays of Doubles, the x's
     * {1, 2, 3, ...} in the y's shape and the new x's the known ones where left out) and the
     * constant flag (a Boolean or a number; TRUE where left out)
     * @return an Object[] of the known y's, known x's, new x's and the flag as a Boolean
     * @throws FunctionException #REF! where the shapes do not match, #VALUE! for a flag that is
     * no logical value or number
     */
    public static Object prepareArguments(Object[] args) throws FunctionException {
        Object[][] y = (Object[][]) args[0];
        Object[][] x = args.length > 1 && !isMissing(args[1]) ? (Object[][]) args[1] : sequence(y);
        Object[][] newX = args.length > 2 && !isMissing(args[2]) ? (Object[][]) args[2] : x;
        Boolean constant = Boolean.TRUE;
        if (args.length > 3 && !isMissing(args[3])) {
            if (args[3] instanceof Boolean) {
                constant = (Boolean) args[3];
            } else if (args[3] instanceof Number) {
                constant = Boolean.valueOf(((Number) args[3]).doubleValue() != 0);
            } else {
                throw new FunctionException((byte) 2);
            }
        }
        int variables = variables(y, x);
        if (variables != 1 && (y[0].length == 1 ? newX[0].length : newX.length) != variables) {
            throw new FunctionException((byte) 3);
        }
        return new Object[] { y, x, newX, constant };
    }

    /**
     * @param args what {@link #prepareArguments} gives
     * @return the values at the new x's, as an Object[][] of Doubles
     * @throws FunctionException #NUM! where the points do not fix a line (all x's equal)
     */
    public static Object computeTrend(Object[] args) throws FunctionException {
        Object[][] y = (Object[][]) args[0];
        Object[][] x = (Object[][]) args[1];
        Object[][] newX = (Object[][]) args[2];
        boolean constant = ((Boolean) args[3]).booleanValue();
        int variables = variables(y, x);
        boolean byRow = y.length == 1 && y[0].length > 1;
        Object[][] points = variables == 1 ? LINEST.flatten(LINEST.castToDoubles(x)) : byRow ? transpose(x) : x;
        double[] coefficients = Statistics.computeRegressionCoefficients(
                new Object[] { LINEST.flatten(LINEST.castToDoubles(y)), points }, 0, constant);
        if (coefficients == null) {
            throw new FunctionException((byte) 2);
        }
        double b = constant ? coefficients[variables] : 0;
        double[][] trend;
        if (variables == 1) {
            trend = new double[newX.length][newX[0].length];
            for (int r = 0; r < trend.length; r++) {
                for (int c = 0; c < trend[r].length; c++) {
                    trend[r][c] = coefficients[0] * number(newX[r][c]) + b;
                }
            }
        } else {
            Object[][] rows = byRow ? transpose(newX) : newX;
            trend = new double[rows.length][1];
            for (int r = 0; r < rows.length; r++) {
                trend[r][0] = b;
                for (int v = 0; v < variables; v++) {
                    trend[r][0] += coefficients[v] * number(rows[r][v]);
                }
            }
            if (byRow) {
                trend = Statistics.transposeDoubleMatrix(trend, Statistics.SHAPE_SQUARE);
            }
        }
        for (int r = 0; r < trend.length; r++) {
            for (int c = 0; c < trend[r].length; c++) {
                if (Double.isNaN(trend[r][c]) || Double.isInfinite(trend[r][c])) {
                    throw new FunctionException((byte) 5);
                }
            }
        }
        return LINEST.wrapDoubles(trend);
    }

    private static boolean isMissing(Object arg) {
        return arg == null || arg instanceof MissingArgument;
    }

    /**
     * @return the number of variables among the x's
     * @throws FunctionException #REF! where the x's do not fit the y's
     */
    private static int variables(Object[][] y, Object[][] x) throws FunctionException {
        if (y[0].length == 1 && x.length == y.length) {
            return x[0].length;
        }
        if (y.length == 1 && x[0].length == y[0].length) {
            return x.length;
        }
        if (x.length == y.length && x[0].length == y[0].length) {
            return 1;
        }
        throw new FunctionException((byte) 3);
    }

    /**
     * @return 1, 2, 3, ... row by row in the shape of the values
     */
    private static Object[][] sequence(Object[][] values) {
        Object[][] sequence = new Object[values.length][values[0].length];
        for (int r = 0; r < sequence.length; r++) {
            for (int c = 0; c < sequence[r].length; c++) {
                sequence[r][c] = new Double(r * sequence[r].length + c + 1);
            }
        }
        return sequence;
    }

    private static Object[][] transpose(Object[][] values) {
        Object[][] transposed = new Object[values[0].length][values.length];
        for (int r = 0; r < values.length; r++) {
            for (int c = 0; c < values[r].length; c++) {
                transposed[c][r] = values[r][c];
            }
        }
        return transposed;
    }

    private static double number(Object value) {
        return ((Number) value).doubleValue();
    }
}
