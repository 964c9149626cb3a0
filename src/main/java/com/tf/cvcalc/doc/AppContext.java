package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * The running program: its properties (such as "RecentDirectory", the directory a file was
 * last read from) and the document it works on.
 */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private final Map<String, Object> properties = new HashMap<String, Object>();
    private CalcDocument activeDocument;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /**
     * @return the property's value, or null where it is not set.
     */
    public synchronized Object getProperty(String key) {
        return properties.get(key);
    }

    public synchronized void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    /**
     * @return the document being worked on, or null where none was read from a file.
     */
    public synchronized CalcDocument getActiveDocument() {
        return activeDocument;
    }

    public synchronized void setActiveDocument(CalcDocument document) {
        activeDocument = document;
    }
}
