package com.tf.calc.doc;

/**
 * A sheet of a calc book.
 */
public class Sheet extends com.tf.cvcalc.doc.Sheet {

    public Sheet(CalcBook book, String name, int index) {
        super(book, name, index);
    }
}
