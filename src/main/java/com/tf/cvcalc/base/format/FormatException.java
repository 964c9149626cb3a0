package com.tf.cvcalc.base.format;

/**
 * A value that cannot be read or shown in the form asked for, such as a date serial outside the
 * calendar or a text that is not a date.
 */
public class FormatException extends Exception {

    public FormatException(String message) {
        super(message);
    }
}
