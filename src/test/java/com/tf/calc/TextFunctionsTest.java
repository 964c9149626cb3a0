/*
 * Checks one typical case for each text function by evaluating CASES against DATA with exact
 * matching. It also checks SEARCH wildcards that must try later places, and REPT results longer
 * than 255 characters.
 */
package com.tf.calc;

import org.junit.Test;

/**
 * Each text function, typed in a formula, gives its value.
 */
public class TextFunctionsTest {

    /**
     * A6 contains a tab, the control character that CLEAN removes.
     */
    private static final String[] DATA = {
        "A1 hello world", "A2 1234.567", "A3 36526.75", "A4 Mixed Case", "A5 abc", "A6 tab\there",
    };

    /**
     * SUBSTITUTE's fourth argument replaces only the second hyphen. SEARCH's star spans the "c"
     * between b and d.
     */
    private static final String[][] CASES = {
        { "=CLEAN(A6)", "tabhere" },
        { "=CODE(\"A\")", "65" },
        { "=CONCATENATE(\"ab\",\"cd\",1)", "abcd1" },
        { "=DOLLAR(1234.567,2)", "$1,234.57" },
        { "=EXACT(\"abc\",\"aBc\")", "FALSE" },
        { "=FIND(\"l\",A1)", "3" },
        { "=FIXED(1234.567,1)", "1,234.6" },
        { "=LEFT(A1,5)", "hello" },
        { "=LOWER(A4)", "mixed case" },
        { "=PROPER(\"hello world\")", "Hello World" },
        { "=REPLACE(\"abcdef\",2,3,\"XY\")", "aXYef" },
        { "=REPT(\"ab\",3)", "ababab" },
        { "=RIGHT(A1,5)", "world" },
        { "=SEARCH(\"b*d\",\"abcde\")", "2" },
        { "=SUBSTITUTE(\"a-b-c\",\"-\",\"+\",2)", "a-b+c" },
        { "=T(A5)", "abc" },
        { "=TEXT(1234.567,\"#,##0.00\")", "1,234.57" },
        { "=UPPER(A4)", "MIXED CASE" },
        { "=VALUE(\"1,234.5\")", "1234.5" },
    };

    @Test
    public void eachFunctionGivesItsValue() {
        Workbooks.check(DATA, CASES);
    }

    /** After '*' later places are tried too, and case is ignored there as well. */
    @Test
    public void searchWildcardsTryEveryPlaceAfterTheStar() {
        // In "abxbc" the star first meets the b at position 2, but must stretch to position 4 for
        // "bc" to match. "?" needs exactly one character before the d.
        Workbooks.check(DATA, new String[][] {
            { "=SEARCH(\"a*bc\",\"abxbc\")", "1" },
            { "=SEARCH(\"a*?d\",\"abcd\")", "1" },
            { "=SEARCH(\"H*WORLD\",A1)", "1" },
        });
    }

    /**
     * REPT("abc",100) is 300 characters. Searching from 298 finds the c at 300, which only works
     * if the string is not cut at 255.
     */
    @Test
    public void reptGoesPast255Characters() {
        Workbooks.check(DATA, new String[][] {{ "=FIND(\"c\",REPT(\"abc\",100),298)", "300" }});
    }
}
