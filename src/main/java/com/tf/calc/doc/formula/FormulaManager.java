package com.tf.calc.doc.formula;

import com.tf.calc.doc.CalcBook;

/**
 * Gives access to a book's formula parser.
 */
public class FormulaManager {

    private final FormulaParser parser;

    public FormulaManager(CalcBook book) {
        parser = new FormulaParser(book);
    }

    public FormulaParser getParser() {
        return parser;
    }
}
