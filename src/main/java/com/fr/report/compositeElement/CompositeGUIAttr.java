/*
 * Holds the GUI settings of a composite element: flags for whether editing, column and row
 * insertion or removal, and unmerging are allowed, plus the border line color, border line style
 * and tooltip text. Each setting is a plain mutable field with a getter and setter, and clone
 * gives a field-by-field copy.
 */
package com.fr.report.compositeElement;

import java.awt.Color;
import java.io.Serializable;

/** 
 * GUI attributes of a composite element.
 */
public class CompositeGUIAttr implements Cloneable,Serializable {
    private boolean isEditable = true;
    private boolean isColumnInsertable = true;
    private boolean isColumnRemoveable = true;
    private boolean isRowInsertable = true;
    private boolean isRowRemoveable = true;
    /**
     * Unlike the other flags, this one starts false.
     */
    private boolean isUnMergeable = false;
    private Color borderLineColor = Color.blue;
    /**
     * Stored as an int code with a default of 8; setBorderLineStyle accepts any int without
     * checking it.
     */
    private int borderLineStyle = 8;
    /**
     * Stays null until setTooltipText is called.
     */
    private String tooltipText = null;
    
  public boolean isEditable() {
		return isEditable;
	}
	public void setEditable(boolean editable) {
		isEditable = editable;
	}
	public boolean isColumnInsertable() {
		return isColumnInsertable;
	}
	public void setColumnInsertable(boolean isColumnInsertable) {
		this.isColumnInsertable = isColumnInsertable;
	}
	public boolean isColumnRemoveable() {
		return isColumnRemoveable;
	}
	public void setColumnRemoveable(boolean isColumnRemoveable) {
		this.isColumnRemoveable = isColumnRemoveable;
	}
	public boolean isRowInsertable() {
		return isRowInsertable;
	}
	public void setRowInsertable(boolean isRowInsertable) {
		this.isRowInsertable = isRowInsertable;
	}
	public boolean isRowRemoveable() {
		return isRowRemoveable;
	}
	/**
	 * Writes the flag that isRowRemoveable reads.
	 */
	public void setRemoveRowAble(boolean isRowRemoveable) {
		this.isRowRemoveable = isRowRemoveable;
	}
	public boolean isUnMergeable() {
		return isUnMergeable;
	}
	/**
	 * Writes the flag that isUnMergeable reads.
	 */
	public void setUnMergeAble(boolean isUnMergeable) {
		this.isUnMergeable = isUnMergeable;
	}
	public Color getBorderLineColor() {
		return borderLineColor;
	}
	public void setBorderLineColor(Color borderLineColor) {
		this.borderLineColor = borderLineColor;
	}
	public int getBorderLineStyle() {
		return borderLineStyle;
	}
	public void setBorderLineStyle(int borderLineStyle) {
		this.borderLineStyle = borderLineStyle;
	}
	public String getTooltipText() {
		return tooltipText;
	}
	public void setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;
	}
	/**
	 * Object.clone copies each field, so the copy shares the same Color and String references.
	 */
	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}
}
