/*
 * Describes how a cell is drawn: an optional format, font and background, four border widths with
 * their colors, alignment codes, a text layout mode and a rotation. Each new instance takes its
 * font from the FRContext defaults. equals compares every field, but hashCode uses only the ints.
 * clone deep-copies the format, font and background, while the border Color objects stay shared
 * between copies.
 */
package com.fr.base;

import com.fr.base.background.Background;
import com.fr.base.core.ComparatorUtils;

import java.awt.Color;
import java.io.Serializable;
import java.text.Format;

/**
 * A Collection of text-format look and feel, such as fonts background , format . 
 */

public class Style implements Cloneable, Serializable{
	// format和font是可以NULL的.
	private Format format         = null;
	/**
	 * Starts null, but the constructor always replaces it with the default font. Format and
	 * background stay null until set.
	 */
	private FRFont frFont         = null;
	private Background background = null;
	
	private int border_top   	   = 0;
	private int border_left        = 0;
	private int border_bottom      = 0;
	private int border_right       = 0;
	
	private Color border_top_color    = Color.black;
	private Color border_left_color   = Color.black;
	private Color border_bottom_color = Color.black;
	private Color border_right_color  = Color.black;
	
	/**
	 * The horizontal code defaults to 5 and the vertical to 0. Neither these fields nor their
	 * setters check the range of the value.
	 */
	private int horizontal_alignment = 5; /*RIGHT或CENTER或LEFT 水平局中的方法*/
	private int vertical_alignment   = 0;	  /*TOP或DOWN或CENTER 垂直局中的方法*/
	
	/**
	 * The three layout modes held in textStyle. isWrapText and setWrapText translate a boolean to
	 * and from these values.
	 */
	public static final int TextStyle_WrapText = 0;
	public static final int TextStyle_SingleLine = 1;						
	public static final int TextStyle_SingleLineAdjustFont = 2;					
	

	
	private int textStyle    = TextStyle_WrapText;/*0为自动换行,1为单行显示,2为缩放至合适大小*/
	private int rotation     = 0;//文本旋转的角度
	
	/**
	 * Reads the font through the context singleton's DefaultValues, which returns a clone when it
	 * can, so separate styles normally hold separate font objects. Creating a Style therefore also
	 * creates the FRContext singleton and its DefaultValues if they do not exist yet.
	 */
	public Style() {
		FRContext frContext = FRContext.getFRContext();
		DefaultValues defaultValues = frContext.getDefaultValues();
		frFont = defaultValues.getFRFont();
	}

	public Format getFormat() {
		return format;
	}
	public void setFormat(Format format) {
		this.format = format;
	}
	public FRFont getFRFont() {
		return frFont;
	}
	public void setFRFont(FRFont frFont) {
		this.frFont = frFont;
	}
	public Background getBackground() {
		return background;
	}
	public void setBackground(Background background) {
		this.background = background;
	}
	public int getBorderTop() {
		return border_top;
	}
	public void setBorderTop(int border_top) {
		this.border_top = border_top;
	}
	public int getBorderLeft() {
		return border_left;
	}
	public void setBorderLeft(int border_left) {
		this.border_left = border_left;
	}
	public int getBorderBottom() {
		return border_bottom;
	}
	public void setBorderBottom(int border_bottom) {
		this.border_bottom = border_bottom;
	}
	public int getBorderRight() {
		return border_right;
	}
	public void setBorderRight(int border_right) {
		this.border_right = border_right;
	}
	public Color getBorderTopColor() {
		return border_top_color;
	}

	public void setBorderTopColor(Color border_top_color) {
		this.border_top_color = border_top_color;
	}

	public Color getBorderLeftColor() {
		return border_left_color;
	}

	public void setBorderLeftColor(Color border_left_color) {
		this.border_left_color = border_left_color;
	}

	public Color getBorderBottomColor() {
		return border_bottom_color;
	}

	public void setBorderBottomColor(Color border_bottom_color) {
		this.border_bottom_color = border_bottom_color;
	}

	public Color getBorderRightColor() {
		return border_right_color;
	}

	public void setBorderRightColor(Color border_right_color) {
		this.border_right_color = border_right_color;
	}

	public int getHorizontalAlignment() {
		return horizontal_alignment;
	}
	public void setHorizontalAlignment(int horizontal_alignment) {
		this.horizontal_alignment = horizontal_alignment;
	}
	public int getVerticalAlignment() {
		return vertical_alignment;
	}
	public void setVerticalAlignment(int vertical_alignment) {
		this.vertical_alignment = vertical_alignment;
	}
	/**
	 * True only for mode 0. A style in TextStyle_SingleLineAdjustFont mode reports false here.
	 */
	public boolean isWrapText() {
		return getTextStyle() == TextStyle_WrapText;
	}

	/**
	 * false always maps to TextStyle_SingleLine. Calling setWrapText(false) on a style in
	 * TextStyle_SingleLineAdjustFont mode therefore switches it to plain single line.
	 */
	public void setWrapText(boolean isWrapText) {
		if (isWrapText) {
			setTextStyle(TextStyle_WrapText);
		} else {
			setTextStyle(TextStyle_SingleLine);
		}
	}

	public int getTextStyle() {
		return textStyle;
	}
	public void setTextStyle(int textStyle) {
		this.textStyle = textStyle;
	}
	public int getRotation() {
		return rotation;
	}
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	/**
	 * For a fresh Style (borders 0, horizontal 5, all other ints 0), result runs 0, 0, 0, 0, then
	 * 5, 155, 4805 and 148955.
	 */
	public int hashCode() {
		int result = border_top;
		result = 31 * result + border_left;
		result = 31 * result + border_bottom;
		result = 31 * result + border_right;
		result = 31 * result + horizontal_alignment;
		result = 31 * result + vertical_alignment;
		result = 31 * result + textStyle;
		result = 31 * result + rotation;
		return result;
	}

	/**
	 * hashCode uses only the int fields, so it stays consistent with this equality.
	 */
	public boolean equals(Object object) {
		// instanceof is false for null, so no separate null check is needed. An instance of a
		// subclass can still compare equal.
		if (!(object instanceof Style))
			return false;

		Style newStyle = (Style)object;
		return 
			ComparatorUtils.equals(newStyle.getFormat(), getFormat()) &&
			ComparatorUtils.equals(newStyle.getFRFont(), getFRFont()) &&
			ComparatorUtils.equals(newStyle.getBackground(), getBackground()) &&
			newStyle.getBorderTop() == getBorderTop() &&
			newStyle.getBorderLeft() == getBorderLeft() &&
			newStyle.getBorderBottom() == getBorderBottom() &&
			newStyle.getBorderRight() == getBorderRight() &&
			ComparatorUtils.equals(newStyle.getBorderTopColor(), getBorderTopColor()) &&
			ComparatorUtils.equals(newStyle.getBorderLeftColor(), getBorderLeftColor()) &&
			ComparatorUtils.equals(newStyle.getBorderBottomColor(), getBorderBottomColor()) &&
			ComparatorUtils.equals(newStyle.getBorderRightColor(), getBorderRightColor()) &&
			newStyle.getHorizontalAlignment() == getHorizontalAlignment() &&
			newStyle.getVerticalAlignment() == getVerticalAlignment() &&
			newStyle.getTextStyle() == getTextStyle() &&
			newStyle.getRotation() == getRotation();
	}
	
	/**
	 * super.clone shares every reference, so the format, font and background are cloned one by one
	 * to keep edits to a copy from reaching the original. Null members stay null.
	 */
	public Object clone() throws CloneNotSupportedException{
		Style newStyle = (Style)super.clone();
		
		if(getFormat() != null){
			newStyle.setFormat((Format)getFormat().clone());
		}
		if(getFRFont() != null){
			newStyle.setFRFont((FRFont)getFRFont().clone());
		}
		if(getBackground() != null){
			newStyle.setBackground((Background)getBackground().clone());
		}
		
		return newStyle;
	}

}
