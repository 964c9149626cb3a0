package com.tf.cvcalc.base.format;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's number formats, by index; index 0 is "General".
 */
public class NumberFormatTable {

    private final List<NumberFormatInfo> formats = new ArrayList<NumberFormatInfo>();

    public NumberFormatTable() {
        formats.add(new NumberFormatInfo("General"));
    }

    public NumberFormatInfo getFormat(int index) {
        return formats.get(index);
    }
}
