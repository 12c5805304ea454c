/*
 * Event reporting that the height of the row at index changed, carrying both the previous and the
 * new height.
 */
package com.fr.report.event;

import java.util.EventObject;

public class RowHeightEvent extends EventObject {

    private int index;
    private double oldHeight;
    private double newHeight;

    public RowHeightEvent(Object source, int index, double oldHeight, double newHeight) {
        super(source);
        this.index = index;
        this.oldHeight = oldHeight;
        this.newHeight = newHeight;
    }

    public int getIndex() {
        return index;
    }

    public double getOldHeight() {
        return oldHeight;
    }

    public double getNewHeight() {
        return newHeight;
    }

    /**
     * Example output: ...RowHeightEvent[index=3,oldHeight=19.0,newHeight=25.0].
     */
    public String toString() {
        return getClass().getName() + "[index=" + index + ",oldHeight=" + oldHeight + ",newHeight=" + newHeight + "]";
    }
}
