package com.tf.cvcalc.base.format;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads date and time text as a date serial.
 */
public class FormatParser {

    /** A time at the end of the text: 18:00, 6:00 PM, 6:30:15.5 pm, 6 PM. */
    private static final Pattern TIME = Pattern.compile(
        "(?:^|\\s+)(\\d{1,4})(?::(\\d{1,2})(?::(\\d{1,2}(?:\\.\\d*)?))?)?\\s*([AaPp][Mm])?$");

    /** 2008-01-31, 2008/1/31 */
    private static final Pattern YMD = Pattern.compile("(\\d{3,4})[-/](\\d{1,2})[-/](\\d{1,2})");
    /** 1/31/2008, 1-31-08, 1/31 */
    private static final Pattern MDY = Pattern.compile("(\\d{1,2})[-/](\\d{1,2})(?:[-/](\\d{1,4}))?");
    /** 31-Jan-2008, 31 January 2008, 31-Jan */
    private static final Pattern DMONY = Pattern.compile("(\\d{1,2})[-/ ]([A-Za-z]+)\\.?(?:[-/ ,]\\s*(\\d{1,4}))?");
    /** January 31, 2008, Jan 31 2008, Jan-31 */
    private static final Pattern MONDY = Pattern.compile("([A-Za-z]+)\\.?[-/ ]\\s*(\\d{1,2})(?:(?:,\\s*|[-/ ])(\\d{1,4}))?");

    /**
     * Reads a date, a time, or a date followed by a time. Months are given by number or by their
     * English names; a two-digit year means 1930 to 2029; a date without a year is in the current
     * year; a time alone is on day 0.
     *
     * @param date1904 true if the serial counts from 1904
     * @return the date serial, its fraction the time of day
     * @exception FormatException if the text is no date or time, or its date lies outside the
     * date system
     */
    public static double parseSerial(String text, boolean date1904) throws FormatException {
        String s = text.trim();
        double time = 0;
        boolean hasTime = false;

        Matcher tm = TIME.matcher(s);
        // a lone number is no time: it needs minutes or AM/PM
        if (tm.find() && (tm.group(2) != null || tm.group(4) != null)) {
            int hour = Integer.parseInt(tm.group(1));
            int minute = tm.group(2) == null ? 0 : Integer.parseInt(tm.group(2));
            double second = tm.group(3) == null ? 0 : Double.parseDouble(tm.group(3));
            if (minute > 59 || second >= 60) {
                throw new FormatException(text);
            }
            if (tm.group(4) != null) {
                if (hour < 1 || hour > 12) {
                    throw new FormatException(text);
                }
                hour = hour % 12;
                if (Character.toUpperCase(tm.group(4).charAt(0)) == 'P') {
                    hour += 12;
                }
            }
            time = (hour * 3600 + minute * 60 + second) / 86400.0;
            hasTime = true;
            s = s.substring(0, tm.start()).trim();
        }

        if (s.length() == 0) {
            if (!hasTime) {
                throw new FormatException(text);
            }
            return time;
        }
        return parseDate(s, date1904, text) + time;
    }

    private static double parseDate(String s, boolean date1904, String text) throws FormatException {
        int year;
        int month;
        int day;
        String yearText;
        Matcher m;
        if ((m = YMD.matcher(s)).matches()) {
            yearText = m.group(1);
            month = Integer.parseInt(m.group(2));
            day = Integer.parseInt(m.group(3));
        } else if ((m = MDY.matcher(s)).matches()) {
            month = Integer.parseInt(m.group(1));
            day = Integer.parseInt(m.group(2));
            yearText = m.group(3);
        } else if ((m = DMONY.matcher(s)).matches()) {
            day = Integer.parseInt(m.group(1));
            month = monthOf(m.group(2), text);
            yearText = m.group(3);
        } else if ((m = MONDY.matcher(s)).matches()) {
            month = monthOf(m.group(1), text);
            day = Integer.parseInt(m.group(2));
            yearText = m.group(3);
        } else {
            throw new FormatException(text);
        }

        if (yearText == null) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            year = Integer.parseInt(yearText);
            if (yearText.length() <= 2) {
                year += year < 30 ? 2000 : 1900;
            }
        }

        if (month < 1 || month > 12 || day < 1 || day > daysInMonth(date1904, year, month) || year > 9999) {
            throw new FormatException(text);
        }
        double serial = DateSerial.toSerial(date1904, year, month, day);
        if (serial < (date1904 ? 0 : 1)) {
            throw new FormatException(text);
        }
        return serial;
    }

    private static int daysInMonth(boolean date1904, int year, int month) {
        if (month == 2) {
            boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 || (!date1904 && year == 1900);
            return leap ? 29 : 28;
        }
        return (month == 4 || month == 6 || month == 9 || month == 11) ? 30 : 31;
    }

    /**
     * @return 1 to 12 for an English month name or its abbreviation, any case.
     */
    private static int monthOf(String name, String text) throws FormatException {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.ENGLISH);
        String[] months = symbols.getMonths();
        String[] shortMonths = symbols.getShortMonths();
        for (int i = 0; i < 12; i++) {
            if (name.equalsIgnoreCase(months[i]) || name.equalsIgnoreCase(shortMonths[i])) {
                return i + 1;
            }
        }
        throw new FormatException(text);
    }
}
