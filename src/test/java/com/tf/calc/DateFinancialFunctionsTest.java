package com.tf.calc;

import org.junit.Test;

/**
 * Each date and financial function, typed in a formula, gives its value, and their argument
 * checks give the spreadsheet's errors.
 */
public class DateFinancialFunctionsTest {

    /** A1 is the monthly rate 0.1/12; B1:B5 and C1:C4 series of cash flows. */
    private static final String[] DATA = {
        "A1 0.0083333333333333", "B1 -100", "B2 30", "B3 35", "B4 40", "B5 45",
        "C1 -1000", "C2 500", "C3 -200", "C4 900",
    };

    private static final String[][] CASES = {
        { "=DATEVALUE(\"2008-01-01\")", "39448" },
        { "=DAY(39448)", "1" },
        { "=HOUR(0.75)", "18" },
        { "=MINUTE(0.520833333333333)", "30" },
        { "=SECOND(TIME(12,30,45))", "45" },
        { "=TIME(12,30,0)", "0.520833333333333" },
        { "=TIMEVALUE(\"6:00 PM\")", "0.75" },
        { "=DDB(1000,100,5,1)", "400" },
        { "=ROUNDDOWN(IPMT(A1,1,24,2000),2)", "-16.66" },
        { "=ROUNDDOWN(IRR(B1:B5),4)", "0.1709" },
        { "=ISPMT(0.1,1,4,1000)", "-75" },
        { "=ROUNDDOWN(MIRR(B1:B5,0.1,0.12),4)", "0.1515" },
        { "=ROUNDDOWN(NPV(0.1,B2:B5),4)", "116.9865" },
        { "=ROUNDDOWN(PPMT(A1,1,24,2000),2)", "-75.62" },
        { "=SLN(1000,100,5)", "180" },
        { "=SYD(1000,100,5,1)", "300" },
        { "=VDB(2400,300,10,0,1)", "480" },
    };

    @Test
    public void eachFunctionGivesItsValue() {
        Workbooks.check(DATA, CASES);
    }

    /**
     * Payments due at the start of each period; the last period's rest of the declining balance;
     * a part of a period.
     */
    @Test
    public void optionalArgumentsTakeTheirBranches() {
        Workbooks.check(DATA, new String[][] {
            { "=ROUNDDOWN(PPMT(A1,1,24,2000,0,1),2)", "-91.52" },
            { "=IPMT(A1,1,24,2000,0,1)", "0" },
            { "=ROUNDDOWN(IPMT(A1,2,24,2000,0,1),2)", "-15.9" },
            { "=DDB(1000,100,5,5)", "29.6" },
            { "=VDB(2400,300,10,0,0.5)", "240" },
        });
    }

    /**
     * Each period declines from the book the earlier ones left, the last one too; VDB switches
     * to straight line when that is larger unless no_switch, and takes a share of a part period.
     */
    @Test
    public void decliningBalanceFollowsTheBook() {
        Workbooks.check(DATA, new String[][] {
            { "=DDB(1000,500,5,2)", "100" },
            { "=DDB(1000,0,5,5)", "51.84" },
            { "=VDB(1000,0,5,3,5)", "216" },
            { "=VDB(1000,0,5,3,5,2,TRUE)", "138.24" },
            { "=VDB(2400,300,10,0.5,1.5)", "432" },
        }, 1e-9);
    }

    /** Negative flows are discounted to period 0, positive ones compounded to the last. */
    @Test
    public void mirrKeepsEachFlowsPeriod() {
        Workbooks.check(DATA, new String[][] {{ "=MIRR(C1:C4,0.1,0.12)", "0.0943444952597452" }}, 1e-9);
    }

    @Test
    public void badArgumentsGiveErrors() {
        Workbooks.check(DATA, new String[][] {
            // only positive flows: NPV never crosses zero, IRR does not converge
            { "=IRR(B2:B5)", "#NUM!" },
            { "=MIRR(B2:B5,0.1,0.1)", "#DIV/0!" },
            // periods outside 1..nper
            { "=IPMT(A1,25,24,2000)", "#NUM!" },
            { "=PPMT(A1,25,24,2000)", "#NUM!" },
            { "=PPMT(A1,0,24,2000)", "#NUM!" },
            { "=DDB(1000,100,5,0)", "#NUM!" },
            { "=SYD(1000,100,5,6)", "#NUM!" },
            { "=VDB(2400,300,0,0,1)", "#NUM!" },
            { "=SLN(1000,100,0)", "#DIV/0!" },
            { "=ISPMT(0.1,1,0,1000)", "#DIV/0!" },
            // date text that is no date, serials outside the calendar, negative times
            { "=DATEVALUE(\"not a date\")", "#VALUE!" },
            { "=DATEVALUE(\"2008-13-01\")", "#VALUE!" },
            { "=TIMEVALUE(\"13:00 PM\")", "#VALUE!" },
            { "=DAY(-1)", "#NUM!" },
            { "=HOUR(-1)", "#NUM!" },
            { "=MINUTE(2958466)", "#NUM!" },
            { "=TIME(-1,0,0)", "#NUM!" },
        });
    }
}
