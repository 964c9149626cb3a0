package com.tf.cvcalc.base.format;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Date serials: the whole part of a serial counts days, the fraction is the time of day.
 * <p>
 * In the 1900 system serial 1 is 1 January 1900 and serial 60 is 29 February 1900, a day the
 * calendar does not have (the year 1900 is taken as a leap year), so from serial 61, 1 March
 * 1900, on the serials run one ahead of the calendar. Serial 0 is the day before 1 January 1900.
 * In the 1904 system serial 0 is 1 January 1904.
 */
public class DateSerial {

    private static final long MILLIS_PER_DAY = 86400000L;

    /** The last day of either system: 31 December 9999. */
    private static final double MAX_SERIAL_1900 = 2958465;
    private static final double MAX_SERIAL_1904 = 2957003;

    /** The day counted as serial 0: 31 December 1899 (1900 system), 1 January 1904 (1904 system). */
    private static final long EPOCH_1900 = utcMillis(1899, 11, 31);
    private static final long EPOCH_1904 = utcMillis(1904, 0, 1);

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private static long utcMillis(int year, int month, int day) {
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(year, month, day);
        return cal.getTimeInMillis();
    }

    /**
     * @return true if the serial is a day of the book's date system, from serial 0 to
     * 31 December 9999 (a time of day on that day included).
     */
    public static boolean isValid(boolean date1904, double serial) {
        return serial >= 0 && serial < (date1904 ? MAX_SERIAL_1904 : MAX_SERIAL_1900) + 1;
    }

    /**
     * @return the calendar day and time (to the millisecond) of the serial, in UTC. Serial 60 of
     * the 1900 system, 29 February 1900, comes back as 28 February 1900 with its time.
     * @exception FormatException if the serial is not valid
     */
    public static Calendar toCalendar(boolean date1904, double serial) throws FormatException {
        if (!isValid(date1904, serial)) {
            throw new FormatException("date serial out of range: " + serial);
        }
        long days = (long) serial;
        long millis = Math.round((serial - days) * MILLIS_PER_DAY);
        if (!date1904 && days >= 60) {
            days--;
        }
        GregorianCalendar cal = new GregorianCalendar(UTC);
        cal.setTimeInMillis((date1904 ? EPOCH_1904 : EPOCH_1900) + days * MILLIS_PER_DAY + millis);
        return cal;
    }

    /**
     * @return the day of the month of the serial: 0 for serial 0 and 29 for serial 60 of the
     * 1900 system.
     * @exception FormatException if the serial is not valid
     */
    public static int getDayOfMonth(boolean date1904, double serial) throws FormatException {
        if (!date1904) {
            long days = (long) serial;
            if (days == 0 && serial >= 0) {
                return 0;
            }
            if (days == 60) {
                return 29;
            }
        }
        // the day of the date itself, whatever the time of day rounds to
        return toCalendar(date1904, Math.floor(serial)).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param month 1 to 12
     * @param day 1 to 31
     * @return the serial of the calendar day; 29 February 1900 gives 60 in the 1900 system.
     * The date is not checked.
     */
    public static double toSerial(boolean date1904, int year, int month, int day) {
        if (!date1904 && year == 1900 && month == 2 && day == 29) {
            return 60;
        }
        long days = (utcMillis(year, month - 1, day) - (date1904 ? EPOCH_1904 : EPOCH_1900)) / MILLIS_PER_DAY;
        if (!date1904 && days >= 60) {
            days++;
        }
        return days;
    }

    /**
     * @return the time as a fraction of a day; whole days beyond the first wrap around, so 25
     * hours gives the serial of 1:00.
     */
    public static double timeToSerial(int hours, int minutes, int seconds) {
        long total = (long) hours * 3600 + (long) minutes * 60 + seconds;
        return (total % 86400) / 86400.0;
    }
}
