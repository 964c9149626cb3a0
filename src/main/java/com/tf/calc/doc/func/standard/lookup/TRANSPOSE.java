/*
 * Swaps the rows and columns of a range or a value array. evaluate reads a reference's values
 * through INDEX.getRangeValues, or takes an array directly. It hands that to transposeArray, which
 * builds the swapped grid and converts each cell through convertValue. Any other argument is
 * returned unchanged, and a FunctionException is printed and returned as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.lookup;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.basic.lookup.INDEX;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.doc.RangeRef;

/**
 * TRANSPOSE Function
 *
 */
public class TRANSPOSE extends Function {

    public TRANSPOSE() {
        setArgPattern((byte)25);
        setCategory((byte)19);
    }

    
	public int[]  getParamTypes() {
        return new int[] {1} ;
    }


    public int getReturnType() {
        return 2;
    }

    
    public boolean hasVariableArgs() {
        return false;
    }


    protected final Object evaluate(EvalContext aContext, Object[] args, int sheetIndex, int row, int col) {
    	
    	try {
	    	// A reference is read on the formula's sheet before it is transposed. Otherwise the
	    	// argument array, or an array held in its first slot, is transposed.
	    	if(args[0] instanceof RangeRef)
	    		return transposeArray(INDEX.getRangeValues(aContext, (RangeRef) args[0], sheetIndex));
	    	else if(args instanceof Object[][])
	    		return transposeArray((Object[][]) args);
	    	else if(args instanceof Object[] && args[0] instanceof Object[][])
	    		return transposeArray((Object[][]) args[0]);
	    	return args[0];
    	}catch (FunctionException e) {
    		e.printStackTrace();
    		return new ErrorValue(e.getErrorCode());
    	}
    }
    
    private final Object transposeArray(Object[][] values) throws FunctionException{
    	// The result has as many rows as the input has columns, and the width is taken from the
    	// first row. A 2 by 3 input gives 3 by 2, where result[r][c] comes from input[c][r].
    	final Object[][] transArray = new Object[values[0].length][values.length];
    	
    	for(int row=0; row<transArray.length; row++) {
	    	for(int col=0; col<transArray[row].length; col++)
	    		transArray[row][col] =  convertValue(values[col][row]);
    	}
    	return transArray;
    }
    
    /**
     * Unwraps a CellValue into a Double, Boolean, String or ErrorValue according to its type code.
     * Codes not listed become 0.0, and anything that is not a CellValue passes through unchanged.
     */
    private Object convertValue(Object ob) {
    	
		if(ob instanceof CellValue) {
			CellValue cellValue = (CellValue) ob;
			switch (cellValue.getType()) {
				case 17:
				case 33:	// numeric values
					return new Double(cellValue.getNumber());
				case 3:	// boolean
					return new Boolean(cellValue.getBoolean());
				case 2:	// text
					return cellValue.getText();
				case 4:	// error
					return ErrorValue.fromCode(cellValue.getErrorCode());
				default:
					return new Double(0.0);
			}
		} else
			return ob;
      
    }
}
