package com.tf.cvcalc.doc.util;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * A graphics context for measuring text, drawing on an image off screen.
 */
public final class GraphicsUtil {

    public static final Graphics GRAPHICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();

    private GraphicsUtil() {
    }
}
