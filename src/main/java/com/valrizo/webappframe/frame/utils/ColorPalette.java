/*
 * Holds the app's fixed ARGB colour values in one shared static array that callers read by index.
 */
package com.valrizo.webappframe.frame.utils;

/**
 * Shared colours. Index 1 is the background behind the (white) loading animation.
 */
public class ColorPalette {
    public static final int[] colors = {
            0xFF2196F3, // blue
            0xFF808080  // mid grey
    };
}
