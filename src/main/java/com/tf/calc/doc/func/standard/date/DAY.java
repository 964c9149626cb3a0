/*
 * Returns the day of the month for a date serial number under the workbook's 1904 date setting,
 * read from the context. A failure in the date conversion comes back as an ErrorValue rather than
 * an exception.
 */
package com.tf.calc.doc.func.standard.date;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.format.DateSerial;
import com.tf.cvcalc.base.formula.ErrorValue;

public class DAY extends Function {

    public DAY() {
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
            double dblDate = ((Number) args[0]).doubleValue();
            boolean date1904 = context.getSettings().isDate1904();
            return new Double(dayOfMonth(date1904, dblDate));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Wraps DateSerial.getDayOfMonth so that any exception it throws, such as for a serial it
     * cannot convert, becomes error code 5.
     */
    private static int dayOfMonth(boolean date1904, double number) throws FunctionException {
        try {
            return DateSerial.getDayOfMonth(date1904, number);
        } catch (Exception e) {
            throw new FunctionException((byte) 5);
        }
    }
}
