package com.tf.calc.doc;

import com.tf.calc.doc.formula.FormulaContext;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.Cell;

/**
 * A cell holding a formula: its compiled bytes and, once evaluated, its value. It is
 * evaluated when its value is first needed; a formula that needs its own value gets #REF!.
 */
public class FormulaCell extends Cell {

    private final CalcBook book;
    private final byte[] code;
    private final int sheet;
    private final int row;
    private final int col;
    private Object result;
    private boolean evaluating;

    public FormulaCell(CalcBook book, byte[] code, int sheet, int row, int col) {
        super(null);
        this.book = book;
        this.code = code;
        this.sheet = sheet;
        this.row = row;
        this.col = col;
    }

    public Object getValue() {
        if (result == null) {
            if (evaluating) {
                return new ErrorValue((byte) 3);
            }
            evaluating = true;
            try {
                result = new FormulaContext(book).evaluate(code, sheet, row, col);
            } finally {
                evaluating = false;
            }
        }
        return result;
    }

    public boolean isFormula() {
        return true;
    }

    /**
     * @return the number the formula gives, 0 where it gives none.
     */
    public double getNumberResult() {
        Object value = getValue();
        return value instanceof Double ? ((Double) value).doubleValue() : 0;
    }

    /**
     * @return true where the formula gives TRUE.
     */
    public boolean getBooleanResult() {
        return Boolean.TRUE.equals(getValue());
    }
}
