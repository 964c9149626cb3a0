package com.tf.common.i18n;

import java.util.Locale;

/**
 * The locale the program runs in.
 */
public class LocaleUtil {

    /**
     * @return the program's locale, the one of the Java runtime
     */
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
