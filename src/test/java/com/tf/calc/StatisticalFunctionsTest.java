/*
 * Checks statistical functions against DATA through its own check, which passes a relative
 * tolerance of 1e-9 to Workbooks.check. This lets expected values written to ten significant
 * digits match. Columns are laid out per function. C1:C6 mixes numbers, text, TRUE and an empty C5
 * for the functions that count text and logical values. D1:D8 serves order and spread statistics,
 * and paired columns serve regressions and tests.
 */
package com.tf.calc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Each statistical function, typed in a formula, gives its value: numbers to ten significant
 * digits, the rest as printed.
 */
public class StatisticalFunctionsTest {

    /**
     * Number columns, with text, TRUE and an empty cell (C5) among them, and an area on a second
     * sheet.
     */
    static final String[] DATA = {
        "A1 3", "A2 2", "A3 4", "A4 5", "A5 6",
        "B1 9", "B2 7", "B3 12", "B4 15", "B5 17",
        "C1 1", "C2 2", "C3 text", "C4 TRUE", "C6 4",
        "D1 2", "D2 4", "D3 4", "D4 4", "D5 5", "D6 5", "D7 7", "D8 9",
        "E1 58", "E2 11", "E3 10", "F1 35", "F2 25", "F3 23",
        "G1 45.35", "G2 17.56", "G3 16.09", "H1 47.65", "H2 18.44", "H3 16.91",
        "I1 0", "I2 1", "I3 2", "I4 3", "J1 0.2", "J2 0.3", "J3 0.1", "J4 0.4",
        "K1 3", "K2 4", "K3 5", "K4 8", "K5 9", "K6 1", "K7 2", "K8 4", "K9 5",
        "L1 6", "L2 19", "L3 3", "L4 2", "L5 14", "L6 4", "L7 5", "L8 17", "L9 1",
        "M1 3", "M2 6", "M3 7", "M4 8", "M5 6", "M6 5", "M7 4", "M8 2", "M9 1", "M10 9",
        "N1 3", "N2 4", "N3 5", "N4 2", "N5 3", "N6 4", "N7 5", "N8 6", "N9 4", "N10 7",
        "O1 6", "O2 7", "O3 9", "O4 15", "O5 21", "P1 20", "P2 28", "P3 31", "P4 38", "P5 40",
        "Q1 33100", "Q2 47300", "Q3 69000", "Q4 102000", "Q5 150000", "Q6 220000",
        "R1 11", "R2 12", "R3 13", "R4 14", "R5 15", "R6 16", "R7 17", "R8 18",
        "S1 1", "S2 #N/A", "S3 3",
        "Sheet2!A1 10", "Sheet2!A2 20", "Sheet2!A3 30", "Sheet2!A4 40",
    };

    /**
     * C1:C6 reads as 1, 2, 0, 1, 4 with C5 skipped, giving AVERAGEA 8/5=1.6, VARPA 9.2/5=1.84 and
     * VARA 9.2/4=2.3. D1:D8 has mean 5 and squared deviations adding to 32, so VARP is 4. TRIMMEAN
     * drops one value at each end and gives 29/6. B against A has slope 26/10=2.6 and intercept
     * 12−2.6×4=1.6.
     */
    private static final String[][] CASES = {
        { "=AVEDEV(D1:D8)", "1.5" },
        { "=AVERAGEA(C1:C6)", "1.6" },
        { "=BETADIST(2,8,10,1,3)", "0.685470581" },
        { "=BETAINV(0.685470581,8,10,1,3)", "2.000000001" },
        { "=BINOMDIST(6,10,0.5,FALSE)", "0.205078125" },
        { "=CHIDIST(18.307,10)", "0.05000058909" },
        { "=CHIINV(0.050001,10)", "18.30697346" },
        { "=CHITEST(E1:F3,G1:H3)", "0.000308192017" },
        { "=CONFIDENCE(0.05,2.5,50)", "0.6929519048" },
        { "=CORREL(A1:A5,B1:B5)", "0.9970544855" },
        { "=COUNTBLANK(C1:C6)", "1" },
        { "=COVAR(A1:A5,B1:B5)", "5.2" },
        { "=CRITBINOM(6,0.5,0.75)", "4" },
        { "=DEVSQ(D1:D8)", "32" },
        { "=EXPONDIST(0.2,10,TRUE)", "0.8646647168" },
        { "=FDIST(15.20686486,6,4)", "0.01" },
        { "=FINV(0.01,6,4)", "15.20686186" },
        { "=FISHER(0.75)", "0.9729550745" },
        { "=FISHERINV(0.972955)", "0.7499999674" },
        { "=FORECAST(30,O1:O5,P1:P5)", "10.60725309" },
        { "=FTEST(O1:O5,P1:P5)", "0.6483178468" },
        { "=GAMMADIST(10.00001131,9,2,TRUE)", "0.06809400306" },
        { "=GAMMAINV(0.068094,9,2)", "10.00001122" },
        { "=GAMMALN(4)", "1.791759469" },
        { "=GEOMEAN(4,5,8,7,11,4,3)", "5.47698697" },
        { "=GROWTH(Q1:Q6,R1:R6,R7:R8)", "{320196.7184;468536.0542}" },
        { "=HARMEAN(4,5,8,7,11,4,3)", "5.028375962" },
        { "=HYPGEOMDIST(1,4,8,20)", "0.3632610939" },
        { "=INTERCEPT(B1:B5,A1:A5)", "1.6" },
        { "=KURT(N1:N10)", "-0.1517996372" },
        { "=LARGE(D1:D8,3)", "5" },
        { "=LINEST(B1:B5,A1:A5)", "{2.6,1.6}" },
        { "=LOGEST(B1:B5,A1:A5)", "{1.256767818,4.5707997}" },
        { "=LOGINV(0.039084,3.5,1.2)", "4.000024765" },
        { "=LOGNORMDIST(4,3.5,1.2)", "0.03908355578" },
        { "=MAXA(C1:C6)", "4" },
        { "=MINA(C1:C6)", "0" },
        { "=MODE(D1:D8)", "4" },
        { "=NEGBINOMDIST(10,5,0.25)", "0.05504866038" },
        { "=NORMDIST(42,40,1.5,TRUE)", "0.9087887802" },
        { "=NORMINV(0.908789,40,1.5)", "42.00000209" },
        { "=NORMSDIST(1)", "0.841344746" },
        { "=NORMSINV(0.908789)", "1.333334686" },
        { "=PEARSON(A1:A5,B1:B5)", "0.9970544855" },
        { "=PERCENTILE(D1:D8,0.3)", "4" },
        { "=PERCENTRANK(A1:A5,3.5)", "0.375" },
        { "=PERMUT(100,3)", "970200" },
        { "=POISSON(2,5,TRUE)", "0.1246520195" },
        { "=PROB(I1:I4,J1:J4,1,3)", "0.8" },
        { "=QUARTILE(D1:D8,1)", "4" },
        { "=RSQ(B1:B5,A1:A5)", "0.9941176471" },
        { "=SKEW(N1:N10)", "0.3595430714" },
        { "=SLOPE(B1:B5,A1:A5)", "2.6" },
        { "=SMALL(D1:D8,2)", "4" },
        { "=STANDARDIZE(42,40,1.5)", "1.333333333" },
        { "=STDEVA(C1:C6)", "1.516575089" },
        { "=STDEVP(Sheet2!A1:A4)", "11.18033989" },
        { "=STDEVPA(C1:C6)", "1.356465997" },
        { "=STDS(D1:D8)", "2.138089935" },
        { "=STEYX(B1:B5,A1:A5)", "0.3651483717" },
        { "=TDIST(1.959999998,60,2)", "0.05464492701" },
        { "=TINV(0.05,10)", "2.228138858" },
        { "=TRIMMEAN(D1:D8,0.25)", "4.833333333" },
        { "=TTEST(K1:K9,L1:L9,2,1)", "0.1960157849" },
        { "=VARA(C1:C6)", "2.3" },
        { "=VARP(D1:D8)", "4" },
        { "=VARPA(C1:C6)", "1.84" },
        { "=WEIBULL(105,20,100,TRUE)", "0.9295813901" },
        { "=ZTEST(M1:M10,4)", "0.09057419691" },
    };

    @Test
    public void eachFunctionGivesItsValue() {
        // Fails if a case is added to or removed from CASES without this count changing.
        assertEquals(69, CASES.length);
        check(DATA, CASES);
    }

    @Test
    public void averageaCountsTheTextCellAvedevSkipsIt() {
        // Over C1:C4, AVERAGEA reads 1, 2, 0, 1 and gives 1. AVEDEV keeps only 1 and 2, which lie
        // 0.5 from their mean. A negative standard deviation gives #NUM!.
        check(DATA, new String[][] {
            { "=AVERAGEA(C1:C4)", "1" },
            { "=AVEDEV(C1:C4)", "0.5" },
            { "=NORMDIST(1,0,-1,TRUE)", "#NUM!" },
        });
    }

    @Test
    public void quartileTruncatesAFractionalQuart() {
        // 1.5 is cut to quart 1, giving 4. 2.9 is cut to 2, the median (4+5)/2=4.5. J2 holds 0.3,
        // which is cut to 0, the minimum 2.
        check(DATA, new String[][] {
            { "=QUARTILE(D1:D8,1.5)", "4" },
            { "=QUARTILE(D1:D8,2.9)", "4.5" },
            { "=QUARTILE(D1:D8,J2)", "2" },
        });
    }

    /**
     * Checks the cases as Workbooks does, a number within a relative 1e-9 of the expected one.
     */
    static void check(String[] data, String[][] cases) {
        Workbooks.check(data, cases, 1e-9);
    }
}
