/*
 * Turns a date string into a whole-day serial number under the workbook's 1904 date setting.
 * evaluate reads the string and the setting from the context and boxes the result as a Double; a
 * parse failure comes back as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.date;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.format.FormatParser;
import com.tf.cvcalc.base.formula.ErrorValue;

public class DATEVALUE extends Function {

    public DATEVALUE() {
        setArgPattern((byte) 11);
        setCategory((byte) 1);
    }

    public int[] getParamTypes() {
        return new int[]{1};
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isSupported() {
        return true;
    }

    protected final Object evaluate(EvalContext context, Object[] args, int sheet, int rowIndex, int colIndex) {

        try {
            String strDate = (String) args[0];
            boolean date1904 = context.getSettings().isDate1904();
            return new Double(parseDate(date1904, strDate));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * The int cast drops any time-of-day fraction, truncating toward zero, so a parsed serial of
     * 45000.75 yields 45000. Any exception from parsing becomes error code 2.
     */
    public static synchronized final int parseDate(boolean date1904, String strDate) throws FunctionException {
        try {
            return (int) FormatParser.parseSerial(strDate, date1904);
        } catch (Exception e) {
            throw new FunctionException((byte) 2);
        }
    }
}
