/*
 * Extracts the second of the minute, 0 to 59, from a date-time serial number under the workbook's
 * 1904 date setting. evaluate passes the number to secondOfMinute, which validates it, converts it
 * to a Calendar and reads SECOND; error codes come back as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.date;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.format.DateSerial;
import com.tf.cvcalc.base.format.FormatException;
import com.tf.cvcalc.base.formula.ErrorValue;

import java.util.Calendar;

public class SECOND extends Function {

    public SECOND() {
        setArgPattern((byte) 0);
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
            double dblTime = ((Number) args[0]).doubleValue();
            boolean date1904 = context.getSettings().isDate1904();
            return new Double(secondOfMinute(date1904, dblTime));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * isValid is checked first, giving code 5 for a serial DateSerial rejects, while a
     * FormatException from toCalendar gives code 2. The second is returned as a double even though
     * Calendar yields an int.
     */
    public static synchronized final double secondOfMinute(boolean date1904, double number) throws FunctionException {
        try {
            if (!DateSerial.isValid(date1904, number)) {
                throw new FunctionException((byte) 5);
            }
            return DateSerial.toCalendar(date1904, number).get(Calendar.SECOND);
        } catch (FormatException e) {
            throw new FunctionException((byte) 2);
        }
    }
}
