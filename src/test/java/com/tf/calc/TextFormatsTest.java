/*
 * Checks the text-formatting functions by evaluating formulas against DATA through Workbooks.check
 * without a tolerance, so every printed string must match exactly. It covers TEXT's number, date
 * and text sections, DOLLAR and FIXED rounding and grouping, VALUE parsing, and the error codes of
 * the text functions.
 */
package com.tf.calc;

import org.junit.Test;

/**
 * The format codes TEXT, DOLLAR and FIXED write numbers with, the number text VALUE reads, and
 * the error paths of the text functions.
 */
public class TextFormatsTest {

    /**
     * A1 is the serial for 2000-01-01 at 18:00, its .75 being the time of day. A2 is a fractional
     * number, A3 an integer and A4 text.
     */
    private static final String[] DATA = {
        "A1 36526.75", "A2 1234.567", "A3 7", "A4 abc",
    };

    /**
     * A comma after the last digit divides by 1000, so 12345 gives 12.3. 2.675 must round up to
     * 2.68 even though its double lies just below 2.675. Sections split by ';' choose the negative
     * form (5) and the text for zero.
     */
    @Test
    public void numberCodesPlaceDigitsSeparatorsAndSigns() {
        Workbooks.check(DATA, new String[][] {
            { "=TEXT(A2,\"0\")", "1235" },
            { "=TEXT(A2,\"0.00\")", "1234.57" },
            { "=TEXT(2.675,\"0.00\")", "2.68" },
            { "=TEXT(-1234.5,\"#,##0.00\")", "-1,234.50" },
            { "=TEXT(1234567,\"#,##0\")", "1,234,567" },
            { "=TEXT(12345,\"0.0,\")", "12.3" },
            { "=TEXT(0.25,\"0%\")", "25%" },
            { "=TEXT(5,\"000\")", "005" },
            { "=TEXT(0.5,\"#.##\")", ".5" },
            { "=TEXT(1,\"0.0#\")", "1.0" },
            { "=TEXT(12,\"00-00\")", "00-12" },
            { "=TEXT(1234.5,\"$#,##0\")", "$1,235" },
            { "=TEXT(-5,\"0;(0)\")", "(5)" },
            { "=TEXT(0,\"0;-0;\"\"zero\"\"\")", "zero" },
            { "=TEXT(A2,\"0.00E+00\")", "1.23E+03" },
            { "=TEXT(0.000123,\"0.00E+00\")", "1.23E-04" },
            { "=TEXT(0.333333333333333,\"General\")", "0.333333333" },
        });
    }

    /**
     * [h] counts elapsed hours past 24: 36526.75 × 24 = 876642. Serial 61 is 1900-03-01 because
     * the 1900 date system counts a 29 February at serial 60. A negative serial is #VALUE!.
     */
    @Test
    public void dateAndTimeCodesReadTheSerial() {
        Workbooks.check(DATA, new String[][] {
            { "=TEXT(A1,\"yyyy-mm-dd\")", "2000-01-01" },
            { "=TEXT(A1,\"hh:mm:ss\")", "18:00:00" },
            { "=TEXT(A1,\"m/d/yy h:mm AM/PM\")", "1/1/00 6:00 PM" },
            { "=TEXT(A1,\"dddd, mmmm d, yyyy\")", "Saturday, January 1, 2000" },
            { "=TEXT(A1,\"[h]:mm\")", "876642:00" },
            { "=TEXT(0.5,\"hh:mm:ss.00\")", "12:00:00.00" },
            { "=TEXT(61,\"yyyy-mm-dd\")", "1900-03-01" },
            { "=TEXT(-1,\"yyyy\")", "#VALUE!" },
        });
    }

    /**
     * Text, including A4 under a number code, passes through unchanged except where an @ section
     * places it. Numeric text such as "1,234.5" converts and is formatted, while TRUE stays TRUE.
     */
    @Test
    public void textGoesThroughTheTextSection() {
        Workbooks.check(DATA, new String[][] {
            { "=TEXT(A4,\"@ def\")", "abc def" },
            { "=TEXT(A4,\"0.00\")", "abc" },
            { "=TEXT(\"1,234.5\",\"0\")", "1235" },
            { "=TEXT(TRUE,\"0\")", "TRUE" },
        });
    }

    /**
     * Negative decimals round left of the point, so 1234.567 with −2 gives 1200. DOLLAR puts
     * negatives in parentheses, and FIXED's TRUE third argument drops the grouping commas.
     */
    @Test
    public void currencyAndFixedRoundGroupAndSign() {
        Workbooks.check(DATA, new String[][] {
            { "=DOLLAR(-1234.567)", "($1,234.57)" },
            { "=DOLLAR(1234.567,-2)", "$1,200" },
            { "=FIXED(-123.4,1)", "-123.4" },
            { "=FIXED(-123456.7,0)", "-123,457" },
            { "=FIXED(1234567.891,2,TRUE)", "1234567.89" },
            { "=FIXED(1234.5,-2)", "1,200" },
            { "=FIXED(123456,-3)", "123,000" },
        });
    }

    /**
     * Surrounding spaces, a currency sign, a percent sign and accounting parentheses are accepted.
     * A misplaced group separator ("1,23") or an exponent without digits gives #VALUE!.
     */
    @Test
    public void valueReadsNumberTextOrGivesAnError() {
        Workbooks.check(DATA, new String[][] {
            { "=VALUE(\" 1.5E3 \")", "1500" },
            { "=VALUE(\"$1,000\")", "1000" },
            { "=VALUE(\"25%\")", "0.25" },
            { "=VALUE(\"(100)\")", "-100" },
            { "=VALUE(\"abc\")", "#VALUE!" },
            { "=VALUE(\"1,23\")", "#VALUE!" },
            { "=VALUE(\"1e\")", "#VALUE!" },
        });
    }

    /**
     * "~*" escapes the wildcard, so it finds the literal star at position 2. A start position of 0
     * gives #VALUE!. T gives empty text for a number, and the #NUM! from ACOS(2) passes through
     * TEXT.
     */
    @Test
    public void errorPaths() {
        Workbooks.check(DATA, new String[][] {
            { "=CODE(\"\")", "#VALUE!" },
            { "=SEARCH(\"z\",\"abc\")", "#VALUE!" },
            { "=SEARCH(\"b\",\"abc\",0)", "#VALUE!" },
            { "=SEARCH(\"~*\",\"a*b\")", "2" },
            { "=FIND(\"B\",\"abc\")", "#VALUE!" },
            { "=FIND(\"a\",\"abc\",0)", "#VALUE!" },
            { "=T(A3)", "" },
            { "=T(A1:A2)", "#VALUE!" },
            { "=TEXT(ACOS(2),\"0\")", "#NUM!" },
            { "=LEFT(\"abc\",-1)", "#VALUE!" },
            { "=REPT(\"a\",-1)", "#VALUE!" },
        });
    }
}
