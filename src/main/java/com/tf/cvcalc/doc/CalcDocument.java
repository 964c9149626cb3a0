package com.tf.cvcalc.doc;

/**
 * A document the program has open, with its properties.
 */
public class CalcDocument {

    private final DocumentProperties properties = new DocumentProperties();

    public DocumentProperties getProperties() {
        return properties;
    }
}
