package com.fr.report.event;

import java.util.EventObject;

/**
 * Reports a range of rows that was inserted or removed. type is ROW_INSERTED or ROW_REMOVED.
 */
public class RowEvent extends EventObject {

	/**
	 * Same values as the INTERVAL constants of the element events; compare them only within
	 * RowEvent.
	 */
	public final static int ROW_INSERTED = 1;
	public final static int ROW_REMOVED = 2;

	private int type;
	/**
	 * Both rows are stored as given; the event checks neither their order nor their range.
	 */
	private int firstRow;
	private int lastRow;

	public RowEvent(Object source, int type, int firstRow, int lastRow) {
		super(source);
		this.type = type;
		this.firstRow = firstRow;
		this.lastRow = lastRow;
	}

	public int getType() {
		return type;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public int getLastRow() {
		return lastRow;
	}

	public String toString() {
		return getClass().getName() + "[type=" + type + ",firstRow=" + firstRow + ",lastRow=" + lastRow + "]";
	}
}
