package com.tf.calc.doc;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's localized strings, read from CalcResources.properties beside this class.
 */
public final class CalcResources {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.tf.calc.doc.CalcResources");

    private CalcResources() {
    }

    /**
     * @return the string of the key, or the key itself where there is none.
     */
    public static String getString(String key) {
        try {
            return BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
