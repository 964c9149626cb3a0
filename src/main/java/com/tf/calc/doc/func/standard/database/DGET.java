/*
 * Computes DGET by returning whatever DBTable.getSingleValue yields for a field under a criteria
 * range. evaluate validates and resolves the arguments through DAVERAGE and calls computeValue.
 * computeValue builds a DBTable for the database and one for the criteria over one shared
 * FormulaContext, then picks the column by label or index. Unlike the numeric database functions,
 * the result is passed back as an Object and not wrapped in a Double. Any FunctionException
 * becomes an ErrorValue.
 */
package com.tf.calc.doc.func.standard.database;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.formula.FormulaContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.Reference;
import com.tf.cvcalc.doc.RangeRef;

public class DGET extends Function {

    /** Constructor */
    public DGET() {
        argMode = 1;
        setArgPattern((byte)77);
        setCategory((byte)28);
    }

    /**
     * return rvt, lvt, or vt value of each parameter
     */
    public int[] getParamTypes() {
        return new int[] {3,3,3};
    }

    public int getMinArgCount() {
        return 3;
    }

    public boolean isVolatile() {
        return false;
    }

    protected final Object evaluate(EvalContext context, Object[] args, int sheetIndex, int row, int col) {
        Object ret;
        try {
            // A FunctionException from validation skips the casts and the lookup and goes straight
            // to the catch.
            DAVERAGE.validateRanges(args);
            RangeRef database = (RangeRef) args[0];
            Object field = DAVERAGE.resolveOperand(context, sheetIndex, args[1]);
            RangeRef criteria = (RangeRef) args[2];
            ret = computeValue(context, sheetIndex, database, field, criteria);
        } catch (FunctionException e) {
            ret = new ErrorValue(e.getErrorCode());
        }
        return ret;
    }

    public static final Object computeValue(EvalContext context, int sheetIndex, RangeRef database, Object field, RangeRef criteria) throws FunctionException {
        Object ret = null;
        FormulaContext formulaUpdating = new FormulaContext(context);
        int index0 = 0;
        // A Reference is read from its own first sheet; any other RangeRef falls back to the
        // calling sheet.
        if (database instanceof Reference) {
            index0 = ((Reference)database).getFirstSheet();
        } else {
            index0 = sheetIndex;
        }
        DBTable t0 = new DBTable(context, index0, database, formulaUpdating);
        int index2 = 0;
        if (criteria instanceof Reference) {
            index2 = ((Reference)criteria).getFirstSheet();
        } else {
            index2 = sheetIndex;
        }
        DBTable t2 = new DBTable(context, index2, criteria, formulaUpdating);

        // A String field selects the column by label, and a Number goes through toInt. Any
        // other type, null included, throws code 2.
        if (field instanceof String) {
            String colName = (String) field;
            ret = t0.getSingleValue(colName, t2);
        } else if (field instanceof Number) {
            int colIndex = toInt((Number) field);
            ret = t0.getSingleValue(colIndex, t2);
        } else {
            // Both DBTable constructors have already run when this throws, so a bad field type
            // fails only after both tables are built.
            throw new FunctionException((byte) 2);
        }

        return ret;
    }

}
