package com.tf.cvcalc.base.format;

import java.awt.Font;

/**
 * A font of the book's font table: its name, style and size in points.
 */
public class FontInfo {

    private final String name;
    private final int style;
    private final int size;

    public FontInfo(String name, int style, int size) {
        this.name = name;
        this.style = style;
        this.size = size;
    }

    public Font getFont() {
        return new Font(name, style, size);
    }
}
