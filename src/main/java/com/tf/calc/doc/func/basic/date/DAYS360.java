package com.tf.calc.doc.func.basic.date;

import com.tf.calc.base.func.FunctionException;
import com.tf.cvcalc.base.format.DateSerial;
import com.tf.cvcalc.base.format.FormatException;

import java.util.Calendar;

/**
 * The number of days between two dates in a year of twelve 30-day months.
 */
public class DAYS360 {

    /**
     * US (NASD) method: a start on the last day of its month counts as day 30 (the last day of
     * February only when the end is the last day of February too, which then also counts as 30);
     * an end on day 31 counts as 30 when the start counts as 30. European method: every day 31
     * counts as 30.
     *
     * @param date1904 true if the serials count from 1904
     * @param start the serial of the first date
     * @param end the serial of the last date
     * @param european true for the European method
     * @return the days from start to end, negative if end comes first
     * @exception FunctionException #NUM! if a serial is not a date
     */
    public static double days360(boolean date1904, double start, double end, boolean european) throws FunctionException {
        Calendar from;
        Calendar to;
        try {
            from = DateSerial.toCalendar(date1904, Math.floor(start));
            to = DateSerial.toCalendar(date1904, Math.floor(end));
        } catch (FormatException e) {
            throw new FunctionException((byte) 5);
        }
        // the calendar has no 29 February 1900, serial 60 of the 1900 system
        int d1 = (!date1904 && (long) start == 60) ? 29 : from.get(Calendar.DAY_OF_MONTH);
        int d2 = (!date1904 && (long) end == 60) ? 29 : to.get(Calendar.DAY_OF_MONTH);
        int m1 = from.get(Calendar.MONTH);
        int m2 = to.get(Calendar.MONTH);
        if (european) {
            if (d1 == 31) {
                d1 = 30;
            }
            if (d2 == 31) {
                d2 = 30;
            }
        } else {
            boolean lastOfFeb1 = m1 == Calendar.FEBRUARY && d1 == lastDayOfFebruary(date1904, from);
            boolean lastOfFeb2 = m2 == Calendar.FEBRUARY && d2 == lastDayOfFebruary(date1904, to);
            if (lastOfFeb1 && lastOfFeb2) {
                d2 = 30;
            }
            if (lastOfFeb1 || d1 == 31) {
                d1 = 30;
            }
            if (d2 == 31 && d1 == 30) {
                d2 = 30;
            }
        }
        return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 360
            + (m2 - m1) * 30 + (d2 - d1);
    }

    /**
     * @return 29 in a leap year (1900 too in the 1900 system), else 28.
     */
    private static int lastDayOfFebruary(boolean date1904, Calendar date) {
        int year = date.get(Calendar.YEAR);
        return (date.getActualMaximum(Calendar.DAY_OF_MONTH) == 29 || (!date1904 && year == 1900)) ? 29 : 28;
    }
}
