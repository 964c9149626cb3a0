/*
 * Extracts the hour of the day, 0 to 23, from a date-time serial number under the workbook's 1904
 * date setting. evaluate passes the number and the setting to hourOfDay, which validates the
 * serial, converts it to a Calendar and reads HOUR_OF_DAY; error codes come back as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.date;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.format.DateSerial;
import com.tf.cvcalc.base.format.FormatException;
import com.tf.cvcalc.base.formula.ErrorValue;

import java.util.Calendar;

public class HOUR extends Function {

    public HOUR() {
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
            return new Double(hourOfDay(date1904, dblTime));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Validation runs before conversion, so a serial that DateSerial.isValid rejects gives code 5,
     * while a FormatException during conversion gives code 2. The hour is returned as a double.
     */
    public static synchronized final double hourOfDay(boolean date1904, double number) throws FunctionException {
        try {
            if (!DateSerial.isValid(date1904, number)) {
                throw new FunctionException((byte) 5);
            }

            return DateSerial.toCalendar(date1904, number).get(Calendar.HOUR_OF_DAY);
        } catch (FormatException e) {
            throw new FunctionException((byte) 2);
        }
    }
}
