package com.tf.calc.doc;

import java.util.Locale;

/**
 * A book's options: the locale its numbers are read and written in.
 */
public class BookOptions {

    private final Locale locale = Locale.US;

    /**
     * @return the locale of the book's number text
     */
    public Locale getLocale() {
        return locale;
    }
}
