/*
 * Stores legend display settings: visibility, a position code (initially 4), a border style code
 * and color, the border color around each color swatch, a background that defaults to white, and a
 * font. The font starts as the default font from the FRContext default values, so construction
 * needs that context. Clone copies the background and font, while Color fields are immutable and
 * stay shared.
 */
package com.fr.chart;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;

import java.awt.Color;
import java.io.Serializable;

public class Legend implements Cloneable, Serializable {

    // 图例是否显示
    private boolean isVisible = true;

    // 图例的显示位置
    private int position = 4;

    // 图例的边框类型
    private int borderStyle = 1;
    // 边框颜色
    private Color borderColor = Color.black;
    // 图例色块的围边颜色
    private Color iconBorderColor = Color.black;

    // 图例背景
    private Background background = new ColorBackground(Color.white);
    /**
     * Set by the constructor and by setReportFont, and read through getFRFont.
     */
    private FRFont frFont;

    public Legend() {
        FRContext frContext = FRContext.getFRContext();
        DefaultValues defaultValues = frContext.getDefaultValues();
        frFont = defaultValues.getFRFont();
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public Color getIconBorderColor() {
        return iconBorderColor;
    }

    public void setIconBorderColor(Color iconBorderColor) {
        this.iconBorderColor = iconBorderColor;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background pat) {
        background = pat;
    }

    public FRFont getFRFont(){
        return frFont;
    }

    /**
     * Sets the same font that getFRFont returns.
     */
    public void setReportFont(FRFont font){
        this.frFont = font;
    }

    public Object clone() throws CloneNotSupportedException {
        Legend newLegend = (Legend) super.clone();
        // Background and font are cloned when present, so changes on the copy leave this legend
        // untouched. A null one stays null from super.clone.
        if (getBackground() != null) {
            newLegend.setBackground((Background) getBackground().clone());
        }
        if (getFRFont()!= null) {
            newLegend.setReportFont((FRFont) getFRFont().clone());
        }
        return newLegend;

    }
}
