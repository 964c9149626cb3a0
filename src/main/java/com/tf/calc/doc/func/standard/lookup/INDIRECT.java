/*
 * Turns reference text into a reference. evaluate reads the text and an optional style flag, which
 * defaults to true. It passes both, with the formula's cell, to resolveReference, which first
 * looks the text up among the defined names through findNamedRange. Otherwise it parses the text,
 * with an optional sheet prefix. Any failure is raised as a FunctionException and returned as an
 * ErrorValue, and isVolatile returns true.
 */
package com.tf.calc.doc.func.standard.lookup;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.NamedRange;
import com.tf.cvcalc.doc.RangeList;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

/**
 * INDIRECT Function
 *
 */
public class INDIRECT extends Function {

	public INDIRECT(){
		argMode = 1;
		setArgPattern((byte)93);
		setCategory((byte)14);
	}

	public Object getParamDescription(int index) {
        return (index == 0 ? PARAM_REF_TEXT : PARAM_A1_STYLE);
    }

	public int[] getParamTypes() {
        return new int[] {1, 1};
    }

	
	public int getReturnType() {
        return 3;
    }

	public boolean hasVariableArgs() {
        return true;
    }

	
	protected final Object evaluate(EvalContext aContext, Object[] args, int sheetIndex, int row, int col) {
		
		try {
			String targetStr = (String)args[0];
			boolean refStyle = true;
			
			if(args.length > 1)
				refStyle = ((Boolean)args[1]).booleanValue();
			
			return resolveReference(aContext, sheetIndex, targetStr, refStyle, row, col);
		}catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	public boolean isVolatile() {
		return true;
	}
	
	/**
	 * A defined name takes precedence over parsing the text as a reference. A null text gives
	 * error code 3. The reference the text names is returned, on the sheet the text or the name
	 * gives, else on the formula's own sheet.
	 */
	public static Object resolveReference(EvalContext aContext, int aSheetIndex, String targetStr, boolean refStyle, int row, int col) throws FunctionException{
		
		if (targetStr != null) {
			Object result = null;
			NamedRange range = null;
			
			if ((range = findNamedRange(aContext, targetStr)) != null) {
				RangeList target = RangeList.resolve(aContext, range.getDefinition());
				// A name defined as more than one range cannot become one reference, so it gives
				// error code 3. Otherwise the first range is used.
				if (target.getCount() > 1) {
					throw new FunctionException((byte)3);
				} else {
					RangeRef ref = target.getRange(0);
					if (!ref.isValid()) {
						throw new FunctionException((byte)3);
					}
					final Sheet calcSheet = (Sheet) aContext.getSheet(aSheetIndex);
					// This check is made on the formula's own sheet, at the top-left cell of the
					// range.
					if (calcSheet.isNameTargetInvalid(ref.getStartRow(), ref.getStartCol())) {
						throw new FunctionException((byte)3);
					}
					result = ref;
				}
			} else {
				RangeRef ref;
				// Text before a '!' names the sheet of the reference.
				int bang = targetStr.lastIndexOf('!');
				// The sheet is named by the text before the last '!'. For example, "Data!B2" looks
				// up the sheet "Data" and parses "B2". Without a '!', bang is -1, so the formula's
				// sheet is used and the whole text is parsed.
				int refSheet = bang < 0 ? aSheetIndex : aContext.getDocument().getSheetIndex(targetStr.substring(0, bang));
				char[] chars = targetStr.substring(bang + 1).toCharArray();
				
				try {
					ref = new RangeRef();
					// The formula's row and column go to parse, together with the negation of
					// refStyle. Any exception from parsing becomes error code 3.
					RangeRef.parse(ref, row, col, chars, 0, chars.length, !refStyle);
				} catch (Exception e) {
					throw new FunctionException((byte)3);
				}
				
				// An invalid range, or a negative sheet index from the lookup, gives error code 3.
				if (!ref.isValid() || refSheet < 0)
					throw new FunctionException((byte)3);
				final Sheet calcSheet = (Sheet) aContext.getSheet(aSheetIndex);
				if (calcSheet.isCellInvalid(ref.getStartRow(), ref.getStartCol()))
					throw new FunctionException((byte)3);
						
				// Without a sheet prefix the bare range is returned. With one, the range is
				// rebuilt as a Reference that spans only that one sheet.
				result = bang < 0 ? ref : new Reference(refSheet, refSheet, ref.getStartRow(), ref.getStartCol(), ref.getEndRow(), ref.getEndCol());
			}
			
			return result;
		} else {
			throw new FunctionException((byte)3);
		}
	}
	
	public static NamedRange findNamedRange(EvalContext aContext, String targetStr) {
	    NamedRange result = null;
		NamedRange[] names = aContext.getNames();
		if (names == null)
			return null;
		// Scans every name with String.compareTo, which is case-sensitive. If several names match,
		// the last one wins, and null means there was no match or there were no names.
		for (int i = 0; i < names.length; i++) {
			if (targetStr.compareTo(names[i].getName()) == 0)
				result = names[i];
		}
		return result;
	}
}
