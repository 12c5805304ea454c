/*
 * Event describing the insertion or removal of a range of columns, from firstColumn to lastColumn.
 */
package com.fr.report.event;

import java.util.EventObject;

public class ColumnEvent extends EventObject {

    public final static int COLUMN_INSERTED = 1;
    public final static int COLUMN_REMOVED = 2;

    private int type;
    private int firstColumn;
    private int lastColumn;

    /**
     * type is stored as given and is expected to be COLUMN_INSERTED or COLUMN_REMOVED; neither it
     * nor the order of the two bounds is checked here.
     */
    public ColumnEvent(Object source, int type, int firstColumn, int lastColumn) {
        super(source);
        this.type = type;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }

    public int getType() {
        return type;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public String toString() {
        return getClass().getName() + "[type=" + type + ",firstColumn=" + firstColumn + ",lastColumn=" + lastColumn + "]";
    }
}
