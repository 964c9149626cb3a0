/*
 * Returns one of a list of choices picked by a one-based index. evaluate takes the index from the
 * first argument, which may be a number or a single numeric cell. It takes the choices as an array
 * in the second argument and checks the index against the array length. choose then does the
 * lookup.
 */
package com.tf.calc.doc.func.standard.lookup;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

/**
 * CHOOSE Function
 *
 */
public class CHOOSE extends Function {

	public CHOOSE(){
		argMode = 1;
		setArgPattern((byte)56);
		setCategory((byte)5);
	}
	
	public int[] getParamTypes() {
        return new int[] {1, 6};
    }


	public int getReturnType() {
        return 1;
    }

	public boolean hasVariableArgs() {
        return true;
    }

	/**
	 * Executes this <code>CHOOSE</code>.
	 */
	protected final Object evaluate(EvalContext aContext, Object[] args, int sheetIndex, int row, int col) {
		int index = 0;
		Object obRef = args[0];
		Object[] choiceList = (Object[])(args[1]);

		// The index comes either from a number or from a single numeric cell. The cell is read
		// from the reference's own sheet. Multi-cell ranges and non-numeric cells give error code 2.
		if(obRef instanceof Double) 
			index = (int)((Number)obRef).doubleValue();
		else if(obRef instanceof RangeRef) {
			RangeRef ref = (RangeRef)obRef;
			// A Reference carries its own sheet, which replaces the formula's sheet when the index
			// cell is read.
			if (ref instanceof Reference) sheetIndex = ((Reference) ref).getFirstSheet();
			int nStartRow = ref.getStartRow();
			int nEndRow = ref.getEndRow();
			int nStartCol = ref.getStartCol();
			int nEndCol = ref.getEndCol();

			if (nStartRow == nEndRow && nStartCol == nEndCol) {
				if(aContext.getSheet(sheetIndex).isNumberCell(ref.getStartRow(), ref.getStartCol()))
					index = (int)aContext.getSheet(sheetIndex).getNumber(ref.getStartRow(), ref.getStartCol());
				else
					return new ErrorValue((byte)2);
			} else
				return new ErrorValue((byte)2);

		} else
			return new ErrorValue((byte)2);

		// The fraction is cut off before this check, so 2.7 picks the second choice. Zero, or a
		// value past the end of the list, gives error code 2.
		if(index <= 0 || index > choiceList.length)
			return new ErrorValue((byte)2);
		
		return choose(index,choiceList);
	}
	
	/**
	 * Maps the one-based index to array position i - 1. Callers must keep i within 1..args.length,
	 * which evaluate checks first.
	 */
	public static Object choose(int i,Object[] args) {
		return args[i-1];
	}
}
