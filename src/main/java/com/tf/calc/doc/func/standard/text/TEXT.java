/*
 * Formats a value as text using a number-format pattern. evaluate resolves the first argument
 * through CellValues, returns an error value from either argument unchanged, and passes the value
 * and pattern to formatText. formatText builds a CellFormat from the pattern; text that parses as
 * a number under the book's language and 1904 date setting is formatted as that number, and other
 * text is formatted as a string.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.CalcFunction;
import com.tf.calc.doc.util.CellValues;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.formula.ErrorValue;

public class TEXT extends CalcFunction
{
    public TEXT()
    {
        argMode = 1;

        setArgPattern((byte)48);
        setCategory((byte)20);
    }
	
    
	/**
	 * Only position 0 defaults to NUMBER_ARG; the pattern and any later position default to an
	 * empty string.
	 */
	public Object getArgumentDefault(int posn) {
		if (posn == 0) {
			return NUMBER_ARG;
		} else {
			return "";
		}
	}


    /**
     * {@inheritDoc}
     */
    public int[] getArgumentTypes()
    {
        return new int[] {1, 1};
    }

    /**
     * {@inheritDoc}
     */
    public int getReturnType()
    {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    public boolean convertsArguments()
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    protected final Object evaluate(Sheet sheet, Object values[], final int row, final int col, final int unused)
    {
    	try {
	        Object value   = CellValues.resolveValue(sheet, row, col, unused, values[0]);
			
	        // The value is checked before the pattern, so when both are errors the value's error
	        // is the one returned.
	        if(value instanceof ErrorValue) return (ErrorValue)value;
	        if(values[1] instanceof ErrorValue) return (ErrorValue)values[1];
			
	        String fmt = (String)values[1];
	        return formatText(sheet, row, sheet.getBook().isEnglishLanguage(), value, fmt);
            
        } catch (FunctionException e) {
	        return new ErrorValue(e.getErrorCode());
    	}
    }
    
	/**
	 * Format the text value.
	 * 
	 * @return the formatted string
	 * @throws FunctionException if the value cannot be formatted
	 */
	public static final Object formatText(Sheet sheet, int row,
			boolean isEnglishLanguage, Object value, String fmt)
			throws FunctionException {
		
		try {
			CellFormat format = new CellFormat();
			format.applyPattern(fmt, false);
			
			char[] res;
			if(value instanceof String) {
				String str  = (String)value;

				try {
					Object num = CellValues.parseNumber(isEnglishLanguage, str, sheet.getBook().getSettings().isDate1904());
					res = format.format(num, isEnglishLanguage);
				} catch(FunctionException e) {
					res = format.formatString(str);
				}
				
			} else {
				res = format.format(value, isEnglishLanguage);
			}
			
			return new String(res);
	        
		} catch(Exception ex) {
			throw new FunctionException((byte)2);
		}
	}

}
