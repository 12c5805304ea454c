/*
 * Paints a fixed text split at the separator positions collected by AbstractSeparatorPainter. Both
 * the height measurement and the painting pass the current separator list to PaintUtil, so
 * separators should be added before measuring or painting. Equality and toString depend on the
 * text alone.
 */
package com.fr.report.core.paint;

import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;

public class TextSeparatorPainter extends  AbstractSeparatorPainter {
    private String text;

    private Style style;

    public TextSeparatorPainter(
        String text, Style style
        ){
        setText(text);
        setStyle(style);
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * The result depends on the separators added so far, so adding another one can change it.
     */
    public double analyzePreferredHeight(double width) {
        //根据text和style,计算出分割后的高度
        return  PaintUtil.analyzeCellElementPreferredHeight(text, style, width, toSeparatorDoubleList());
    }

    /**
     * Draws with the style argument passed in, not the style field stored by the constructor.
     */
    public void paint(Graphics g, final double width, final double height, Style style) {
        PaintUtil.paintCellStyleString((Graphics2D)g, width, height, text, style, false, toSeparatorDoubleList());
    }

    /**
     * Compares only the text; two painters with different styles or separators are equal when
     * their texts match.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof TextSeparatorPainter)) {
            return false;
        }
        TextSeparatorPainter newTextSeparatorPainter = (TextSeparatorPainter)obj;
        return  ComparatorUtils.equals(getText(), newTextSeparatorPainter.getText());
    }

    public String toString() {
        return this.text;
    }
}
