package com.fr.report.event;

import java.util.EventListener;

/**
 * Is told when columns are inserted into or removed from a report.
 */
public interface ColumnListener extends EventListener {

	/**
	 * Insertion and removal come through separate methods of this listener.
	 */
	public void columnInserted(ColumnEvent evt);

	public void columnRemoved(ColumnEvent evt);
}
