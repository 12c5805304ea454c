/*
 * Extends AWT Font with a foreground color, an underline code and strikethrough, shadow,
 * superscript and subscript flags, which Font itself does not store. The constructors chain down
 * to Font's name, style and size constructor and then set these extras. equals compares that
 * triple plus every extra. clone gives the copy its own foreground Color, so the copy keeps its
 * own foreground value.
 */
package com.fr.base;

import com.fr.base.core.ComparatorUtils;

import java.awt.Color;
import java.awt.Font;

/**
 * The FRFont is font that supports underline, strickthrough, superscript, subscript and shadow attributes.
 */ 

public class FRFont extends Font implements Cloneable{
	private Color foreground   = Color.black;
	private int underline      = 0;
	private boolean isStrikethrough = false;
	private boolean isShadow 		= false;
	private boolean isSuperscript   = false;
	private boolean isSubscript     = false;
	
	public FRFont(){
		this("Dialog",Font.PLAIN,12);
	}
	public FRFont(String name, int style, int size) {
		this(name,style,size,Color.black);
	}
	public FRFont(String name, int style, int size, Color foreground){
		super(name,style,size);
		setForeground(foreground);
	}
	/**
	 * Only name, style and size are taken from the given Font. If an FRFont is passed in, its
	 * foreground resets to black, underline to 0 and every flag to false.
	 */
	public FRFont(Font font) {
		this(font.getName(), font.getStyle(), font.getSize());
	}
	
	public FRFont(String name,int style,int size,Color foreground,
				  int underline, boolean isStrikethrough, boolean isShadow, boolean isSuper, boolean isSub) {
		super(name,style,size);
		setForeground(foreground);
		setUnderline(underline);
		setStrikethrough(isStrikethrough);
		setShadow(isShadow);
		setSuperscript(isSuper);
		setSubscript(isSub);
	}
	public Color getForeground() {
		return foreground;
	}
	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}
	public int getUnderline() {
		return underline;
	}
	public void setUnderline(int underline) {
		this.underline = underline;
	}
	public boolean isStrikethrough() {
		return isStrikethrough;
	}
	public void setStrikethrough(boolean isStrikethrough) {
		this.isStrikethrough = isStrikethrough;
	}
	public boolean isShadow() {
		return isShadow;
	}
	public void setShadow(boolean isShadow) {
		this.isShadow = isShadow;
	}
	public boolean isSuperscript() {
		return isSuperscript;
	}
	public void setSuperscript(boolean isSuperscript) {
		this.isSuperscript = isSuperscript;
	}
	public boolean isSubscript() {
		return isSubscript;
	}
	public void setSubscript(boolean isSubscript) {
		this.isSubscript = isSubscript;
	}
	/**
	 * Copies only the extra attributes onto another FRFont. Font offers no setters for name, style
	 * or size, so a changed font has to be built first and then given these values.
	 */
	void copyOtherAttributes_DEC(FRFont newFRFont) {
		newFRFont.setForeground(getForeground());
		newFRFont.setUnderline(getUnderline());
		newFRFont.setStrikethrough(isStrikethrough());
		newFRFont.setShadow(isShadow());
		newFRFont.setSuperscript(isSuperscript());
		newFRFont.setSubscript(isSubscript());
	}

	public boolean equals(Object object) {
		if (object == null || !(object instanceof FRFont))
			return false;

		FRFont newFRFont = (FRFont) object;
		return ComparatorUtils.equals(newFRFont.getName(), getName()) &&
			newFRFont.getStyle() == getStyle() &&
			newFRFont.getSize() == getSize() &&
			ComparatorUtils.equals(newFRFont.getForeground(), getForeground()) &&
			newFRFont.getUnderline() == getUnderline() &&
			newFRFont.isStrikethrough() == isStrikethrough() &&
			newFRFont.isShadow() == isShadow() &&
			newFRFont.isSuperscript() == isSuperscript() &&
			newFRFont.isSubscript() == isSubscript();
	}
	
	/**
	 * Font is not Cloneable but this class is, so Object.clone makes a shallow field copy. The
	 * Color is then rebuilt from its ARGB value with alpha kept. A null foreground stays null.
	 */
	public Object clone()throws CloneNotSupportedException{
		FRFont newFRFont = (FRFont)super.clone();
		if(getForeground() != null){
			newFRFont.setForeground(new Color(getForeground().getRGB(),true));
		}
		return newFRFont;
	}

}
