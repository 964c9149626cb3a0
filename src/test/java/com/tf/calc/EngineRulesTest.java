/*
 * Runs formulas on a small workbook whose A1:A6 hold numbers, text, TRUE, an error and '7, with
 * numbers on Sheet2 and Sheet3. These exercise parsing, argument conversion and references across
 * sheets. Most tests pass formula and expected text pairs to Workbooks.check. Tests on formula
 * cells and refused lines call Workbooks.evaluate and read its map by cell key, or catch its
 * IllegalArgumentException.
 */
package com.tf.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Map;

import org.junit.Test;

/**
 * The rules the functions rest on: the parser, the argument converter and formula cells.
 */
public class EngineRulesTest {

    private static final String[] DATA = {
        "A1 1", "A2 2", "A3 abc", "A4 TRUE", "A5 #DIV/0!", "A6 '7", "B1 3", "B2 4",
        "Sheet2!A1 10", "Sheet2!A2 20", "Sheet3!A1 100",
    };

    @Test
    public void parserReadsReferencesArgumentsAndOperators() {
        // A1:B2 gives 1×2×3×4=24, and Sheet1:Sheet3!A1 gives 1×10×100=1000. An empty second
        // argument to LOG gives #NUM!. Text compares greater than a number, and the empty A9
        // equals 0. An undefined name gives #NAME?.
        Workbooks.check(DATA, new String[][] {
            { "=SIGN($A$2)", "1" },
            { "=PRODUCT(A1:B2)", "24" },
            { "=PRODUCT(Sheet2!A1:A2)", "200" },
            { "=PRODUCT(Sheet1:Sheet3!A1)", "1000" },
            { "=LOG(100,)", "#NUM!" },
            { "=-A2", "-2" },
            { "=--A2", "2" },
            { "=-(A1)", "-1" },
            { "=A1<A2", "TRUE" },
            { "=A1>=A2", "FALSE" },
            { "=A1<>A2", "TRUE" },
            { "=\"abc\"=A3", "TRUE" },
            { "=A3>A1", "TRUE" },
            { "=A9=0", "TRUE" },
            { "=\"say \"\"hi\"\"\"=\"x\"", "FALSE" },
            { "=NOSUCH(1)", "#NAME?" },
            { "=Rates", "#NAME?" },
        });
    }

    @Test
    public void converterGivesErrorsForWhatItCannotConvert() {
        // Numbers inside a range skip text and TRUE, yet direct "3" and TRUE arguments count:
        // A1:A4 gives 1×2, times 3, times 1, which is 6. SUMPRODUCT pairs 1×3+2×4=11 because B3
        // and B4 are empty. A rate of -1 makes NPV divide by zero.
        Workbooks.check(DATA, new String[][] {
            { "=SIN(\"abc\")", "#VALUE!" },
            { "=SIN(A3)", "#VALUE!" },
            { "=SIN(A5)", "#DIV/0!" },
            { "=ATAN2(1)", "#VALUE!" },
            { "=SIN(1,2)", "#VALUE!" },
            { "=SIN(A1:A2)", "#VALUE!" },
            { "=SIGN(A4)", "1" },
            { "=SIGN(\"-2\")", "-1" },
            { "=SIGN(A9)", "0" },
            { "=PRODUCT(A1:A5)", "#DIV/0!" },
            { "=PRODUCT(A1:A4,\"3\",TRUE)", "6" },
            { "=MDETERM(A1:A3)", "#VALUE!" },
            { "=SUMPRODUCT(A1:A4,B1:B4)", "11" },
            { "=NPV(-1,100)", "#DIV/0!" },
        });
    }

    @Test
    public void dateAndTimeTextIsItsSerialWhereANumberIsWanted() {
        // In the 1904 system "1/2/1904" is serial 1, so its negation is -1. N does not convert the
        // text "7" and gives 0.
        Workbooks.check(DATA, new String[][] {
            { "=DAY(\"15-Jan-2008\")", "15" },
            { "=VALUE(\"6:00 PM\")", "0.75" },
            { "=TEXT(\"1/15/2024\",\"yyyy-mm-dd\")", "2024-01-15" },
            { "=N(\"7\")", "0" },
        });
        assertEquals("-1", Workbooks.evaluate("date1904", "A1 =-\"1/2/1904\"").get("A1"));
    }

    @Test
    public void twoAreasArePairedCellByCell() {
        // Only rows where both cells hold numbers are kept: (1,2) and (3,7). C2 is empty, D4 is
        // TRUE and C5 is text. SLOPE is 5/2=2.5, SUMXMY2 is 1+16=17, and two points correlate at
        // 1. Ranges of unequal size give #N/A.
        Workbooks.check(new String[] { "C1 1", "C3 3", "C4 5", "C5 x", "D1 2", "D2 4", "D3 7", "D4 TRUE", "D5 9" },
            new String[][] {
                { "=SLOPE(D1:D5,C1:C5)", "2.5" },
                { "=SUMXMY2(C1:C5,D1:D5)", "17" },
                { "=SUMXMY2(C1:C5,D1:D4)", "#N/A" },
                { "=CORREL(C1:C5,D1:D5)", "1" },
            });
    }

    @Test
    public void referenceToAnotherSheetIsReadThere() {
        // MODE skips Sheet2's text B1 and finds 2 twice.
        Workbooks.check(Workbooks.concat(DATA, "Sheet2!B1 two", "Sheet2!B2 2", "Sheet2!B3 2"), new String[][] {
            { "=T(Sheet2!B1)", "two" },
            { "=CHOOSE(Sheet2!B2,\"a\",\"b\")", "b" },
            { "=MODE(Sheet2!B1:B3)", "2" },
        });
    }

    @Test
    public void formulaCellsAreEvaluatedWhenNeeded() {
        // A1 needs A2, which needs A3, so A2 is -5 and A1 is -1. B1 and B2 refer to each other and
        // give #REF!. Sheet2!A1 reads Sheet2's own empty A2 as 0. Rates covers Sheet1's A2:A3, so
        // the product is -5×5=-25.
        Map<String, String> values = Workbooks.evaluate(
            "A1 =SIGN(A2)", "A2 =-A3", "A3 5", "B1 =SIGN(B2)", "B2 =SIGN(B1)",
            "Sheet2!A1 =A2", "Rates := Sheet1!A2:A3", "C1 =PRODUCT(Rates)");
        assertEquals("-1", values.get("A1"));
        assertEquals("-5", values.get("A2"));
        assertEquals("#REF!", values.get("B1"));
        assertEquals("0", values.get("Sheet2!A1"));
        assertEquals("-25", values.get("C1"));
    }

    @Test
    public void workbookLineThatIsNoEntryIsRefused() {
        try {
            Workbooks.evaluate("A1 =SIN(1", "B1 2");
            fail("a formula without its closing parenthesis was read");
        } catch (IllegalArgumentException e) {
            // The message must start with the number of the unreadable line, which here is the
            // first one.
            assertEquals(0, e.getMessage().indexOf("line 1:"));
        }
    }
}
