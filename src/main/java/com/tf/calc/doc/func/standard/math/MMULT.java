package com.tf.calc.doc.func.standard.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * A class which performs the MMULT (matrix multiply) function.
 * 
 * MMULT returns the matrix product of two arrays.
 * The matrix product has the same number of rows as 
 * the argument array1 and the same number of columns as the argument array2.
 * 
 * Syntax
 *
 * MMULT (array1,array2)
 * array1, array2 are the arrays to be multiplied. The number of columns in array1 must be the same as the number of rows in array2.
 * 
 * Remarks
 * 
 * • 	If the number of columns in array1 is different from 
 * 		the number of rows in array2, MMULT returns an error value.
 * 
 * • 	Both array1 and array2 must be read as 2-dimentional arrays.
 * 
 * • 	Matrix multiplications are described by their row and column sizes as follows: 
 * 		if array1 has n rows and m columns, 
 * 		then array2 must have m rows and, say, p columns; 
 * 		the resulting array will have n rows and p columns.
 */

public class MMULT extends Function {

	public MMULT() {
		argMode = 1;
		arrayMode = allArgsIndex;
		setArgPattern((byte) 8);
		setCategory((byte) 17);
	}

	@Override
	public int[] getParamTypes() {
		return new int[] { 2, 2 };
	}

	@Override
	public int getMinArgCount() {
		return 2;
	}

	@Override
	public boolean isVolatile() {
		return false;
	}

	@Override
	protected final Object evaluate(EvalContext context, Object args[], int sheet, int row, int col) {
		try {
			double array1[][] = (double[][]) args[0];
			double array2[][] = (double[][]) args[1];
			return multiply(array1, array2);		
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * Multiplies two given arrays.
	 * @param in1 the first array to be multiplied
	 * @param in2 the second array to be multiplied
	 * @return the multiplied array.
	 * @throws FunctionException if the dimentions of in1 and in2 donot match
	 */
	public static final synchronized double[][] multiply(double in1[][], double in2[][]) throws FunctionException {
		// Column counts come from row 0 of each array, so every row is taken to be that long. An
		// empty outer array throws an index exception here, which evaluate does not catch.
		int rows1 = in1.length;
		int cols1 = in1[0].length;
		int rows2 = in2.length;
		int cols2 = in2[0].length;
		
		// The first array's column count must equal the second's row count, or the result is error
		// code 2. Example: 2x3 times 3x4 gives a 2x4 result.
		if (cols1 != rows2) {
			throw new FunctionException((byte) 2);
		}
		double result[][] = new double[rows1][cols2];
		double sum = 0;
		int i = 0;
		while (i < rows1) { // aRow
			int j = 0;
			while (j < cols2) { // bColumn
				// sum is declared outside the loops, so without this reset each cell would carry
				// the previous cell's total.
				sum = 0;
				int k = 0;
				// k runs up to rows2, which equals cols1 after the check above, so each cell is
				// the dot product of row i of in1 and column j of in2.
				while (k < rows2) { // aColumn
					sum += in1[i][k] * in2[k][j];
					k += 1;
				}

				result[i][j] = sum;
				j += 1;
			} // end of loop on j

			i += 1;
		}
		return result;
	}
}
