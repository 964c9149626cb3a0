/*
 * Single-variable function of a double that Bisect searches for a sign change.
 */
package com.tf.calc.doc.func.standard.financial;

public interface LinearFunction {

    public double evaluate(double x);
}
