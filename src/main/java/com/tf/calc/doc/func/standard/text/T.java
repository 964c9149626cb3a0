/*
 * Returns the text held by its one argument, or an empty string when that value is not text.
 * evaluate hands the raw argument to resolveText, which reads an array's top-left element or the
 * cell named by an area or range reference, and turns an error value into a FunctionException.
 * evaluate then converts that exception back into an ErrorValue carrying the same code.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.CalcFunction;
import com.tf.calc.doc.util.CellValues;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.AreaRef;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

/**
 * Returns the argument if it is text, otherwise an empty string.
 */
public class T extends CalcFunction {

	/** Create an instance. */
	public T() {
		setArgPattern((byte) 25);
		setCategory((byte) 19);
	}

	/**
	 * {@inheritDoc}
	 */
	public int[] getArgumentTypes() {
		return new int[] { 3 };
	}

	/**
	 * {@inheritDoc}
	 */
	public int getReturnType() {
		return 1;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean convertsArguments() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	protected final Object evaluate(Sheet sheet, Object values[], final int row,
			final int col, final int unused) {
		try {
			return resolveText(sheet, row, values[0]);
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * Returns the result text.
	 * 
	 * @return result text
	 * @throws FunctionException if the value is an error value
	 */
	public static final synchronized String resolveText(Sheet sheet, int row,
			Object text) throws FunctionException {
		try {
			Object txt = text;
			
			if (txt instanceof Object[][]) {
				// Only the first element of an array is used, so an array argument whose top-left
				// cell is text returns that text.
				txt = ((Object[][]) txt)[0][0];
			} else if (txt instanceof AreaRef) {
				final AreaRef ref = (AreaRef) txt;
				
				// An AreaRef without a row is kept as it is; since it is not a String, the result
				// is then an empty string.
				if (ref.hasRow()) {
					txt = CellValues.getValueAt(sheet, ref.getRow(), ref.getStart(), ref.getEnd());
				}
			} else if (txt instanceof RangeRef) {
				final RangeRef ref = (RangeRef) txt;
				// A Reference is read from the sheet named by its first sheet, any other RangeRef
				// from the current sheet, and both use the formula's own row.
				txt = CellValues.getValueAt(ref instanceof Reference ? sheet.getBook().getSheet(((Reference) ref).getFirstSheet()) : sheet,
						row, ref.getStart(), ref.getEnd());
			}

			if (txt instanceof ErrorValue) {
				throw new FunctionException(((ErrorValue) txt).getErrorCode());
			}
			
			// Any non-String value, null included, gives an empty string rather than an error.
			if (!(txt instanceof String)) {
				return "";
			}
			
			return (String) txt;
		} catch (FunctionException e) {
			throw e;
		}
	}
}
