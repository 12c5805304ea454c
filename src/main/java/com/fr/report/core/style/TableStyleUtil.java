/*
 * Helpers that give a Style the same border line style and colour on all four sides, with the
 * two-argument form using black.
 */
package com.fr.report.core.style;

import com.fr.base.Style;

import java.awt.Color;

public class TableStyleUtil {

    public static void applyBorder(Style style, int lineStyle) {
        applyBorder(style, lineStyle, Color.black);
    }

    /**
     * Sets top, left, bottom and right in turn, each line style followed by its colour, and
     * overwrites any border already on the style.
     */
    public static void applyBorder(Style style, int lineStyle, Color color) {
        style.setBorderTop(lineStyle);
        style.setBorderTopColor(color);
        style.setBorderLeft(lineStyle);
        style.setBorderLeftColor(color);
        style.setBorderBottom(lineStyle);
        style.setBorderBottomColor(color);
        style.setBorderRight(lineStyle);
        style.setBorderRightColor(color);
    }
}
