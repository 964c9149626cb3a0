package com.tf.cvcalc.doc;

import java.util.Properties;

/**
 * The properties of a document, such as "String Path", the file it was read from.
 */
public class DocumentProperties {

    private final Properties properties = new Properties();

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }
}
