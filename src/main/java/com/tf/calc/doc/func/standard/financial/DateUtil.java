/*
 * Day-count helpers for the financial functions, turning a basis code from 0 to 4 into either a
 * year length or a day count between two serial dates.
 */
package com.tf.calc.doc.func.standard.financial;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.basic.date.DAYS360;
import com.tf.cvcalc.base.format.DateSerial;
import com.tf.cvcalc.base.format.FormatException;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtil {

    /**
     * Basis 0, 2 and 4 give 360 and basis 3 gives 365; basis 1 gives 366 if settlement's year is a
     * leap year, else 365. Maturity not after settlement, or any other basis, gives code 5. A
     * FormatException from the calendar conversion yields 0.
     */
    public static double daysInYearBasis(boolean date1904, double settlement, double maturity, int basis) throws FunctionException {
        int days = 0;
        try {
            if (maturity <= settlement) {
               throw new FunctionException((byte) 5);
            }

            if ((basis == 0) || (basis == 2) || (basis == 4)) {
                days = 360;
            } else if (basis == 1) {
                GregorianCalendar cal = (GregorianCalendar) DateSerial.toCalendar(date1904, settlement);
                days = cal.isLeapYear(cal.get(Calendar.YEAR)) ? 366 : 365;
            } else if (basis == 3) {
                days = 365;
            } else {
                throw new FunctionException((byte) 5);
            }
        } catch (FormatException e) {
            days = 0;
        }
        return days;
    }

    /**
     * Basis 1 to 3 count actual days, truncated, so 100.5 to 110.2 gives 9. Basis 0 and 4 go
     * through DAYS360, with the European flag set only for 4.
     */
    public static int dayCount(boolean date1904, double startDate, double endDate, int basis) throws FunctionException {
    	double days;

        if( (endDate - startDate) <= 0 || basis < 0 || basis > 4)
            throw new FunctionException((byte) 5);

        if( (basis >= 1) && (basis <= 3) ) {
            days = (int)(endDate - startDate);
        } else {
            boolean europ = false;

            // Basis 0 counts by the US method, basis 4 by the European one.
            if(basis == 4) {
                europ = true;
            }
            days = (int)DAYS360.days360(date1904, startDate, endDate, europ);
        }

        return (int) days;
    }
}
