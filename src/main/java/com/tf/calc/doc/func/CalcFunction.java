package com.tf.calc.doc.func;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.Sheet;

/**
 * A function whose logic works on the calc sheet being evaluated rather than the context.
 */
public abstract class CalcFunction extends Function {

    protected final Object evaluate(EvalContext context, Object[] args, int sheet, int row, int col) {
        return evaluate((Sheet) context.getSheet(sheet), args, row, col, 0);
    }

    /**
     * The function's logic.
     *
     * @param sheet the sheet being evaluated
     * @param row the row of the calling cell
     * @param col the column of the calling cell
     */
    protected abstract Object evaluate(Sheet sheet, Object[] args, int row, int col, int unused);
}
