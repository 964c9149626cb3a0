/*
 * Checks math and logical functions on a small workbook: 1 to 3 in A1:A3, 3 to 5 in B1:B3, 0.5 in
 * C1, and 2 and 4 on Sheet2. The results can be traced from these cells.
 */
package com.tf.calc;

import org.junit.Test;

/**
 * Each math and logical function, typed in a formula, gives its value.
 */
public class MathFunctionsTest {

    private static final String[] DATA = {
        "A1 1", "A2 2", "A3 3", "B1 3", "B2 4", "B3 5", "C1 0.5", "Sheet2!A1 2", "Sheet2!A2 4",
    };

    /**
     * A1:B2 is the matrix {1,3;2,4}, so its determinant is 1×4−3×2=-2 and its square is
     * {7,15;10,22}. SUMPRODUCT gives 3+8+15=26, and SUMX2MY2 gives 14−50=-36. PRODUCT across both
     * sheets gives 1×2×3×2×4=48.
     */
    private static final String[][] CASES = {
        { "=ACOS(C1)", "1.0471975511966" },
        { "=ACOSH(2)", "1.31695789692482" },
        { "=ASIN(C1)", "0.523598775598299" },
        { "=ASINH(1)", "0.881373587019543" },
        { "=ATAN(1)", "0.785398163397448" },
        { "=ATAN2(1,1)", "0.785398163397448" },
        { "=ATANH(C1)", "0.549306144334055" },
        { "=CEILING(2.5,1)", "3" },
        { "=COMBIN(5,2)", "10" },
        { "=COS(0)", "1" },
        { "=COSH(0)", "1" },
        { "=DEGREES(PI())", "180" },
        { "=EVEN(3)", "4" },
        { "=FACT(5)", "120" },
        { "=INT(-2.5)", "-3" },
        { "=LOG(8,2)", "3" },
        { "=MDETERM(A1:B2)", "-2" },
        { "=MINVERSE(A1:B2)", "{-2,1.5;1,-0.5}" },
        { "=MMULT(A1:B2,A1:B2)", "{7,15;10,22}" },
        { "=ODD(2)", "3" },
        { "=PI()", "3.14159265358979" },
        { "=PRODUCT(A1:A3,Sheet2!A1:A2)", "48" },
        { "=RAND()<1", "TRUE" },
        { "=RADIANS(180)", "3.14159265358979" },
        { "=ROMAN(1999)", "MCMXCIX" },
        { "=ROUNDDOWN(3.14159,2)", "3.14" },
        { "=ROUNDUP(3.14159,2)", "3.15" },
        { "=SIGN(-4)", "-1" },
        { "=SIN(1)", "0.841470984807897" },
        { "=SINH(1)", "1.1752011936438" },
        { "=SUMPRODUCT(A1:A3,B1:B3)", "26" },
        { "=SUMSQ(A1:A3)", "14" },
        { "=SUMX2MY2(A1:A3,B1:B3)", "-36" },
        { "=SUMX2PY2(A1:A3,B1:B3)", "64" },
        { "=SUMXMY2(A1:A3,B1:B3)", "12" },
        { "=TAN(0)", "0" },
        { "=TANH(0)", "0" },
        { "=TRUE()", "TRUE" },
        { "=FALSE()", "FALSE" },
    };

    @Test
    public void eachFunctionGivesItsValue() {
        Workbooks.check(DATA, CASES);
    }

    @Test
    public void decimalAndWholeValuesSurviveBinaryError() {
        // Each result must print as the exact decimal, even though 0.29×100 or 2.1/0.7 in binary
        // doubles can land just off 29 or 3. Rounding or stepping on such a value would otherwise
        // move to the neighbouring step.
        Workbooks.check(DATA, new String[][] {
            { "=CEILING(2.1,0.7)", "2.1" },
            { "=FACT(10)=3628800", "TRUE" },
            { "=ROUNDDOWN(0.29,2)", "0.29" },
            { "=ROUNDUP(1.1,2)", "1.1" },
        });
    }
}
