/*
 * Implements the spreadsheet DAVERAGE function. evaluate first checks that the database and
 * criteria ranges each lie on one sheet. It then reduces the field argument to a plain value with
 * resolveOperand and hands all three arguments to averageOf. averageOf loads both ranges into
 * DBTable objects, which filter the data rows by the criteria rows and average the numeric cells
 * of the chosen column. Any FunctionException raised on this path becomes an ErrorValue carrying
 * its code instead of propagating. resolveOperand and validateRanges are static and
 * package-visible so that DCOUNT reuses them.
 */
package com.tf.calc.doc.func.standard.database;

import com.tf.calc.base.formula.ArrayOperand;
import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.formula.FormulaContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

/**
 * DAVERAGE(database, field, criteria): averages the numbers of a database
 * column in the rows that match the criteria.
 */
public class DAVERAGE extends Function {

    public DAVERAGE() {
        argMode = 1;

        setArgPattern((byte) 77);
        setCategory((byte) 28);
    }

    public int[] getArgTypes() {
        int[] argTypes = new int[3];
        for (int i = 0; i < argTypes.length; i++) {
            argTypes[i] = 3;
        }
        return argTypes;
    }

    public int minArgs() {
        return 3;
    }

    public boolean isVolatile() {
        return false;
    }

    protected final Object evaluate(EvalContext evalContext, final Object[] operands,
            final int sheet, final int row, final int col) {

        try {
            // The ranges are checked before they are read, because averageOf loads each range only
            // from its first sheet.
            validateRanges(operands);

            RangeRef database = (RangeRef) operands[0];
            // Only the field is resolved. The database and criteria stay range references because
            // DBTable needs their bounds.
            Object field = resolveOperand(evalContext, sheet, operands[1]);
            RangeRef criteria = (RangeRef) operands[2];

            return new Double(averageOf(evalContext, sheet,
                    database, field, criteria));

        } catch (FunctionException ex) {
            // Errors come back as a value, so the formula cell shows the error code rather than
            // the exception escaping evaluation.
            return new com.tf.cvcalc.base.formula.ErrorValue(ex.getErrorCode());
        }
    }

    /**
     * Turns the field argument into null, a Double or a String. A range is reduced to its top-left
     * cell: a number or text cell is returned as is, and TRUE and FALSE become 1.0 and 0.0. An
     * error cell, or a cell of any other kind, raises error 2. An array raises error 2, an
     * ErrorValue rethrows its own code, and any other operand is returned unchanged.
     */
    static final Object resolveOperand(EvalContext evalContext, int sheetIndex, Object operand)
            throws FunctionException {

        if(operand==null) {
        	return null;
        }
    	
        if (operand instanceof ArrayOperand) {
            throw new FunctionException((byte) 2);
        } else if (operand instanceof RangeRef) {
            Sheet parentSheet;
            // A sheet-qualified reference is read from its first sheet; otherwise the sheet at
            // sheetIndex is used.
            if (operand instanceof Reference) {
                parentSheet = (Sheet) evalContext.getSheet(
                        ((Reference) operand).getFirstSheet());
            } else {
                parentSheet = (Sheet) evalContext.getSheet(
                        sheetIndex);
            }
			// Error cells are caught here, before the value is read, so they raise error 2 instead
			// of reaching the type checks below.
			if (parentSheet.isErrorCell(((RangeRef) operand).getStartRow(),
					((RangeRef) operand).getStartCol())) {
				throw new FunctionException((byte) 2);
			}
            CellValue value = parentSheet.getCellValue(((RangeRef) operand).getStartRow(),
						((RangeRef) operand).getStartCol());

            if (value.isNumber()) {
                return new Double(value.getNumber());
            } else if (value.isText()) {
                return value.getText();
            } else if (value.isBoolean()) {
                if (value.getBoolean()) {
                    return new Double(1.0);
                } else {
                    return new Double(0.0);
                }
            } 
            throw new FunctionException((byte) 2);
        } else if (operand instanceof ErrorValue) {
            throw new FunctionException(((ErrorValue) operand).getErrorCode());
        }

        return operand;
    }

    /**
     * Only operands 0 and 2 are checked. A reference whose first and last sheet differ raises
     * error 3, while a RangeRef that is not a Reference passes.
     */
    static final void validateRanges(Object[] operands)
            throws FunctionException {

        // A multi-sheet range is always invalid.

        if ((operands[0] instanceof Reference) &&
                ((Reference) operands[0]).getFirstSheet() !=
                ((Reference) operands[0]).getLastSheet()) {
            throw new FunctionException((byte) 3);
        }

        if ((operands[2] instanceof Reference) &&
                ((Reference) operands[2]).getFirstSheet() !=
                ((Reference) operands[2]).getLastSheet()) {
            throw new FunctionException((byte) 3);
        }
    }

    /**
     * Each range is read from its own first sheet, or from the sheetIndex sheet when it carries
     * none. A text field selects a column by name, and a number selects one by one-based position.
     */
    public static final double averageOf(EvalContext evalContext, int sheetIndex,
            RangeRef database, Object field, RangeRef criteria)
            throws FunctionException {

        // This -1 is never returned, since each branch below either assigns output or throws.
        double output = -1;

        FormulaContext fcontext = new FormulaContext(evalContext);
        int dbSheet = sheetIndex;
        if (database instanceof Reference) {
            dbSheet = ((Reference) database).getFirstSheet();
        }

        DBTable dbtable = new DBTable(evalContext, dbSheet, database, fcontext);

        int critSheet = sheetIndex;
        if (criteria instanceof Reference) {
            critSheet = ((Reference) criteria).getFirstSheet();
        }

        // Both tables share fcontext, which DBTable uses to evaluate text comparisons as formulas.
        DBTable critTable = new DBTable(evalContext, critSheet, criteria, fcontext);
        if (field instanceof String) {
            output = dbtable.average((String) field, critTable);
        } else if (field instanceof Number) {
            // A number selects a column by one-based position after toInt; for example, 2 selects
            // the second database column. A position below 1 makes getColumnValues return null,
            // which raises error 2.
            output = dbtable.average(toInt((Number) field), critTable);
        } else {
            throw new FunctionException((byte) 2);
        }
        return output;
    }
}
