package com.tf.calc.base.formula;

/**
 * An argument left empty in a formula, as the second one of <code>f(1,,3)</code>.
 * The evaluator passes the one instance.
 */
public final class MissingArgument {

    public static final MissingArgument INSTANCE = new MissingArgument();

    private MissingArgument() {
    }

    public String toString() {
        return "";
    }
}
