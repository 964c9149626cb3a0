/*
 * Implements DCOUNT by reusing the DAVERAGE helpers. evaluate validates the ranges, resolves the
 * field argument and passes everything to countMatches, whose count is returned as a Double.
 * countMatches builds DBTables for the database and criteria ranges, each read from its own first
 * sheet. It then asks the database table either to count the numeric cells of one column in the
 * matching rows or, when the field is null, to count the matching rows themselves. A
 * FunctionException becomes an ErrorValue with the same code.
 */
package com.tf.calc.doc.func.standard.database;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.formula.FormulaContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

/**
 * DCOUNT(database, field, criteria): counts the numbers of a database
 * column in the rows that match the criteria.
 */
public class DCOUNT extends Function {

    public DCOUNT() {
        argMode = 1;

        setArgPattern((byte) 77);
        setCategory((byte) 28);
    }

    /**
     * The field argument, at index 1, is declared as a number argument, and the database and
     * criteria as references.
     */
    public Object getOperandClass(int n) {
        if(n == 1) {
            return NUMBER_ARG;
        } else {
            return REFERENCE_OPERAND;
        }
    }

    public int[] getArgTypes() {
        int[] argTypes = new int[3];
        for(int i = 0; i < argTypes.length; i++) {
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
            DAVERAGE.validateRanges(operands);

            RangeRef database = (RangeRef) operands[0];
            Object field = DAVERAGE.resolveOperand(evalContext,
                    sheet, operands[1]);
            RangeRef criteria = (RangeRef) operands[2];

            return new Double(countMatches(evalContext, sheet, database,
                    field, criteria));

        } catch(FunctionException ex) {
            return new com.tf.cvcalc.base.formula.ErrorValue(ex.getErrorCode());
        }
    }



    public static final double countMatches(
            EvalContext evalContext, int sheetIndex,
            RangeRef database, Object field, RangeRef criteria)
            throws FunctionException {

        double output = -1;

        FormulaContext fcontext = new FormulaContext(evalContext);
        int dbSheet = sheetIndex;
        if(database instanceof Reference) {
            dbSheet = ((Reference) database).getFirstSheet();
        }

        DBTable dbtable = new DBTable(evalContext, dbSheet, database,
                fcontext);

        int critSheet = sheetIndex;
        if(criteria instanceof Reference) {
            critSheet = ((Reference) criteria).getFirstSheet();
        }

        DBTable critTable = new DBTable(evalContext, critSheet, criteria,
                fcontext);

        // A text field matches a column name ignoring case. Only cells loaded as Number are
        // counted, so a text cell whose content looks like a number is left out.
        if(field instanceof String) {
            output = dbtable.countNumbers((String) field, critTable);
        } else {
            if(field instanceof Number) {
                output = dbtable.countNumbers(toInt((Number) field), critTable);
            } else {
                // Counts the number of records
                if(field != null) {
                    throw new FunctionException((byte) 2);
                }
                output = dbtable.countRows(critTable);
            }
        }
        return output;
    }
}
