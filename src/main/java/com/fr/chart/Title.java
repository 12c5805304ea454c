/*
 * Holds chart title settings: text, an optional background, a font, a rotation, and a border style
 * and color. The no-argument constructor starts with empty text, and every constructor takes the
 * font from the FRContext default values. Clone copies the background and font, while the text and
 * color are shared as immutable values.
 */
package com.fr.chart;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.background.Background;

import java.awt.Color;
import java.io.Serializable;

public class Title implements Cloneable, Serializable {
    //文本
    private String text = null;
    //文本背景
    private Background background = null;
    //文本字体
    private FRFont frFont = null;
    //文字的旋转角度
    private int rotation = 0;
    //边框样式
    private int borderStyle = 0;
    //边框颜色
    private Color borderColor = Color.black;

    public Title() {
        // The starting text here is empty, not null.
        this("");
    }

    /**
     * Null text is accepted and stored as is.
     */
    public Title(String text) {
        setText(text);
        FRContext frContext = FRContext.getFRContext();
        DefaultValues defaultValues = frContext.getDefaultValues();
        frFont = defaultValues.getFRFont();
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Background getBackground() {

        return background;
    }

    public void setBackground(Background bgl) {
        this.background = bgl;
    }

    public FRFont getFRFont() {
        return frFont;
    }

    public void setFRFont(FRFont frFont) {
        this.frFont = frFont;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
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

    public Object clone() throws CloneNotSupportedException {
        Title newTitle = (Title) super.clone();
        // The background starts null, so it is cloned only once one has been set. A null font
        // likewise stays null from super.clone.
        if (getBackground() != null) {
            newTitle.setBackground((Background) getBackground().clone());
        }
        if (getFRFont() != null) {
            newTitle.setFRFont((FRFont) getFRFont().clone());
        }
        return newTitle;
    }


}
