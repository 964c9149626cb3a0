/*
 * Helpers for regression and trend functions: shape checks, conversions between Object[][] cell
 * blocks, Vectors and double matrices, matrix arithmetic, a linear solver, display rounding and an
 * in-place sort. The regression path runs from computeRegressionCoefficients to buildDesignMatrix,
 * which lays out each independent variable and then the dependent values as one row each. It then
 * sums those rows into normal equations and passes them to solveLinearSystem, which invertMatrix
 * also calls once per column. Every member is static and no mutable state is shared. Several
 * methods write into the arrays they are given: toObjectMatrix rounds its input, and
 * solveLinearSystem and quickSelectPartition reorder theirs. Most matrix helpers take their width
 * from the first row, so every row must be at least that long.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.doc.func.DoubleArrays;
import com.tf.calc.doc.func.Function;
import com.tf.common.debug.DebugConfig;

import java.util.Calendar;
import java.util.Vector;

/**
 * <pre>
 * 
 *  This class provides helper functions which will be used to calculate
 *  Regression or Trend functions.
 * 
 */

public class Statistics {

    /**
     * Orientation codes: ORIENT_COLUMN means each variable fills a column with one observation per
     * row, and ORIENT_ROW means the reverse. In hasSameShape any other value compares both
     * dimensions, and in createSequenceMatrix any other value yields a row.
     */
    static final int ORIENT_COLUMN = 0;
    static final int ORIENT_ROW = 1;

    /**
     * Shape codes returned by classifyShape. In the transpose methods COLUMN_VECTOR and ROW_VECTOR
     * name the shape produced, not the shape read, and SHAPE_MATRIX is not accepted there.
     */
    public static final int SHAPE_COLUMN_VECTOR = 0;
    public static final int SHAPE_ROW_VECTOR = 1;
    public static final int SHAPE_SQUARE = 2;
    public static final int SHAPE_MATRIX = 3;

    /**
     * Rounds through roundDownToDigits, with the digit count taken from the text of
     * Double.toString. Whole numbers in plain form, NaN and the infinities contain no '.' with a
     * fraction, or no 'e', so they come back unchanged.
     */
    public static double roundForDisplay(double d) {
        String doubleString = Double.toString(d).toLowerCase();
        int decimalIndex = doubleString.indexOf('.');
        int eIndex = doubleString.indexOf('e');
        int numericBefore = (Math.abs(d) < 1) ? 1 : 0;
        int intOnly = (d % 1d == 0) ? 1 : 0;

        int precisionAdjust = 15;

        // For a plain decimal of size at least 1, the characters before '.' are subtracted from
        // the 15 digits allowed, a minus sign included. So 123.456 keeps 12 fraction digits, and
        // values below 1 keep 15.
        if (decimalIndex > -1 && eIndex == -1 && intOnly == 0) {
            if (numericBefore == 0) {
                precisionAdjust = precisionAdjust - decimalIndex;
            }
            return roundDownToDigits(d, precisionAdjust);
        }

        // Double.toString writes E-notation for very small or large values. The mantissa is
        // rounded alone and the exponent text is appended again, so for 1.5e10 the mantissa 1.5
        // keeps 14 digits and "1.5" + "e10" parses back.
        if (decimalIndex > -1 && eIndex > -1) {
            if (numericBefore == 0) {
                precisionAdjust = precisionAdjust - decimalIndex;
            }
            // round the mantissa and put the exponent back
            double mantissa = roundDownToDigits(Double.parseDouble(doubleString.substring(0, eIndex)), precisionAdjust);
            return Double.parseDouble(Double.toString(mantissa) + doubleString.substring(eIndex));
        }

        return d;
    }

    /**
     * Same case split as roundForDisplay, but the fraction goes through roundHalfUpToDigits.
     * toObjectMatrix uses this variant.
     */
    public static double roundForDisplayHalfUp(double d) {
        String doubleString = Double.toString(d).toLowerCase();
        int decimalIndex = doubleString.indexOf('.');
        int eIndex = doubleString.indexOf('e');
        int numericBefore = (Math.abs(d) < 1) ? 1 : 0;
        int intOnly = (d % 1d == 0) ? 1 : 0;

        int precisionAdjust = 15;

        if (decimalIndex > -1 && eIndex == -1 && intOnly == 0) {
            if (numericBefore == 0) {
                precisionAdjust = precisionAdjust - decimalIndex;
            }
            return roundHalfUpToDigits(d, precisionAdjust);
        }

        if (decimalIndex > -1 && eIndex > -1) {
            if (numericBefore == 0) {
                precisionAdjust = precisionAdjust - decimalIndex;
            }
            // round the mantissa and put the exponent back
            double mantissa = roundHalfUpToDigits(Double.parseDouble(doubleString.substring(0, eIndex)), precisionAdjust);
            return Double.parseDouble(Double.toString(mantissa) + doubleString.substring(eIndex));
        }

        return d;
    }

    /**
     * Splits d into a whole part and a fraction, both through Function.toLong, and returns a whole
     * value as is. Otherwise the fraction is scaled by 10^digits, passed through Function.toLong,
     * scaled back and added to the whole part, so digits sets how many decimal places are kept.
     */
    private static double roundDownToDigits(double d, int digits) {
        double roundingError = 0d;
        long integralPart = Function.toLong(new Double(d));
        if(integralPart == d) {
            return d;
        }
        roundingError = Function.toLong(new Double(
                (d - new Long(integralPart).doubleValue()) * Math.pow(10, digits)));
        return integralPart + (roundingError / Math.pow(10, digits));
    }

    /**
     * Math.round rounds ties toward positive infinity. For d = 1.25 with whole part 1 and digits
     * 1, the fraction 0.25 scales to 2.5, rounds to 3, and the result is 1.3. A negative fraction
     * ties upward, toward zero.
     */
    private static double roundHalfUpToDigits(double d, int digits) {
        double roundingError = 0d;
        long integralPart = Function.toLong(new Double(d));
        if(integralPart == d) {
            return d;
        }
        roundingError = Math.round((d - new Long(integralPart).doubleValue()) * Math.pow(10, digits));
        return integralPart + (roundingError / Math.pow(10, digits));
    }

    /**
     * Whole values return 1. Plain decimals count the digits after '.', and E-notation uses the
     * exponent instead; that count n is returned as |n − 1|. So 0.125 gives 2 and 1.5e-5 (exponent
     * −5) gives 6. Text with neither character, as for NaN, counts 0 and so gives 1.
     */
    public static int countDecimalPlaces(double d) {
        if (d % 1d == 0) {
            return 1;
        }
        String doubleString = Double.toString(d).toLowerCase();
        int decimalIndex = doubleString.indexOf('.');
        int eIndex = doubleString.indexOf('e');
        int numPlaces;

        if (decimalIndex > -1 && eIndex == -1) {
            numPlaces = doubleString.length() - (decimalIndex + 1);
        } else if (decimalIndex == -1 && eIndex > -1) {
            numPlaces = Integer.parseInt(doubleString.substring(eIndex + 1));
        } else if (decimalIndex > -1 && eIndex > -1) {
            numPlaces = Integer.parseInt(doubleString.substring(eIndex + 1));
        } else {
            numPlaces = 0;
        }

        // distance from 1, regardless of sign
        return Math.abs(numPlaces - 1);
    }

    /**
     * The new outer Vector holds a Vector.clone of each row, so rows can be edited apart from the
     * source, but the cell objects inside are shared. An element that is not a Vector raises
     * ClassCastException.
     */
    public static Vector cloneVectorRows(Vector target) {
        Vector dataEntry = new Vector();
        for (int intCounter = 0; intCounter < target.size(); intCounter++) {
            dataEntry.addElement(((Vector) target.elementAt(intCounter)).clone());
        }
        return dataEntry;
    }

    /**
     * Every row is copied over data[0].length columns, so a shorter row throws
     * ArrayIndexOutOfBoundsException and a longer one loses its tail. An empty array gives an
     * empty Vector.
     */
    public static Vector toVectorOfRows(Object[][] data) {
        Vector dataEntry = new Vector();
        for (int intCounter = 0; intCounter < data.length; intCounter++) {
            Vector currentRow = new Vector();
            for (int j = 0; j < data[0].length; j++) {
                currentRow.addElement(data[intCounter][j]);
            }
            dataEntry.addElement(currentRow);
        }

        return dataEntry;
    }

    /**
     * The rounded value is written back into data before it is boxed, so the caller's matrix
     * changes too. data must have a first row, since that row sizes the result.
     */
    public static Object[][] toObjectMatrix(double[][] data) {
        Object[][] returned = new Object[data.length][data[0].length];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[0].length; j++) {
                data[i][j] = roundForDisplayHalfUp(data[i][j]);
                returned[i][j] = new Double(data[i][j]);
            }
        }
        return returned;
    }

    /**
     * Booleans count as numeric here; null and every other type, strings included, do not.
     */
    public static boolean isNumeric(Object source) {
        if (!(source instanceof Boolean) && !(source instanceof Number)) {
            return false;
        }
        return true;
    }

    /**
     * Starts from true, so only a false Boolean or a Number whose intValue is 0 yields false.
     * intValue truncates, so 0.5 also gives false. Any other object, null included, gives true
     * after the debug message.
     */
    public static Boolean toBoolean(Object source) {

        Boolean b = new Boolean(true);
        if (source instanceof Boolean) {
            b = (Boolean) source;
        } else if (source instanceof Number) {
            if (((Number) source).intValue() == 0) {
                b = new Boolean(false);
            }
        } else {
            if (DebugConfig.enabled) {
                System.out.println("Type Miss matching  :  getBoolean() for Statistics");
            }
        }

        return b;
    }

    public static boolean isNotSingleCell(Object[][] data) {
        if (data.length == 1 && data[0].length == 1) {
            return false;
        }
        return true;
    }

    /**
     * Only the six listed types count as plain. null, Long, Float and any other object make this
     * return true.
     */
    public static boolean isNotPlainValue(Object object) {
        if (object instanceof Double ||
                object instanceof Integer ||
                object instanceof Character ||
                object instanceof String ||
                object instanceof Boolean ||
                object instanceof Calendar) {
            return false;
        }
        return true;
    }

    /**
     * Each row is replaced by what DoubleArrays.extractNumbers returns. If that is null or holds a
     * different count than the row has cells, the whole result is null, so one row that does not
     * convert in full rejects the matrix.
     */
    public static double[][] toDoubleMatrix(Object[][] data) {
        double[][] ds = new double[data.length][data[0].length];
        for (int cR = 0; cR < data.length; cR++) {
            ds[cR] = DoubleArrays.extractNumbers(data[cR]);
            if (ds[cR] == null || ds[cR].length != data[cR].length) {
                return null;
            }
        }
        return ds;
    }

    /**
     * ORIENT_COLUMN compares only row counts, and ORIENT_ROW only the first rows' lengths; any
     * other value needs both to match. For example, 3×1 and 3×2 agree under ORIENT_COLUMN.
     */
    public static boolean hasSameShape(Object[][] array1, Object[][] array2, int orientation) {
        if (orientation == ORIENT_COLUMN) {
            if (array1.length == array2.length) {
                return true;
            }
        } else if (orientation == ORIENT_ROW) {
            if (array1[0].length == array2[0].length) {
                return true;
            }
        } else {
            if (array1.length == array2.length && array1[0].length == array2[0].length) {
                return true;
            }
        }
        return false;
    }

    /**
     * Width is read from the first row only. The order of tests matters: 1×1 is reported square
     * before the vector checks, then 3×1 is COLUMN_VECTOR, 1×3 is ROW_VECTOR, 2×2 is SQUARE and
     * 2×3 is MATRIX.
     */
    public static int classifyShape(Object[][] data) {
        int width = data[0].length;
        int height = data.length;

        if (width == 1) {
            if (height == 1) { // single cell, treat as square
                return SHAPE_SQUARE;
            }
            return SHAPE_COLUMN_VECTOR;
        }

        if (height == 1) {
            return SHAPE_ROW_VECTOR;
        }

        if (width == height) {
            return SHAPE_SQUARE;
        }
        return SHAPE_MATRIX;
    }

    /**
     * Returns a new matrix and leaves source untouched. Every row is sized by source[0].
     */
    public static double[][] scaleMatrix(double scalar, double[][] source) {
        double[][] result = new double[source.length][source[0].length];
        for (int iterator = 0; iterator < source.length; iterator++) {
            for (int counter = 0; counter < source[0].length; counter++) {
                result[iterator][counter] = source[iterator][counter] * scalar;
            }
        }
        return result;
    }

    /**
     * Product of an m×n and an n×p matrix. The result is a.length × b[0].length and the inner sum
     * runs over b.length, so each row of a needs at least b.length entries. For example, {{1,2}}
     * times {{3},{4}} gives {{11}}.
     */
    public static double[][] multiplyMatrices(double[][] a, double[][] b) {
        double[][] resultMatrix = new double[a.length][b[0].length];
        for (int i = 0; i < resultMatrix.length; i++) {
            for (int j = 0; j < resultMatrix[i].length; j++) {
                for (int k = 0; k < b.length; k++) {
                    resultMatrix[i][j] = resultMatrix[i][j] + a[i][k] * b[k][j];
                }
            }
        }
        return resultMatrix;
    }

    /**
     * COLUMN_VECTOR reads the first row into an n×1 column, and ROW_VECTOR reads the first column
     * into a 1×n row. SQUARE swaps indices into a data.length × data.length result, so the input
     * must be square. Any other code returns null.
     */
    public static Object[][] transposeObjectMatrix(Object[][] data, int source) {
        if (source == Statistics.SHAPE_COLUMN_VECTOR) {
            Object[][] vectorRow = new Object[data[0].length][1];
            for (int i = 0; i < vectorRow.length; i++) {
                vectorRow[i][0] = data[0][i];
            }
            return vectorRow;
        }

        if (source == Statistics.SHAPE_ROW_VECTOR) {
            Object[][] vectorCol = new Object[1][data.length];
            for (int i = 0; i < vectorCol[0].length; i++) {
                vectorCol[0][i] = data[i][0];
            }
            return vectorCol;
        }

        if (source == Statistics.SHAPE_SQUARE) {
            Object[][] squareMatrix = new Object[data.length][data.length];
            for (int i = 0; i < squareMatrix.length; i++) {
                for (int j = 0; j < squareMatrix[0].length; j++) {
                    squareMatrix[i][j] = data[j][i];
                }
            }
            return squareMatrix;
        }

        if (DebugConfig.enabled) {
            System.out.println("Trasfer Metrix : Metrix Demension's wrong...");
        }
        return null;
    }

    /**
     * Unlike transposeObjectMatrix, the SQUARE case sizes its result as data[0].length ×
     * data.length, so a rectangular input is transposed in full. invertMatrix uses this case.
     */
    public static double[][] transposeDoubleMatrix(double[][] data, int source) {
        if (source == Statistics.SHAPE_COLUMN_VECTOR) {
            double[][] vectorRow = new double[data[0].length][1];
            for (int i = 0; i < vectorRow.length; i++) {
                vectorRow[i][0] = data[0][i];
            }
            return vectorRow;
        }

        if (source == Statistics.SHAPE_ROW_VECTOR) {
            double[][] vectorCol = new double[1][data.length];
            for (int i = 0; i < vectorCol[0].length; i++) {
                vectorCol[0][i] = data[i][0];
            }
            return vectorCol;
        }

        if (source == Statistics.SHAPE_SQUARE) {
            double[][] squareMatrix = new double[data[0].length][data.length];
            for (int i = 0; i < squareMatrix.length; i++) {
                for (int j = 0; j < squareMatrix[0].length; j++) {
                    squareMatrix[i][j] = data[j][i];
                }
            }
            return squareMatrix;
        }

        if (DebugConfig.enabled) {
            System.out.println("Trasfer Metrix : Metrix Demension's wrong...");
        }
        return null;
    }

    /**
     * For each column i this solves A·x = e_i, which gives column i of the inverse. The augmented
     * copy is refilled on every pass because solveLinearSystem reorders and eliminates it in
     * place. The solutions land as rows of iResult, and the final transpose turns them into
     * columns. For example, {{2,0},{0,4}} solves to {0.5,0} and {0,0.25}, giving
     * {{0.5,0},{0,0.25}}.
     */
    public static double[][] invertMatrix(double[][] array) throws ClassCastException {
        double[][] column = new double[array.length][array.length + 1];
        double[][] iResult = new double[array.length][array.length];
        for (int i = 0; i < column.length; i++) {
            for (int j = 0; j < column.length; j++) {
                for (int k = 0; k < column[0].length; k++) {
                    // Only the last column, k equal to n, lies past the matrix. It becomes 1 in
                    // row i and 0 elsewhere: the unit vector for this pass.
                    if (k >= column.length) {
                        if (i == j) {
                            column[j][k] = 1;
                        } else {
                            column[j][k] = 0;
                        }
                    } else {
                        column[j][k] = array[j][k];
                    }
                }
            }
            iResult[i] = solveLinearSystem(column);
        }
        return transposeDoubleMatrix(iResult, Statistics.SHAPE_SQUARE);
    }

    /**
     * data[0] holds the dependent values and data[1] the independent ones, each as Object[][]. The
     * result has one row per independent variable followed by the dependent values as the last
     * row, so a 5×2 x block and a 5×1 y give three rows of five numbers. Null comes back if the
     * first or last row extracted nothing; rows between them are not checked.
     */
    static double[][] buildDesignMatrix(Object[] data, int orientation) {
        if (orientation == Statistics.ORIENT_COLUMN) {
            int high = ((Object[][]) data[0]).length;
            int width = ((Object[][]) data[1])[0].length + 1;
            double[][] designMatrix = new double[width][high];
            // Each x column is read from its first high rows, high being the y row count, so the x
            // block needs at least as many rows as y.
            for (int i = 0; i < width - 1; i++) {
                designMatrix[i] = DoubleArrays.extractNumbers(extractColumn((Object[][]) data[1], i, high));
            }
            designMatrix[width - 1] = DoubleArrays.extractNumbers(extractColumn((Object[][]) data[0], 0, high));

            if (designMatrix[0].length == 0 || designMatrix[width - 1].length == 0) {
                return null;
            }

            return designMatrix;
        } else {
            // In row orientation each variable is already one row: x rows are taken directly, and
            // y's first row becomes the last.
            int high = ((Object[][]) data[0])[0].length;
            int width = ((Object[][]) data[1]).length + 1;
            double[][] designMatrix = new double[width][high];
            for (int i = 0; i < width - 1; i++) {
                designMatrix[i] = DoubleArrays.extractNumbers(((Object[][]) data[1])[i]);
            }
            designMatrix[width - 1] = DoubleArrays.extractNumbers(((Object[][]) data[0])[0]);

            if (designMatrix[0].length == 0 || designMatrix[width - 1].length == 0) {
                return null;
            }

            return designMatrix;
        }
    }

    /**
     * Builds and solves the least-squares normal equations. With an intercept and k variables the
     * system is (k+1)×(k+2). Row 0 is Σx_0 … Σx_{k−1}, n, Σy; row r holds Σx_{r−1}x_j, then
     * Σx_{r−1} in the intercept column, then Σx_{r−1}y. The result lists the slopes in variable
     * order, with the intercept last. Null comes back when buildDesignMatrix returns null.
     */
    public static double[] computeRegressionCoefficients(Object[] data, int orientation, boolean hasIntercept) {
        int delta = 0;
        double[][] designMatrix = buildDesignMatrix(data, orientation);
        if (designMatrix == null) {
            return null;
        }
        int length;

        if (orientation == ORIENT_COLUMN) {
            length = designMatrix.length;
        } else {
            length = designMatrix.length;
        }
        
        // Without an intercept, the intercept row and column drop out. The y row still sits at
        // index k and is reached as the last k value in each row.
        if (!hasIntercept) {
            length--;
        }

        double[][] linArray = new double[length][length + 1];

        // For x = {1,2,3} and y = {2,4,6}, row 0 is {6, 3, 12} and row 1 is {14, 6, 28}, which
        // solve to slope 2 and intercept 0.
        if (hasIntercept) {
            int i = 0;
            for (int j = 0; j < linArray[0].length; j++, i++) {
                // At the second-to-last column the count n is written and i is held back one step,
                // so the last column takes designMatrix[k], the y row, instead of skipping past
                // it.
                if (j == linArray[0].length - 2) {
                    linArray[0][j] = designMatrix[0].length;
                    i--;
                } else {
                    linArray[0][j] = sumArray(designMatrix[i]);
                }
            }
            delta++;
        }
        for (int i = delta; i < linArray.length; i++) {
            int k = 0;
            for (int j = 0; j < linArray[0].length; j++) {
                // The intercept column of row i reuses row 0's Σx_{i−1}, keeping the system
                // symmetric. k counts only the other columns, so its final value points at the y
                // row.
                if (j == linArray[0].length - 2 && hasIntercept) {
                    linArray[i][j] = linArray[0][i - 1];
                } else {
                    if (hasIntercept) {
                        linArray[i][j] = sumArray(multiplyElementwise(designMatrix[i - 1], designMatrix[k]));
                    } else {
                        linArray[i][j] = sumArray(multiplyElementwise(designMatrix[i], designMatrix[k]));
                    }
                    k++;
                }
            }
        }
        return solveLinearSystem(linArray);
    }

    /**
     * Gaussian elimination on an n × (n + 1) augmented matrix, done in place, followed by back
     * substitution. Each step pivots on the row with the largest entry in its column; only a
     * singular matrix yields infinite or NaN results rather than an exception.
     */
    public static double[] solveLinearSystem(double[][] linArray) {
        int length = linArray.length;
        // The row with the largest magnitude in column i is swapped onto the diagonal, so a small
        // divisor is never used while a larger one is available.
        for (int i = 0; i < length - 1; i++) {
            int pivot = i;
            for (int j = i + 1; j < length; j++) {
                if (Math.abs(linArray[j][i]) > Math.abs(linArray[pivot][i])) {
                    pivot = j;
                }
            }
            double[] pivotRow = linArray[pivot];
            linArray[pivot] = linArray[i];
            linArray[i] = pivotRow;
            // Elimination starts at column i, since entries to its left are already zero. It runs
            // through index length, so the right-hand column is updated with the rest.
            for (int j = i + 1; j < length; j++) {
                double factor = linArray[j][i];
                double divisor = linArray[i][i];
                for (int k = i; k < length + 1; k++) {
                    linArray[j][k] = linArray[j][k] - (factor * linArray[i][k]) / divisor;
                }
            }
        }
        double[] result = new double[length];

        // Back substitution from the last row: each unknown is the right-hand value minus the
        // known terms to its right, divided by the diagonal. A 1×2 input skips elimination and
        // gives a[0][1]/a[0][0]; an empty one gives an empty array.
        for (int i = length - 1; i > -1; i--) {
            double sum_for_this_iteration = 0;
            for (int j = length - 1; j > i; j--) {
                sum_for_this_iteration = (result[j] * linArray[i][j]) + sum_for_this_iteration;
            }
            double valueToSet = linArray[i][length] - sum_for_this_iteration;
            result[i] = valueToSet / linArray[i][i];
        }

        return result;
    }

    /**
     * Fills in 1 to high as boxed Doubles: one column of high rows for ORIENT_COLUMN, one row
     * otherwise. A high of 0 gives an empty block.
     */
    public static Object[][] createSequenceMatrix(int high, int orientation) {
        if (orientation == ORIENT_COLUMN) {
            Object[][] data = new Object[high][1];
            for (int n = 0; n < high; n++) {
                data[n][0] = new Double(n + 1);
            }
            return data;
        }

        Object[][] data = new Object[1][high];
        for (int n = 0; n < high; n++) {
            data[0][n] = new Double(n + 1);
        }
        return data;
    }

    /**
     * Reads column col from the first high rows only.
     */
    static Object[] extractColumn(Object[][] data, int col, int high) {
        // Every row read must have an index col, and high may not exceed data.length.
        Object[] result = new Object[high];
        for (int i = 0; i < high; i++) {
            result[i] = data[i][col];
        }
        return result;
    }

    public static Object[][] toColumnMatrix(Object[] data) {
        Object[][] matrix = new Object[data.length][1];
        for (int i = 0; i < data.length; i++) {
            matrix[i][0] = data[i];
        }
        return matrix;
    }

    /**
     * Copies in reading order, each row over data[0].length cells, so {{a,b},{c,d}} with width 4
     * gives {{a,b,c,d}}. width must be at least rows times that length, and spare slots stay null.
     */
    public static Object[][] flattenToRow(Object[][] data, int width) {
        Object[][] result = new Object[1][width];
        int k = 0;
        for (int i = 0; i < data.length; i++) {
            int j = 0;
            while (j < data[0].length) {
                result[0][k] = data[i][j];
                j++;
                k++;
            }
        }
        return result;
    }

    /**
     * Length comes from a, so b must be at least as long. The products feed the Σxy and Σx² sums
     * of the regression.
     */
    static double[] multiplyElementwise(double[] a, double[] b) {
        double[] result = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = a[i] * b[i];
        }
        return result;
    }

    /**
     * An empty array sums to 0.
     */
    static double sumArray(double[] array) {
        double sum = 0;
        for (int i = 0; i < array.length; i++) {
            sum += array[i];
        }
        return sum;
    }

    static Object[][] logOrExpMatrix(Object[][] data, int mode) {
        double[][] functionData = toDoubleMatrix(data);
        if (functionData == null) {
            return null;
        }
        Object[][] result = new Object[data.length][data[0].length];
        for (int i = 0; i < functionData.length; i++) {
            for (int j = 0; j < functionData[0].length; j++) {
                // 0 takes the natural log, any other value the exponential
                if (mode == 0) {
                    result[i][j] = new Double(Math.log(functionData[i][j]));
                } else {
                    result[i][j] = new Double(Math.exp(functionData[i][j]));
                }
            }
        }
        return result;
    }

    /**
     * Anything within 2.4e-7 of an integer further from zero or 2e-7 of one nearer zero snaps to
     * it, so 2.9999998 becomes 3.0 and -2.9999998 becomes -3.0. Values too large for a fraction
     * are returned as is.
     */
    public static double roundNearInteger(double value) {
        // Truncating toward zero gives decPart the sign of value, within (−1, 1), so each branch
        // tests it against the same thresholds, mirrored.
        double intPart = value < 0 ? Math.ceil(value) : Math.floor(value);
        double decPart = value - intPart;
        if (value > 0) {
            if (decPart > 0.99999976) {
                if (value == Double.MAX_VALUE) {
                    return value;
                }
                return (intPart + 1);
            } else if (decPart < 0.0000002) {
                return intPart;
            } else {
                return value;
            }
        } else {
            // For value at or below 0, a fraction near 0 snaps toward zero and one near −1 snaps
            // away from it. Zero itself takes this branch and stays 0.
            if (decPart > -0.0000002) {
                return intPart;
            } else if (decPart > -0.99999976) {
                return value;
            } else {
                if (value == Double.MIN_VALUE) {
                    return value;
                }
                return (intPart - 1);
            }
        }
    }

    // Quick sort of the range between the two indices, done in place.
    static double[] quickSelectPartition(int lowerIndex, int higherIndex, double[] unsortedArray){
        // Partition with the first element as pivot: i scans right for a value at least the pivot,
        // and j scans left for one at most the pivot, swapping until they cross. The pivot then
        // moves to j and each side is sorted recursively. For {3, 1, 2} over 0..2, pivot 3 ends at
        // index 2 giving {2, 1, 3}, then the left part sorts to {1, 2, 3}. The same array is
        // returned, ascending within the range.
        double pivotKey;
        int i, j;
        if(lowerIndex < higherIndex) {
            // use the first element of the range as pivot
            pivotKey = unsortedArray[lowerIndex];

            for(i = lowerIndex, j = higherIndex + 1;
            true;) {
                // increases from the left while the values are too small
                while(++i < unsortedArray.length && !(unsortedArray[i] >= pivotKey));
                // decreases from the right while the values are too big
                while(--j > 0 && !(unsortedArray[j] <= pivotKey));
                // Swap the misaligned values found
                if (i < j) {
                    swapElements(i,j,unsortedArray);
                }
                else {
                    break;
                }
            }
            // moves the pivot to the sort point
            swapElements(lowerIndex,j,unsortedArray);
            // sort both sides of the pivot
            quickSelectPartition(lowerIndex,(j - 1), unsortedArray); quickSelectPartition((j + 1),higherIndex, unsortedArray);
        }
        return unsortedArray;
    }

    static void swapElements(int i, int j, double[] sortedArray) {
        double temporaryVal = sortedArray[i];
        sortedArray[i] = sortedArray[j];
        sortedArray[j] = temporaryVal;
    }
}
