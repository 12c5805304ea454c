/*
 * Event reporting that the width of the column at index changed, carrying both the previous and
 * the new width.
 */
package com.fr.report.event;

import java.util.EventObject;

public class ColumnWidthEvent extends EventObject {

    private int index;
    private double oldWidth;
    private double newWidth;

    public ColumnWidthEvent(Object source, int index, double oldWidth, double newWidth) {
        super(source);
        this.index = index;
        this.oldWidth = oldWidth;
        this.newWidth = newWidth;
    }

    public int getIndex() {
        return index;
    }

    public double getOldWidth() {
        return oldWidth;
    }

    public double getNewWidth() {
        return newWidth;
    }

    /**
     * Example output: ...ColumnWidthEvent[index=2,oldWidth=40.0,newWidth=60.0].
     */
    public String toString() {
        return getClass().getName() + "[index=" + index + ",oldWidth=" + oldWidth + ",newWidth=" + newWidth + "]";
    }
}
