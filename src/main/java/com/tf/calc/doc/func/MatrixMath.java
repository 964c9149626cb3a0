/*
 * Both public methods work on a row-by-row copy made by copySquare, so the caller's matrix is left
 * unchanged. Each column step calls pivot to find the row with the largest absolute entry, and
 * swap to move it into place. determinant reduces the copy to upper-triangular form. inverse
 * applies every row operation to an identity matrix as well, until the copy becomes the identity.
 */
package com.tf.calc.doc.func;

import com.tf.calc.base.func.FunctionException;

/**
 * Determinant and inverse of square matrices, by Gaussian elimination with partial pivoting.
 */
public final class MatrixMath {

    private MatrixMath() {
    }

    /**
     * @throws FunctionException #VALUE! for a matrix that is not square
     */
    public static double determinant(double[][] matrix) throws FunctionException {
        double[][] a = copySquare(matrix);
        int n = a.length;
        // An empty matrix skips the loop and gives 1.
        double determinant = 1;
        for (int k = 0; k < n; k++) {
            int pivot = pivot(a, k);
            // The pivot is the largest in absolute value from row k down, so a zero pivot means
            // the whole rest of the column is zero and the matrix is singular.
            if (a[pivot][k] == 0) {
                return 0;
            }
            if (pivot != k) {
                swap(a, pivot, k);
                // Each swap flips the sign. For [[0,1],[1,0]], row 1 is swapped up, giving -1, and
                // the diagonal products 1·1 keep it at -1.
                determinant = -determinant;
            }
            determinant *= a[k][k];
            for (int i = k + 1; i < n; i++) {
                double f = a[i][k] / a[k][k];
                // Columns left of k are already zero, so j starts at k.
                for (int j = k; j < n; j++) {
                    a[i][j] -= f * a[k][j];
                }
            }
        }
        return determinant;
    }

    /**
     * @throws FunctionException #VALUE! for a matrix that is not square, #NUM! for one that
     * has no inverse
     */
    public static double[][] inverse(double[][] matrix) throws FunctionException {
        double[][] a = copySquare(matrix);
        int n = a.length;
        double[][] inverse = new double[n][n];
        for (int i = 0; i < n; i++) {
            inverse[i][i] = 1;
        }
        for (int k = 0; k < n; k++) {
            int pivot = pivot(a, k);
            if (a[pivot][k] == 0) {
                throw new FunctionException((byte) 5);
            }
            swap(a, pivot, k);
            // Swapping both arrays keeps the inverse in step with every row operation.
            swap(inverse, pivot, k);
            double p = a[k][k];
            for (int j = 0; j < n; j++) {
                a[k][j] /= p;
                inverse[k][j] /= p;
            }
            for (int i = 0; i < n; i++) {
                // f is read before the inner loop because that loop overwrites a[i][k] itself.
                double f = a[i][k];
                if (i != k && f != 0) {
                    for (int j = 0; j < n; j++) {
                        a[i][j] -= f * a[k][j];
                        inverse[i][j] -= f * inverse[k][j];
                    }
                }
            }
        }
        return inverse;
    }

    private static double[][] copySquare(double[][] matrix) throws FunctionException {
        int n = matrix.length;
        double[][] copy = new double[n][];
        for (int i = 0; i < n; i++) {
            if (matrix[i].length != n) {
                throw new FunctionException((byte) 2);
            }
            copy[i] = matrix[i].clone();
        }
        return copy;
    }

    private static int pivot(double[][] a, int k) {
        int pivot = k;
        for (int i = k + 1; i < a.length; i++) {
            // The strict comparison keeps the first row among equal maxima.
            if (Math.abs(a[i][k]) > Math.abs(a[pivot][k])) {
                pivot = i;
            }
        }
        return pivot;
    }

    private static void swap(double[][] a, int i, int j) {
        double[] row = a[i];
        a[i] = a[j];
        a[j] = row;
    }
}
