package com.fr.report.event;

import java.util.EventObject;

/**
 * Reports that the composite elements from index0 to index1, both included, were added or removed. type is
 * INTERVAL_ADDED or INTERVAL_REMOVED.
 */
public class CompositeElementEvent extends EventObject {

	/**
	 * The same values are used by the other element events, so check the event class as well.
	 */
	public final static int INTERVAL_ADDED = 1;
	public final static int INTERVAL_REMOVED = 2;

	private int type;
	/**
	 * index1 is included, so a single element gives index0 equal to index1.
	 */
	private int index0;
	private int index1;

	public CompositeElementEvent(Object source, int type, int index0, int index1) {
		super(source);
		this.type = type;
		this.index0 = index0;
		this.index1 = index1;
	}

	public int getType() {
		return type;
	}

	public int getIndex0() {
		return index0;
	}

	public int getIndex1() {
		return index1;
	}

	public String toString() {
		return getClass().getName() + "[type=" + type + ",index0=" + index0 + ",index1=" + index1 + "]";
	}
}
