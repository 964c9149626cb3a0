package com.tf.calc.base.func;

/**
 * Thrown by a function's logic to end its evaluation with an error value.
 * The code is the error index of {@link com.tf.cvcalc.base.formula.ErrorValue} (0 to 6).
 */
public class FunctionException extends Exception {

    private final byte errorCode;

    public FunctionException(byte errorCode) {
        super(null, null, false, false);
        this.errorCode = errorCode;
    }

    /**
     * @return the error index, 0 (#NULL!) to 6 (#N/A).
     */
    public byte getErrorCode() {
        return errorCode;
    }
}
