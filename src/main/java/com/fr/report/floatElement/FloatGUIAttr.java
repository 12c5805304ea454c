/*
 * Display and printing flags for a floating element, plus an optional tooltip and note. By default
 * an element is editable, shown in both design and print, prints no background, and has no tooltip
 * or note.
 */
package com.fr.report.floatElement;

import com.fr.report.write.Note;

import java.io.Serializable;

/**
 * 浮动框GUI属性
 *
 */
public class FloatGUIAttr implements Cloneable, Serializable {
    private boolean isEditable = true;
    private String tooltipText = null;

    private boolean hideOnDesign = false;
    private boolean hideOnPrint = false;
    private boolean isPrintBackground = false;
    /**
     * The only field that clone copies deeply; the rest are primitives or a String.
     */
    private Note note = null;

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
    }

    public boolean isHideOnDesign() {
        return hideOnDesign;
    }

    public void setHideOnDesign(boolean hideOnDesign) {
        this.hideOnDesign = hideOnDesign;
    }

    public boolean isHideOnPrint() {
        return hideOnPrint;
    }

    public void setHideOnPrint(boolean hideOnPrint) {
        this.hideOnPrint = hideOnPrint;
    }

    public boolean isPrintBackground() {
        return isPrintBackground;
    }

    public void setPrintBackground(boolean isPrintBackground) {
        this.isPrintBackground = isPrintBackground;
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    /**
     * super.clone copies every field shallowly, so the note is then cloned on its own to give the
     * copy a distinct Note object; a null note stays null in the copy.
     */
    public Object clone() throws CloneNotSupportedException {
        FloatGUIAttr newCellGUIAttr = (FloatGUIAttr) super.clone();
        if(getNote() != null) {
            newCellGUIAttr.setNote((Note)getNote().clone());
        }
        return newCellGUIAttr;
    }
}
