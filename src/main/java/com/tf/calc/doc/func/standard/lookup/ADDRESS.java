/*
 * Builds a cell-address string from a row number, a column number, an absolute-type code, a style
 * flag and an optional sheet name. evaluate reads the arguments and folds absolute types 5 to 8
 * onto 1 to 4. It then hands them to formatAddress, which checks the ranges, formats each part and
 * marks it through wrapPart. Any FunctionException raised while formatting becomes an ErrorValue
 * that carries its code.
 */
package com.tf.calc.doc.func.standard.lookup;

import com.tf.calc.base.formula.MissingArgument;
import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;

/**
 * ADDRESS Function
 *
 */
public class ADDRESS extends Function {

	public ADDRESS(){
		argMode = 1;
		setArgPattern((byte)92);
		setCategory((byte)10);
	}
	
	public Object getParamDescription(int index) {
        switch(index) {
            case 0:
                return PARAM_ROW_NUM;
            case 1:
                return PARAM_COLUMN_NUM;
            case 2:
                return PARAM_ABS_NUM;
            case 3:
                return PARAM_A1;
            default:
                return "";
        }
    }
	
	public int[] getParamTypes() {
        return new int[] {1, 1, 1, 1, 1};
    }


	public int getReturnType() {
        return 1;
    }

	public boolean hasVariableArgs() {
        return true;
    }

	/**
	 * Executes this <code>ADDRESS</code>.
	 */
	protected final Object evaluate(EvalContext aContext, Object[] args, int sheetIndex, int rowIndex, int colIndex) {
		
		int absoluteType = 1; 
		boolean refStyle = true;
		String sheetName = "";
		int argLen = args.length;
		
		// The first two arguments are required, and the int cast drops any fraction, so 3.9
		// becomes row 3.
		int row = (int)((Number)args[0]).doubleValue(); 
		int col = (int)((Number)args[1]).doubleValue();
		
		// Optional arguments are read in order: the absolute type, then the style flag, then the
		// sheet name. A later one is read only when all earlier ones are present.
		if(argLen >= 3) { 
			absoluteType = (int)((Number)args[2]).doubleValue();
			// Types outside 1..8 give error code 2. Types 5..8 are mapped down by four, so type 6
			// is formatted like type 2.
			if( absoluteType < 1 || absoluteType > 8 )
				return new ErrorValue((byte)2);
			if(absoluteType > 4)
				absoluteType = absoluteType - 4;
			if(argLen >= 4) { 
				// A missing style argument keeps the default true, which is A1 style.
				if(!((args[3] instanceof MissingArgument)))
					refStyle = ((Boolean)args[3]).booleanValue();
				if(argLen >= 5) 
					sheetName = (String)args[4];
			}
		}
		try {
			return formatAddress(row, col, absoluteType, refStyle, sheetName);
		} catch (FunctionException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}
	
	/**
	 * Marks an address part: a "$" prefix in A1 style when the flag is false,
	 * brackets in R1C1 style when the flag is true.
	 */
	private static final String wrapPart(String part, boolean refStyle, boolean relative) {
    	// An empty part, from a zero row or column, stays empty, so it never gets a "$" or "[]".
    	if(part.equals(""))
			return part;
		if(refStyle) {
			if(relative)
				return part;
			else
				return "$"+part;
		}else {
			if(relative) 
				return "["+part+"]";
			else
				return part;
		}
	}

	public static String formatAddress(int row, int col, int absoluteType, boolean refStyle, String sheetName)
			throws FunctionException {
		// Row must lie in 0..65536 and column in 0..256. Otherwise the result is error code 2.
		if (!(row >= 0 && row <= RangeRef.MAX_ROWS) || !(col >= 0 && col <= RangeRef.MAX_COLUMNS))
			throw new FunctionException((byte)2);

		// A zero row or column formats as an empty part. In A1 style the column is named through
		// getColumnName with the zero-based index col - 1.
		String rowStr = (row == 0) ? "" : ("" + row);
		String colStr = (col == 0) ? "" : (refStyle? RangeRef.getColumnName(col - 1, true, false, 0): "" + col);
		
		String formula = "";
		
		// A1 style cannot leave a part empty, so a zero row or column is rejected here; R1C1 style
		// may omit a part.
		if (refStyle && (row == 0 || col == 0))
			throw new FunctionException((byte)2);
		
		// Type 1 makes both parts absolute, 2 makes the row absolute and the column relative, 3
		// the reverse, and 4 makes both relative. For example, row 5, col 3, type 2 in R1C1 style
		// yields R5C[3]. Any other value leaves the formula empty.
		switch (absoluteType) {
		case 0x1: 
			// An absolute part must be present, so only relative parts may be zero.
			if (row <= 0 || col <= 0)
				throw new FunctionException((byte)2);
			formula = (refStyle) ? (wrapPart(colStr, refStyle, false) + wrapPart(rowStr, refStyle, false)) : ("R" + rowStr + "C" +colStr);
			break;	
		case 0x2: 
			if (row <= 0)
				throw new FunctionException((byte)2);			
			formula = (refStyle) ? (colStr + wrapPart(rowStr, refStyle, false)): ("R" + rowStr + "C" + wrapPart(colStr, refStyle, true));
			break;
		case 0x3: 
			if (col <= 0)
				throw new FunctionException((byte)2);
			formula = (refStyle) ? (wrapPart(colStr, refStyle, false) + rowStr): ("R" + wrapPart(rowStr, refStyle, true) + "C" + colStr);
			break;
		case 0x4: 
			formula = (refStyle) ? (wrapPart(colStr, refStyle, true) +  wrapPart(rowStr, refStyle, true)) : ("R" + wrapPart(rowStr, refStyle, true) + "C" + wrapPart(colStr, refStyle, true));			
			break;
		}
		// A non-empty sheet name is joined to the address with "!", giving sheet name, "!", then
		// the formula.
		return (sheetName.equals("") ? formula : sheetName + "!" + formula);
	}
}
