/*
 * Checks the statistical worksheet functions by evaluating formulas against DATA and comparing
 * each printed result with the expected text. Cases given with a tolerance go through
 * Workbooks.check, which puts each formula in a column Z cell and accepts numbers within a
 * relative 1e-6; the others go through StatisticalFunctionsTest.check. theCollectorsOtherSwitches
 * instead builds a CalcBook by hand to drive ValueCollector, and
 * roundNearIntegerKeepsNegativeAndHugeValues calls Statistics.roundNearInteger directly. DATA
 * extends StatisticalFunctionsTest's lines, so references such as C1:C8 or K1:L9 depend on both
 * sets of lines.
 */
package com.tf.calc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.Test;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.calc.doc.func.standard.statistical.Statistics;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.RangeRef;

/**
 * The rules the statistical functions rest on: which values the collector keeps or skips, the
 * shapes of LINEST's and GROWTH's arrays, and the errors the functions return.
 */
public class StatisticalRulesTest {

    /** StatisticalFunctionsTest's data, with a text cell that reads as a number and a blank one. */
    private static final String[] DATA = Workbooks.concat(StatisticalFunctionsTest.DATA, new String[] { "C7 =\"1\"", "C8 =\"\"" });

    /**
     * Probability 1 must land exactly on an end of each range: 1 for BETAINV on [0,1], and 0 for
     * FINV and TINV. The GAMMAINV cases cover a tiny scale (0.01) and a far quantile (0.99 with
     * shape 9).
     */
    @Test
    public void inversesFindARootOnAnEndAndGammainvSearchesFromTheMean() {
        // The inverses are compared within a relative 1e-6 rather than as exact text.
        Workbooks.check(DATA, new String[][] {
            { "=BETAINV(1,2,3)", "1" },
            { "=FINV(1,6,4)", "0" },
            { "=TINV(1,10)", "0" },
            { "=GAMMAINV(0.5,1,0.01)", "0.006931471806" },
            { "=GAMMAINV(0.99,9,2)", "34.80530573" },
        }, 1e-6);
    }

    /**
     * Edge inputs must still give a number. Zero failures before the first success gives 0.5.
     * Points 120 and (500-100)/3 ≈ 133 standard deviations out give exactly 1, not an error. PROB
     * must accept T1:T3 even though their floating sum falls just short of 1.
     */
    @Test
    public void noFailuresFarTailsAndProbabilitiesSummingToOneInBinary() {
        // T1:T3 sum to 0.9999999999999999
        StatisticalFunctionsTest.check(Workbooks.concat(DATA, "T1 0.2", "T2 0.7", "T3 0.1"), new String[][] {
            { "=NEGBINOMDIST(0,1,0.5)", "0.5" },
            { "=NORMSDIST(120)", "1" },
            { "=NORMDIST(500,100,3,TRUE)", "1" },
            { "=PROB(I1:I3,T1:T3,1,2)", "0.8" },
        });
    }

    /**
     * Types 2 and 3 accept samples of different sizes, here nine values against four. Type 1 with
     * unequal sizes gives #N/A in errorPaths.
     */
    @Test
    public void ttestTypes2And3TakeSamplesOfAnySize() {
        Workbooks.check(DATA, new String[][] {
            { "=TTEST(K1:K9,Sheet2!A1:A4,2,2)", "0.0005595824097" },
            { "=TTEST(K1:K9,Sheet2!A1:A4,1,3)", "0.02462823577" },
        }, 1e-6);
    }

    @Test
    public void withoutFlagsOnlyNumbersCountInAreasWhileValuesGivenDirectlyConvert() {
        // In C1:C6 only 1, 2 and 4 count. Their mean is 7/3, the absolute deviations 4/3, 1/3 and
        // 5/3 average 1.111, and the squared ones average 4.667/3 = 1.5556. Given directly, TRUE
        // counts as 1: for 1, 2, 1 the mean is 4/3 and AVEDEV is (1/3+2/3+1/3)/3 = 0.4444. The
        // text "3" converts, giving deviations of 1 around 2, but "abc" does not.
        StatisticalFunctionsTest.check(DATA, new String[][] {
            { "=AVEDEV(C1:C6)", "1.111111111" },
            { "=GEOMEAN(C1:C6)", "2" },
            { "=VARP(C1:C6)", "1.555555556" },
            { "=AVEDEV(1,2,TRUE)", "0.4444444444" },
            { "=AVEDEV(1,\"3\")", "1" },
            { "=AVEDEV(1,\"abc\")", "#VALUE!" },
        });
    }

    @Test
    public void theAFunctionsCountTextAsZeroAndLogicalValues() {
        // Here text counts as 0, TRUE as 1, and the empty C5 is skipped. So VARPA(C1:C6) sees 1,
        // 2, 0, 1, 4, with mean 1.6 and squared deviations summing to 9.2, and 9.2/5 = 1.84.
        // STDEVPA(C3:C5) sees 0 and 1, giving 0.5. An area holding only an empty cell gives MAXA
        // 0.
        StatisticalFunctionsTest.check(DATA, new String[][] {
            { "=MAXA(C3:C5)", "1" },
            { "=MINA(C3:C4)", "0" },
            { "=MAXA(C5)", "0" },
            { "=VARPA(C1:C6)", "1.84" },
            { "=STDEVPA(C3:C5)", "0.5" },
        });
    }

    @Test
    public void normsdistConvertsItsCellAsANumberArgument() {
        // A single cell converts as a number argument. The text in C3 fails, TRUE reads as 1, the
        // empty C5 as 0, and the numeric text in C7 as 1, the same as the literal "1".
        StatisticalFunctionsTest.check(DATA, new String[][] {
            { "=NORMSDIST(C3)", "#VALUE!" },
            { "=NORMSDIST(C4)", "0.841344746" },
            { "=NORMSDIST(C5)", "0.5" },
            { "=NORMSDIST(C7)", "0.841344746" },
            { "=NORMSDIST(\"1\")", "0.841344746" },
        });
    }

    /**
     * A pair is dropped when either side is not a number, and later positions are not shifted, so
     * the x and y values stay matched by row.
     */
    @Test
    public void correlKeepsPositionsAndPairsOnlyNumbers() {
        // C1:C6 is 1, 2, text, TRUE, empty, 4: the pairs (1,2), (2,4), (4,5) count
        StatisticalFunctionsTest.check(DATA, new String[][] {
            { "=CORREL(C1:C6,D1:D6)", "0.9285714286" },
        });
    }

    /**
     * S2 alone gives #N/A. Every function listed, whether it skips text or counts it, returns that
     * error rather than skipping the cell.
     */
    @Test
    public void anErrorInsideAnAreaIsTheResult() {
        StatisticalFunctionsTest.check(DATA, new String[][] {
            { "=AVEDEV(S1:S3)", "#N/A" },
            { "=MAXA(S1:S3)", "#N/A" },
            { "=NORMSDIST(S2)", "#N/A" },
            { "=LARGE(S1:S3,1)", "#N/A" },
            { "=CORREL(S1:S3,A1:A3)", "#N/A" },
            { "=LINEST(S1:S3)", "#N/A" },
            { "=GROWTH(S1:S3)", "#N/A" },
        });
    }

    @Test
    public void theCollectorsOtherSwitches() throws FunctionException {
        // The book has one sheet: text at (0,0) and the number 2 at (1,0), both inside area.
        CalcBook book = new CalcBook();
        book.addSheet("Sheet1");
        book.getSheet(0).setCell(0, 0, new Cell("text"));
        book.getSheet(0).setCell(1, 0, new Cell(new Double(2)));
        RangeRef area = new RangeRef(0, 0, 1, 0);
        Object[] operands = { "abc", area };
        // With DIRECT_TEXTS, the directly given "abc" becomes 0 while the text inside the area is
        // still skipped. The result is {0, 2}, in operand order.
        ValueCollector texts = new ValueCollector(book, 0, operands, 0, ValueCollector.DIRECT_TEXTS);
        assertArrayEquals(new double[] { 0, 2 }, texts.collect(), 0);
        // With strings turned off, the direct "abc" raises a FunctionException with code 2 instead
        // of counting as 0.
        texts.setIncludeStrings(false);
        assertEquals(2, error(texts));
        // Without flags, the area alone yields just {2}. Strict mode turns the skipped text into
        // the same error code 2.
        ValueCollector strict = new ValueCollector(book, 0, area, 0, 0);
        assertArrayEquals(new double[] { 2 }, strict.collect(), 0);
        strict.setStrict(true);
        assertEquals(2, error(strict));
    }

    /**
     * Returns the FunctionException's error code, or -1 when collect succeeds, so an assertion
     * expecting an error fails on a normal result.
     */
    private static int error(ValueCollector collector) {
        try {
            collector.collect();
            return -1;
        } catch (FunctionException e) {
            return e.getErrorCode();
        }
    }

    /**
     * C1:C8 has two blanks: the empty C5 and C8, whose formula gives "". A reference spanning two
     * sheets gives #REF! for COUNTBLANK, though AVEDEV accepts it.
     */
    @Test
    public void areasOnOtherSheetsAndTheSheetEvaluated() {
        StatisticalFunctionsTest.check(DATA, new String[][] {
            { "=AVEDEV(Sheet2!A1:A4)", "10" },
            { "=AVEDEV(Sheet1:Sheet2!A1)", "3.5" },
            { "=COUNTBLANK(Sheet2!A1:B8)", "12" },
            { "=COUNTBLANK(AA1:AB3)", "6" },
            { "=COUNTBLANK(C1:C8)", "2" },
            { "=COUNTBLANK(Sheet1:Sheet2!A1)", "#REF!" },
        });
        // STDEVA, STDEVP and STDEVPA read an area without sheet on the sheet of their cell
        Map<String, String> values = Workbooks.evaluate(Workbooks.concat(DATA, new String[] {
            "Sheet2!C1 =STDEVP(A1:A4)", "Sheet2!C2 =STDEVA(A1:A4)", "Sheet2!C3 =STDEVPA(A1:A4)" }));
        // These are the population and sample standard deviations of the same four values.
        // 11.1803² = 125, so the squared deviations sum to 500, and 500/3 = 166.67 gives 12.9099.
        // Here the comparison is exact text, not within a tolerance.
        assertEquals("11.1803398874989", values.get("Sheet2!C1"));
        assertEquals("12.9099444873581", values.get("Sheet2!C2"));
        assertEquals("11.1803398874989", values.get("Sheet2!C3"));
    }

    /**
     * With stats TRUE the result is five rows of two. Two x columns (K1:L9) give three values, one
     * per column plus the constant. Known x of a different length (A1:A3 against five y values)
     * gives #REF!, and text among the x values (C1:C5) gives #VALUE!.
     */
    @Test
    public void linestAndLogestShapes() {
        StatisticalFunctionsTest.check(DATA, new String[][] {
            { "=LINEST(B1:B5,A1:A5,TRUE,TRUE)",
                "{2.6,1.6;0.1154700538,0.4898979486;0.9941176471,0.3651483717;507,3;67.6,0.4}" },
            { "=LINEST(B1:B5)", "{2.4,4.8}" },
            { "=LINEST(B1:B5,A1:A5,FALSE)", "{2.955555556,0}" },
            { "=LINEST(A1:E1,B1:F1)", "{0.263562753,9.065182186}" },
            { "=LINEST(G1:H3,E1:F3)", "{0.7094591195,7.844603774}" },
            { "=LINEST(B1:B5,A1:A3)", "#REF!" },
            { "=LINEST(N1:N9,K1:L9)", "{0.05761613054,-0.2552207236,4.708144933}" },
            { "=LINEST(B1:B5,C1:C5)", "#VALUE!" },
            { "=LOGEST(G1:H3,E1:F3)", "{1.024791485,12.38165857}" },
            { "=LOGEST(N1:N9,K1:L9)", "{1.015881112,0.9264166445,4.777294994}" },
        });
    }

    /**
     * The result takes the shape of new_x: A1:A2 gives two rows and A1:B2 a 2×2 array, even when
     * known_x is left empty between the commas.
     */
    @Test
    public void growthShapes() {
        StatisticalFunctionsTest.check(DATA, new String[][] {
            { "=GROWTH(B1:B5)", "{7.591562758;9.304044757;11.40282332;13.97503806;17.12748531}" },
            { "=GROWTH(B1:B5,,A1:A2)", "{11.40282332;9.304044757}" },
            { "=GROWTH(B1:B5,A1:A5,A1:B2)", "{9.073134397,35.75095532;7.219419742,22.63484625}" },
            { "=GROWTH(E1:F1,G1:H1,I1:J1)", "{1226405.102,1173705.583}" },
            { "=GROWTH(N1:N9,K1:L9,K1:L2)", "{4.175018664;4.747033373}" },
            { "=GROWTH(Q1:Q6,R1:R6,R7:R8,FALSE)", "{1414600.728;3254137.279}" },
            { "=GROWTH(B1:B5,A1:A3)", "#REF!" },
            { "=GROWTH(C1:C6)", "#VALUE!" },
            { "=GROWTH(I1:I4)", "#NUM!" },
        });
    }

    /**
     * VARA needs two values, SKEW three and KURT four, hence #DIV/0! just below those counts.
     * LARGE reads TRUE as k = 1 and so returns the largest value, 9, while text as k is #VALUE!.
     * MODE with no repeated value is #N/A.
     */
    @Test
    public void errorPaths() {
        StatisticalFunctionsTest.check(DATA, new String[][] {
            { "=AVERAGEA(C5)", "#DIV/0!" },
            { "=STDEVA(C5)", "#DIV/0!" },
            { "=STDEVP(C3:C5)", "#DIV/0!" },
            { "=VARA(1)", "#DIV/0!" },
            { "=SKEW(1,2)", "#DIV/0!" },
            { "=KURT(1,2,3)", "#DIV/0!" },
            { "=FORECAST(1,A1:A3,D2:D4)", "#DIV/0!" },
            { "=NORMDIST(1,0,-1,TRUE)", "#NUM!" },
            { "=LARGE(D1:D8,9)", "#NUM!" },
            { "=SMALL(D1:D8,0)", "#NUM!" },
            { "=GEOMEAN(-1,2)", "#NUM!" },
            { "=HARMEAN(1,0)", "#NUM!" },
            { "=BINOMDIST(11,10,0.5,FALSE)", "#NUM!" },
            { "=CHIDIST(-1,2)", "#NUM!" },
            { "=FISHER(1)", "#NUM!" },
            { "=TINV(2,10)", "#NUM!" },
            { "=PERCENTILE(D1:D8,2)", "#NUM!" },
            { "=QUARTILE(D1:D8,5)", "#NUM!" },
            { "=TRIMMEAN(D1:D8,1.5)", "#NUM!" },
            { "=POISSON(-1,5,TRUE)", "#NUM!" },
            { "=MODE(1,2,3)", "#N/A" },
            { "=MODE(TRANSPOSE(C3:C4))", "#N/A" },
            { "=PERCENTRANK(A1:A5,10)", "#N/A" },
            { "=CHITEST(E1:F3,G1:G3)", "#N/A" },
            { "=TTEST(K1:K9,L1:L8,2,1)", "#N/A" },
            { "=FORECAST(1,A1:A5,B1:B4)", "#N/A" },
            { "=STEYX(A1:A5,B1:B4)", "#N/A" },
            { "=INTERCEPT(A1:A5,B1:B4)", "#N/A" },
            { "=NORMSDIST(\"abc\")", "#VALUE!" },
            { "=LARGE(D1:D8,\"x\")", "#VALUE!" },
            { "=LARGE(D1:D8,TRUE)", "9" },
        });
    }

    /**
     * With one degree of freedom the t distribution is the Cauchy distribution, whose two-tailed
     * 0.5 quantile is tan(π/4) = 1. The last case round-trips through TDIST.
     */
    @Test
    public void tinvMatchesKnownValues() {
        // the t distribution's two-tailed quantiles, to the precision of TINV's search
        Workbooks.check(DATA, new String[][] {
            { "=TINV(0.05,10)", "2.228138852" },
            { "=TINV(0.5,1)", "1" },
            { "=TINV(0.0001,3)", "28.00013001" },
            { "=TINV(0.01,100)", "2.625890521" },
            { "=TINV(0.9,2)", "0.1421338179" },
            { "=TDIST(TINV(0.05,10),10,2)", "0.05" },
        }, 1e-6);
    }

    @Test
    public void functionsPrintNothingOfTheirOwn() {
        // The original stream is kept so the finally block can put it back. Without that, later
        // tests would write into the buffer after a failure.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Workbooks.evaluate(Workbooks.concat(DATA, new String[] {
                "Z1 =CHIDIST(-1,2)", "Z2 =FTEST(O1:O5,P1:P5)", "Z3 =POISSON(2,5,TRUE)", "Z4 =GROWTH(B1:B5)" }));
        } finally {
            System.setOut(out);
        }
        assertEquals("", printed.toString());
    }

    /**
     * The third column is the forced b = 0. In rows 2 to 5 the cells that have no statistic for b
     * hold #N/A, and LOGEST shows its forced constant as 1, since e⁰ = 1.
     */
    @Test
    public void linestAndLogestWithoutConstantGiveUncentredStatistics() {
        // two x columns, b forced to zero: b has no standard error, sums of squares are about 0
        StatisticalFunctionsTest.check(DATA, new String[][] {
            { "=LINEST(N1:N9,K1:L9,FALSE)", "{0.1948858595,0.3532306203,0}" },
            { "=LINEST(N1:N9,K1:L9,FALSE,TRUE)", "{0.1948858595,0.3532306203,0;0.1162652558,0.229250993,#N/A;"
                + "0.7191881617,2.501617956,#N/A;8.963862,7,#N/A;112.1933532,43.80664677,#N/A}" },
            { "=LOGEST(N1:N9,K1:L9,FALSE,TRUE)", "{1.063273479,1.133912677,1;0.03728528557,0.07351885724,#N/A;"
                + "0.7357767305,0.80224775,#N/A;9.746373065,7,#N/A;12.54555972,4.505210167,#N/A}" },
        });
    }

    /**
     * T1:T5 has mean 0, so the slope is Σxy/Σx² = (−3 − 2.9 + 0 + 7.1 + 17.6)/10 = 1.88, and the
     * intercept is the mean of U, 25.5/5 = 5.1. GROWTH on all ones fits ln 1 = 0 and returns 1 at
     * every point.
     */
    @Test
    public void linestPivotsPastAZeroSumAndGrowthFitsAllOnes() {
        // x summing to 0 puts a zero on the solver's first pivot
        StatisticalFunctionsTest.check(Workbooks.concat(DATA, new String[] { "T1 -2", "T2 -1", "T3 0", "T4 1", "T5 2",
            "U1 1.5", "U2 2.9", "U3 5.2", "U4 7.1", "U5 8.8", "V1 1", "V2 1", "V3 1" }), new String[][] {
            { "=LINEST(U1:U5,T1:T5)", "{1.88,5.1}" },
            { "=GROWTH(V1:V3)", "{1;1;1}" },
        });
    }

    /**
     * W1:W3 differ by 0.1 at about 1e9. Their population variance is 0.02/3 = 0.00667, giving a
     * standard deviation of 0.08165. Squares near 1e18 cannot hold differences that small in a
     * double, so the expected values require deviations taken from the mean.
     */
    @Test
    public void valuesLyingCloseTogetherOrAllEqualDoNotCancel() {
        StatisticalFunctionsTest.check(Workbooks.concat(DATA, new String[] { "W1 1000000000.1", "W2 1000000000.2",
            "W3 1000000000.3", "X1 1.3", "X2 1.3", "X3 1.3",
            "V1 45000.1", "V2 45000.2", "V3 45000.3" }), new String[][] {
            { "=STDEVP(X1:X3)", "0" },
            { "=STDEVP(W1:W3)", "0.0816496288925842" },
            { "=VARPA(W1:W3)", "0.00666666189829673" },
            { "=FTEST(W1:W3,A1:A3)", "0.019801966174777" },
            { "=STDS(X1:X3)", "0" },
            { "=ZTEST(W1:W3,1000000000)", "0.000265998734233497" },
            { "=STEYX(X1:X3,A1:A3)", "0" },
            // times of one day against A1:A3
            { "=FORECAST(45000.4,A1:A3,V1:V3)", "4" },
            { "=SLOPE(A1:A3,V1:V3)", "5" },
            { "=INTERCEPT(A1:A3,V1:V3)", "-224998" },
            { "=PEARSON(V1:V3,A1:A3)", "0.5" },
            { "=RSQ(A1:A3,V1:V3)", "0.25" },
        });
    }

    /**
     * A value within a small distance of an integer snaps to it (−2.9999999 gives −3), while −2.5
     * stays as it is. Values beyond a long's range, 1e20 and −Double.MAX_VALUE, come back
     * unchanged.
     */
    @Test
    public void roundNearIntegerKeepsNegativeAndHugeValues() {
        assertEquals(-2.5, Statistics.roundNearInteger(-2.5), 0);
        assertEquals(-3, Statistics.roundNearInteger(-2.9999999), 0);
        assertEquals(-2, Statistics.roundNearInteger(-2.0000001), 0);
        assertEquals(1e20, Statistics.roundNearInteger(1e20), 0);
        assertEquals(-Double.MAX_VALUE, Statistics.roundNearInteger(-Double.MAX_VALUE), 0);
        // standard errors beyond the range of a long
        StatisticalFunctionsTest.check(Workbooks.concat(DATA, new String[] { "Y1 0", "Y2 1E+21", "Y3 0", "Y4 1E+21",
            "Y5 0" }), new String[][] {
            { "=LINEST(Y1:Y5,A1:A5,TRUE,TRUE)", "{-1E+20,8E+20;1.914854216E+20,8.124038405E+20;"
                + "0.08333333333,6.055300708E+20;0.2727272727,3;1E+41,1.1E+42}" },
        });
    }
}
