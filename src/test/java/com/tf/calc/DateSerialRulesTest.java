/*
 * Checks date serials through Workbooks.check, with NONE giving a workbook with no cells and the
 * lone "date1904" entry switching to the 1904 system. In the 1900 system, serial 60 is 29 February
 * 1900, so 59 and 61 fall on 28 February and 1 March. A text 29 February in a year that has none
 * gives #VALUE!. DAY accepts serials up to 2958465, and a fraction of a day still gives the same
 * day.
 */
package com.tf.calc;

import org.junit.Test;

/**
 * Date serials: the 1900 system with its 29 February 1900, the 1904 system, the ends of the
 * calendar, and the date and time texts that are read.
 */
public class DateSerialRulesTest {

    /**
     * No entries, so every formula below uses literals only.
     */
    private static final String[] NONE = {};

    @Test
    public void the1900SystemHasA29February1900() {
        Workbooks.check(NONE, new String[][] {
            { "=DAY(0)", "0" },
            { "=DAY(59)", "28" },
            { "=DAY(60)", "29" },
            { "=DAY(61)", "1" },
            { "=DATEVALUE(\"1900-02-28\")", "59" },
            { "=DATEVALUE(\"1900-02-29\")", "60" },
            { "=DATEVALUE(\"1900-03-01\")", "61" },
            { "=DATEVALUE(\"1901-02-29\")", "#VALUE!" },
            { "=DATEVALUE(\"1899-12-31\")", "#VALUE!" },
            { "=DAY(2958465)", "31" },
            { "=DAY(2958466)", "#NUM!" },
            { "=DAY(39448.99)", "1" },
        });
    }

    @Test
    public void the1904SystemCountsFrom1January1904() {
        // Serial 0 is 1 January 1904, and 59 is 29 February since 1904 is a leap year.
        // 366+3×365=1461 is 1 January 1908, so 1462 gives day 2.
        Workbooks.check(new String[] { "date1904" }, new String[][] {
            { "=DAY(0)", "1" },
            { "=DAY(59)", "29" },
            { "=DAY(1462)", "2" },
            { "=DATEVALUE(\"1904-01-01\")", "0" },
            { "=DATEVALUE(\"2008-01-01\")", "37986" },
            { "=DATEVALUE(\"1900-02-29\")", "#VALUE!" },
            { "=HOUR(0.75)", "18" },
        });
    }

    @Test
    public void dateAndTimeTextsAreRead() {
        // Two-digit years split: 08 reads as 2008 while 30 reads as 1930, serial 10959. DATEVALUE
        // drops a time part, and a time alone gives 0. TIMEVALUE drops a date part, and 12:00 AM
        // is 0 while 12:00 PM is 0.5.
        Workbooks.check(NONE, new String[][] {
            { "=DATEVALUE(\"January 1, 2008\")", "39448" },
            { "=DATEVALUE(\"15-Jan-2008\")", "39462" },
            { "=DATEVALUE(\"1/15/2008\")", "39462" },
            { "=DATEVALUE(\"1/1/08\")", "39448" },
            { "=DATEVALUE(\"1/1/30\")", "10959" },
            { "=DATEVALUE(\"2008-01-01 18:00\")", "39448" },
            { "=DATEVALUE(\"6:00 PM\")", "0" },
            { "=TIMEVALUE(\"18:00\")", "0.75" },
            { "=TIMEVALUE(\"12:00 AM\")", "0" },
            { "=TIMEVALUE(\"12:00 PM\")", "0.5" },
            { "=TIMEVALUE(\"2008-01-01 6:00 PM\")", "0.75" },
        });
    }

    /** Times past a day wrap around. */
    @Test
    public void timesWrapAroundTheDay() {
        // 25 hours wraps to 1 hour, 1/24. 90 minutes is 1.5 hours, 1.5/24=0.0625.
        Workbooks.check(NONE, new String[][] {
            { "=TIME(25,0,0)", "0.0416666666666667" },
            { "=TIME(0,90,0)", "0.0625" },
        });
    }
}
