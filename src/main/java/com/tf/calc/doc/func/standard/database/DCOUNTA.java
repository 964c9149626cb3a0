/*
 * Computes DCOUNTA from a database range, a field and a criteria range, and returns DBTable's
 * count as a Double. evaluate validates and resolves the arguments through DAVERAGE, then calls
 * computeCount. computeCount builds one DBTable per range over one shared FormulaContext. The
 * field's runtime type then picks a label, a column index or no column at all. Any
 * FunctionException becomes an ErrorValue with its code.
 */
package com.tf.calc.doc.func.standard.database;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.formula.FormulaContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.Reference;
import com.tf.cvcalc.doc.RangeRef;

public class DCOUNTA extends Function {
    
    /** Constructor */
    public DCOUNTA() {
        argMode = 1;
        setArgPattern((byte)77);
        setCategory((byte)28);
    }
    
    /**
     * Only refType 1 maps to REFERENCE_OPERAND; 0, negatives and every other value map to
     * NUMBER_ARG.
     */
    public Object getParamClass(int refType) {
        if (refType == 1) {
            return REFERENCE_OPERAND;
        } else {
            return NUMBER_ARG;
        }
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

    /**
     * perform the function. match the values of criteria to values/labels in
     * database.
     */
    protected final Object evaluate(EvalContext context, Object[] args, int sheetIndex, int row, int col) {
        Object ret; 
        try {
            DAVERAGE.validateRanges(args);
            RangeRef database = (RangeRef) args[0];
            Object field = DAVERAGE.resolveOperand(context, sheetIndex, args[1]);
            RangeRef criteria = (RangeRef) args[2];
            ret = new Double(computeCount(context, sheetIndex, database, field, criteria));
        } catch (FunctionException e){
            ret = new ErrorValue(e.getErrorCode());
        }
        return ret;
    }
    
    public static final double computeCount(EvalContext context, int sheetIndex, RangeRef database, Object field, RangeRef criteria) throws FunctionException {
        double ret = -1.0;
        FormulaContext formulaUpdating = new FormulaContext(context);
        int index0 = 0;
        // A Reference is read from its own first sheet and anything else from the calling sheet.
        // With sheetIndex 4, a plain RangeRef uses sheet 4, while a Reference whose first sheet is
        // 1 uses sheet 1.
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
        // Both tables share one FormulaContext and resolve their sheets independently, so the
        // criteria may sit on a different sheet.
        DBTable t2 = new DBTable(context, index2, criteria, formulaUpdating);

        if (field instanceof String) {
            String colName = (String) field;
            ret = t0.countNonEmpty(colName, t2);
        } else if (field instanceof Number) {
            int colIndex = toInt((Number)field);
            ret = t0.countNonEmpty(colIndex, t2);
        } else if (field == null) {
            ret = t0.count(t2);
        } else {
            // Any other type, such as a Boolean, throws error code 2, which evaluate returns as an
            // ErrorValue.
            throw new FunctionException((byte)2);
        }
        
        return ret;
    }
}
