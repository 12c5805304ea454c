package com.fr.report.event;

import java.util.EventListener;

/**
 * Is told when rows are inserted into or removed from a report.
 */
public interface RowListener extends EventListener {

	/**
	 * Separate methods let a listener react without checking evt's type.
	 */
	public void rowInserted(RowEvent evt);

	public void rowRemoved(RowEvent evt);
}
