/*
 * Converts text to a number. evaluate reads the book's language and 1904 date setting and passes
 * them with the text to parseValue, wrapping the result in a Double or turning a FunctionException
 * into an ErrorValue. parseValue first scans the characters with NumberScanner and falls back to
 * NumberParser when the scan throws NumberFormatException.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.CalcFunction;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.base.format.NumberParser;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.NumberScanner;

public class VALUE extends CalcFunction
{
    public VALUE()
    {
        setArgPattern((byte)11);
        setCategory((byte)19);
    }

    public int[] getArgumentTypes()
    {
        return new int[] {1};
    }

    public int getReturnType()
    {
        return 1;
    }

    public boolean convertsArguments()
    {
        return true;
    }

    protected final Object evaluate(Sheet sheet, Object values[], final int row, final int col, final int unused)
    {
        try {
            String text = (String)values[0];
            boolean isEnglishLanguage = sheet.getBook().isEnglishLanguage();
            return new Double(parseValue(isEnglishLanguage, text, sheet.getBook().getSettings().isDate1904()));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }
	
        public static final double parseValue(final boolean isEnglishLanguage, final String text, final boolean date1904) throws FunctionException {
		try {
			// This FunctionException is not caught by the NumberFormatException handler below, so
			// empty text fails without trying NumberParser.
			if(text.length() == 0)		throw new FunctionException((byte)2);

			char[] chars = text.toCharArray();
			
			NumberScanner scanner = new NumberScanner();
			scanner.scan(chars);

			return scanner.getValue();
	        
		} catch(NumberFormatException ex1) {
            
			try {
				// Only this fallback receives the language and 1904 settings; a
				// NumberFormatException here becomes a FunctionException.
				return NumberParser.parse(text, isEnglishLanguage, date1904);
			} catch(NumberFormatException ex2) {
				throw new FunctionException((byte)2);
			}
        }
	}
}
