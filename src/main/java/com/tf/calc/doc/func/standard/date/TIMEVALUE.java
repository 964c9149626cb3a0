/*
 * Parses a date-time string and keeps only its time of day as a fraction of a day, under the
 * workbook's 1904 date setting. evaluate reads the string and the setting from the context and
 * wraps the result in a Double, or in an ErrorValue on failure.
 */
package com.tf.calc.doc.func.standard.date;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.format.FormatParser;
import com.tf.cvcalc.base.formula.ErrorValue;

public class TIMEVALUE extends Function {

    public TIMEVALUE() {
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
            String strTime = (String) args[0];
            boolean date1904 = context.getSettings().isDate1904();
            return new Double(parseTimeValue(date1904, strTime));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    public static synchronized final double parseTimeValue(boolean date1904, String strTime) throws FunctionException {
        try {
            // Casting to long truncates toward zero, so 45000.25 leaves 0.25, and a negative
            // serial such as -0.25 keeps its sign. Any exception while parsing becomes code 2.
            double date = FormatParser.parseSerial(strTime, date1904);

            // keep only the fractional part, which holds the time of day

            return date - (long) date;
        } catch (Exception e) {
            throw new FunctionException((byte) 2);
        }
    }
}
