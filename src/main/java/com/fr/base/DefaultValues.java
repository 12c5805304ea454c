/*
 * Holds the default date, time and date-time formats, cell style and font, each created lazily on
 * first get and replaceable through its setter. The style and font getters hand out clones, so a
 * caller can edit the result without changing the stored default. The format getters return the
 * stored instance itself, so every caller shares it.
 */
package com.fr.base;

import java.awt.Font;
import java.io.Serializable;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The DefaultValues is a default value collection class, save default data type formats, styles and so on.
 */

public final class DefaultValues implements Serializable, Cloneable{
	private Format  dateFormat     = null;
	private Format  timeFormat     = null;
	private Format  dataTimeFormat = null;
	private Style   style          = null;
	private FRFont  frFont         = null;

    public static final Style DEFAULT_STYLE = new Style();

    //包内可见,不想让外界程序创建DefaultValues.
	DefaultValues(){
		
	}
	
	public Format getDateFormat(){
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		}
		return dateFormat;
	}

	public void setDateFormat(Format dateFormat) {
		this.dateFormat = dateFormat;
	}

	public Format getTimeFormat() {
		if (timeFormat == null) {
			timeFormat = new SimpleDateFormat("HH:mm:ss");
		}
		return timeFormat;
	}
	
	public void setTimeFormat(Format timeFormat) {
		this.timeFormat = timeFormat;
	}

	public Format getDataTimeFormat() {
		if (dataTimeFormat == null) {
			dataTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		}
		return dataTimeFormat;
	}

	public void setDataTimeFormat(Format dataTimeFormat) {
		this.dataTimeFormat = dataTimeFormat;
	}

	public Style getStyle() {
		// new Style() itself asks the context's DefaultValues for a font, so building the default
		// style also fills in that object's default font.
		if (style == null) {
			style = new Style();
		}
		
		try{
			return (Style)style.clone();
		}catch(CloneNotSupportedException exp){
			// If cloning fails, the stored object itself is returned and the caller then shares
			// it.
			return style;
		}
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public FRFont getFRFont() {
		if (frFont == null) {
			// The default is always 12-point plain; the named Chinese font is used only when the
			// JVM default locale equals simplified Chinese, and "Dialog" otherwise.
			if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) {
				frFont = new FRFont("宋体",Font.PLAIN,12);
			}else{
				frFont = new FRFont("Dialog",Font.PLAIN,12);
			}
		}

		try{
			return (FRFont)frFont.clone();
		}catch(CloneNotSupportedException exp){
			return frFont;
		}
	}

	public void setFRFont(FRFont frFont) {
		this.frFont = frFont;
	}
}
