/*
 * Builds a time-of-day serial from hour, minute and second arguments. evaluate converts each of
 * the three numeric arguments with toInt and passes them to makeTime, which range-checks them and
 * delegates to DateSerial.timeToSerial; any failure comes back as an ErrorValue.
 */
package com.tf.calc.doc.func.standard.date;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.format.DateSerial;
import com.tf.cvcalc.base.formula.ErrorValue;

public class TIME extends Function {

    public TIME() {
        argMode = 1;
        setArgPattern((byte) 10);
        setVersion((byte) 19);
        setCategory((byte) 1);
    }

    public int[] getParamTypes() {
        return new int[]{1, 1, 1};
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isSupported() {
        return true;
    }

    protected final Object evaluate(EvalContext context, Object[] args, int sheet, int rowIndex, int colIndex) {
        try {
            int hour = toInt((Number) args[0]);
            int min = toInt((Number) args[1]);
            int sec = toInt((Number) args[2]);
            return new Double(makeTime(hour, min, sec));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Each part must lie in 0 to Short.MAX_VALUE (32767), with no cap at 23 hours or 59 minutes.
     * So (25, 90, 0) passes and is left to timeToSerial, while any part of -1 fails. The plain
     * Exception thrown for a bad range is caught by the same handler as any failure inside
     * timeToSerial, so both end as code 5.
     */
    public static final double makeTime(int hours, int minutes, int seconds) throws FunctionException {
        try {
            if ((hours < 0) || (hours > Short.MAX_VALUE) || (minutes < 0) || (minutes > Short.MAX_VALUE) || (seconds < 0) || (seconds > Short.MAX_VALUE)) {
                throw new Exception();
            }
            return DateSerial.timeToSerial(hours, minutes, seconds);

        } catch (Exception e) {
            throw new FunctionException((byte) 5);
        }
    }
}
