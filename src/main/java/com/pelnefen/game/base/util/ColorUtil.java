/*
 * Turns a colour string into an Android colour int by handing it to Color.parseColor.
 */
package com.pelnefen.game.base.util;

import android.graphics.Color;

public class ColorUtil {
    /**
     * "#rrggbb" or "#aarrggbb" to a color int.
     */
    public static int parseColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // callers get no fallback colour.
        return Color.parseColor(color);
    }
}
