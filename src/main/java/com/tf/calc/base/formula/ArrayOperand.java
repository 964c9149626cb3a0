package com.tf.calc.base.formula;

/**
 * An array written in a formula as a constant, {1,2;3,4}. The formula grammar of the workbook
 * text has no array constants, so the evaluator never makes one; arrays that functions give
 * are Object[][].
 */
public final class ArrayOperand {

    private ArrayOperand() {
    }
}
