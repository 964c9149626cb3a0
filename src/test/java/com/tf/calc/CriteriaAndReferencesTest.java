/*
 * Builds each workbook from InfoLookupDatabaseFunctionsTest.DATA plus the entry lines a test adds,
 * and checks formulas against it. The table rows are Ann East 150, Bob West 90, Cid East 120, Dee
 * West with no sales, and Eve East 200. Every expected database result below can be traced from
 * them. Criteria tests put a header cell above each condition in columns K to O. The reference
 * test also reads formula cells through Workbooks.evaluate, because relative R1C1 text counts from
 * the cell that holds the formula.
 */
package com.tf.calc;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

/**
 * The database functions' criteria, reference text in A1 and R1C1 form, and the IS functions
 * on references, values and errors.
 */
public class CriteriaAndReferencesTest {

    /**
     * Joins the shared table lines with the given entry lines through Workbooks.concat, so
     * criteria cells placed in columns K to O sit beside the A1:C6 table.
     */
    private static String[] with(String... more) {
        return Workbooks.concat(InfoLookupDatabaseFunctionsTest.DATA, more);
    }

    @Test
    public void criteriaCompareWithTheirOperators() {
        // Traced from the table: >=120 keeps 150+120+200=470; <100 keeps only Bob's 90, a count of
        // 1; <>90 keeps 470; a bare 120 matches Cid alone; <=120 gives 90+120=210; the shared
        // G1:G2 East criterion gives 470.
        Workbooks.check(with("K1 Sales", "K2 >=120", "L1 Sales", "L2 <100", "M1 Sales", "M2 <>90",
                "N1 Sales", "N2 120", "O1 Sales", "O2 <=120"), new String[][] {
            { "=DSUM(A1:C6,\"Sales\",K1:K2)", "470" },
            { "=DCOUNT(A1:C6,\"Sales\",L1:L2)", "1" },
            { "=DSUM(A1:C6,\"Sales\",M1:M2)", "470" },
            { "=DSUM(A1:C6,\"Sales\",N1:N2)", "120" },
            { "=DSUM(A1:C6,\"Sales\",O1:O2)", "210" },
            { "=DSUM(A1:C6,\"Sales\",G1:G2)", "470" },
        });
    }

    /**
     * A criteria row of K1:L2 alone keeps only Ann and Eve, 150+200=350. DCOUNT with no field
     * counts four matching rows, while DCOUNTA over Sales counts three, because Dee's sales cell
     * is empty.
     */
    @Test
    public void criteriaRowsAreAlternativesAndTheirCellsAllMustMatch() {
        // (East and Sales > 130) or West: Ann 150, Eve 200, Bob 90, and Dee without sales
        Workbooks.check(with("K1 Region", "L1 Sales", "K2 East", "L2 >130", "K3 West"), new String[][] {
            { "=DSUM(A1:C6,\"Sales\",K1:L3)", "440" },
            { "=DCOUNT(A1:C6,,K1:L3)", "4" },
            { "=DCOUNTA(A1:C6,\"Sales\",K1:L3)", "3" },
            { "=DSUM(A1:C6,\"Sales\",K1:L2)", "350" },
        });
    }

    /**
     * Plain "east" matches the East rows, 150+120+200=470. The lower-case header "region" and
     * field "sales" still find their columns, and West then gives Bob's 90.
     */
    @Test
    public void criterionTextIsComparedAsTextIgnoringCase() {
        // "<>east" is compiled as "=\"east\"<>\"West\"": Bob 90 and Dee without sales
        Workbooks.check(with("K1 Region", "K2 <>east", "L1 Region", "L2 east", "M1 region", "M2 West"), new String[][] {
            { "=DSUM(A1:C6,\"Sales\",K1:K2)", "90" },
            { "=DSUM(A1:C6,\"Sales\",L1:L2)", "470" },
            { "=DSUM(A1:C6,\"sales\",M1:M2)", "90" },
        });
    }

    @Test
    public void fieldsAreNamedOrNumberedAndBadFieldsAreErrors() {
        // Field 3 and the cell C1, which holds "Sales", name the same column as the text does.
        // DAVERAGE over West gives 90 because Dee's empty sales cell is not averaged. An unknown
        // name, 0, TRUE or an omitted field where a field is needed gives #VALUE!. DGET over East
        // meets three rows and gives #NUM!. A one-row database gives #VALUE!, and a range over two
        // sheets gives #REF!.
        Workbooks.check(with("K1 Region", "K2 West"), new String[][] {
            { "=DSUM(A1:C6,3,E1:E2)", "470" },
            { "=DAVERAGE(A1:C6,3,K1:K2)", "90" },
            { "=DMAX(A1:C6,C1,E1:E2)", "200" },
            { "=DSUM(A1:C6,\"Cost\",E1:E2)", "#VALUE!" },
            { "=DSUM(A1:C6,0,E1:E2)", "#VALUE!" },
            { "=DCOUNT(A1:C6,\"Cost\",E1:E2)", "#VALUE!" },
            { "=DMIN(A1:C6,TRUE,E1:E2)", "#VALUE!" },
            { "=DPRODUCT(A1:C6,,E1:E2)", "#VALUE!" },
            { "=DSUM(A1:C6,,E1:E2)", "#VALUE!" },
            { "=DGET(A1:C6,\"Sales\",G1:G2)", "#NUM!" },
            { "=DGET(A1:C6,2,H1:H2)", "West" },
            { "=DSUM(Sheet2!A1:B1,\"Sales\",E1:E2)", "#VALUE!" },
            { "=DSUM(Sheet1:Sheet2!A1:C6,\"Sales\",E1:E2)", "#REF!" },
        });
    }

    @Test
    public void referenceTextInA1AndR1C1Form() {
        // Far names Sheet2!B1, and INDIRECT follows names as well as cell text, so Rates gives
        // J1:J3. An undefined name, row 0, or text with the column after the row gives #REF!.
        // Column 28 is 26 letters then AB, and reference type 4 in R1C1 form writes bracketed
        // relative offsets.
        Workbooks.check(with("Far := Sheet2!B1"), new String[][] {
            { "=INDIRECT(\"$C$2\")", "150" },
            { "=INDIRECT(\"c4\")", "120" },
            { "=INDIRECT(\"A2:B3\")", "{Ann,East;Bob,West}" },
            { "=INDIRECT(\"Sheet2!A1\")", "42" },
            { "=INDIRECT(\"Far\")", "text" },
            { "=INDIRECT(\"R2C2\",FALSE)", "East" },
            { "=INDIRECT(\"Rates\")", "{0.05;0.07;0.1}" },
            { "=INDIRECT(\"Rate\")", "#REF!" },
            { "=INDIRECT(\"B0\")", "#REF!" },
            { "=INDIRECT(\"R0C1\",FALSE)", "#REF!" },
            { "=INDIRECT(\"2B\")", "#REF!" },
            { "=ADDRESS(3,2,2)", "B$3" },
            { "=ADDRESS(3,2,3)", "$B3" },
            { "=ADDRESS(3,2,4)", "B3" },
            { "=ADDRESS(1,28)", "$AB$1" },
            { "=ADDRESS(65536,256)", "$IV$65536" },
            { "=ADDRESS(3,2,1,FALSE)", "R3C2" },
            { "=ADDRESS(3,2,4,FALSE)", "R[3]C[2]" },
            { "=ADDRESS(2,3,1,TRUE,\"Sheet2\")", "Sheet2!$C$2" },
            { "=ADDRESS(0,1)", "#VALUE!" },
            { "=FCELL(\"address\",AB10)", "$AB$10" },
            { "=FCELL(\"row\",AB10)", "10" },
            { "=INFO(\"origin\")", "$A:$A$1" },
        });
        // relative R1C1 text counts from the calling cell
        Map<String, String> values = Workbooks.evaluate(with(
                "D2 =INDIRECT(\"R[0]C[-1]\",FALSE)", "D3 =INDIRECT(\"RC[-2]\",FALSE)", "D4 =INDIRECT(\"R[-2]C1\",FALSE)"));
        // D2 sits at row 2, column 4, so R[0]C[-1] is C2, which holds 150.
        assertEquals("150", values.get("D2"));
        // RC[-2] from D3 keeps row 3 and moves back to column B, so it reads Bob's West.
        assertEquals("West", values.get("D3"));
        // R[-2]C1 from D4 goes to row 2 and absolute column 1, so it reads A2, Ann.
        assertEquals("Ann", values.get("D4"));
    }

    @Test
    public void isFunctionsOnReferencesValuesAndErrors() {
        // A8 holds #N/A, so ISERR is FALSE while ISERROR is TRUE. D8 holds #DIV/0!, so ISNA is
        // FALSE and ERRORTYPE gives 2. An empty cell Y9 is ISBLANK, but the text "" is not.
        // ERRORTYPE of a number gives #N/A, and N turns text into 0 and TRUE into 1.
        Workbooks.check(InfoLookupDatabaseFunctionsTest.DATA, new String[][] {
            { "=ISBLANK(A2)", "FALSE" },
            { "=ISBLANK(\"\")", "FALSE" },
            { "=ISERR(A8)", "FALSE" },
            { "=ISERR(NA())", "FALSE" },
            { "=ISERROR(NA())", "TRUE" },
            { "=ISERROR(C2)", "FALSE" },
            { "=ISNA(D8)", "FALSE" },
            { "=ISNA(NA())", "TRUE" },
            { "=ISNUMBER(\"1\")", "FALSE" },
            { "=ISNUMBER(Sheet2!A1)", "TRUE" },
            { "=ISTEXT(C2)", "FALSE" },
            { "=ISTEXT(Sheet2!B1)", "TRUE" },
            { "=ISNONTEXT(Y9)", "TRUE" },
            { "=ISNONTEXT(A2)", "FALSE" },
            { "=ISLOGICAL(1)", "FALSE" },
            { "=ISREF(Sheet2!A1)", "TRUE" },
            { "=ISREF(1)", "FALSE" },
            { "=TYPE(Y9)", "1" },
            { "=TYPE(B8)", "4" },
            { "=TYPE(D8)", "16" },
            { "=TYPE(TRANSPOSE(A1:B2))", "64" },
            { "=ERRORTYPE(Sheet1!D8)", "2" },
            { "=ERRORTYPE(C2)", "#N/A" },
            { "=N(A2)", "0" },
            { "=N(TRUE)", "1" },
        });
    }
}
