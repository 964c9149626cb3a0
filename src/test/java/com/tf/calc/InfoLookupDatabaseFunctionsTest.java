/*
 * Holds the shared DATA table, which CriteriaAndReferencesTest also uses, and checks one case per
 * function against it. The criterion E1:E2, Sales >100, keeps Ann 150, Cid 120 and Eve 200. That
 * gives DSUM 470, DAVERAGE 470/3, DMIN 120, DMAX 200 and DPRODUCT 3,600,000.
 */
package com.tf.calc;

import org.junit.Test;

/**
 * Each info, lookup and database function, typed in a formula, gives its value.
 */
public class InfoLookupDatabaseFunctionsTest {

    /** A table with a header row (A1:C6, C5 empty), criteria beside it, errors, a name, Sheet2. */
    static final String[] DATA = {
        "A1 Name", "B1 Region", "C1 Sales",
        "A2 Ann", "B2 East", "C2 150",
        "A3 Bob", "B3 West", "C3 90",
        "A4 Cid", "B4 East", "C4 120",
        "A5 Dee", "B5 West",
        "A6 Eve", "B6 East", "C6 200",
        "E1 Sales", "E2 >100", "G1 Region", "G2 East", "H1 Name", "H2 Bob",
        "A8 #N/A", "B8 TRUE", "D8 #DIV/0!",
        "J1 0.05", "J2 0.07", "J3 0.1", "Rates := Sheet1!J1:J3",
        "Sheet2!A1 42", "Sheet2!B1 text",
    };

    /**
     * From the mean 156.67, the squared deviations of the three sales add to about 3266.67.
     * Divided by 3 that gives DVARP 1088.89, and divided by 2 it gives DVAR 1633.33. ROW(C5) gives
     * 5 even though C5 is empty. TRANSPOSE turns the 3×2 A1:B3 into a 2×3 array.
     */
    private static final String[][] CASES = {
        { "=ERRORTYPE(NA())", "7" },
        { "=FCELL(\"address\",B2)", "$B$2" },
        { "=INFO(\"recalc\")", "Automatic" },
        { "=ISBLANK(Y9)", "TRUE" },
        { "=ISERR(D8)", "TRUE" },
        { "=ISERROR(A8)", "TRUE" },
        { "=ISLOGICAL(B8)", "TRUE" },
        { "=ISNA(A8)", "TRUE" },
        { "=ISNONTEXT(C2)", "TRUE" },
        { "=ISNUMBER(C2)", "TRUE" },
        { "=ISREF(B2)", "TRUE" },
        { "=ISTEXT(A2)", "TRUE" },
        { "=N(C2)", "150" },
        { "=NA()", "#N/A" },
        { "=TYPE(A2)", "2" },
        { "=ADDRESS(2,3)", "$C$2" },
        { "=AREAS(A1:C6)", "1" },
        { "=CHOOSE(2,\"a\",\"b\",\"c\")", "b" },
        { "=COLUMN()", "26" },
        { "=COLUMNS(A1:C6)", "3" },
        { "=INDIRECT(\"B2\")", "East" },
        { "=ROW(C5)", "5" },
        { "=ROWS(A1:C6)", "6" },
        { "=TRANSPOSE(A1:B3)", "{Name,Ann,Bob;Region,East,West}" },
        { "=DAVERAGE(A1:C6,\"Sales\",E1:E2)", "156.666666666667" },
        { "=DCOUNT(A1:C6,,E1:E2)", "3" },
        { "=DCOUNTA(A1:C6,\"Name\",E1:E2)", "3" },
        { "=DGET(A1:C6,\"Sales\",H1:H2)", "90" },
        { "=DMAX(A1:C6,\"Sales\",E1:E2)", "200" },
        { "=DMIN(A1:C6,\"Sales\",E1:E2)", "120" },
        { "=DPRODUCT(A1:C6,\"Sales\",E1:E2)", "3600000" },
        { "=DSTDEV(A1:C6,\"Sales\",E1:E2)", "40.4145188432738" },
        { "=DSTDEVP(A1:C6,\"Sales\",E1:E2)", "32.9983164553722" },
        { "=DSUM(A1:C6,\"Sales\",E1:E2)", "470" },
        { "=DVAR(A1:C6,\"Sales\",E1:E2)", "1633.33333333333" },
        { "=DVARP(A1:C6,\"Sales\",E1:E2)", "1088.88888888889" },
    };

    @Test
    public void eachFunctionGivesItsValue() {
        Workbooks.check(DATA, CASES);
    }
}
