package com.fr.report.event;

import java.util.EventListener;

/**
 * Is told when cell elements are added to or removed from a report. Removal is told before the
 * elements leave, so the indexes of the event still find them.
 */
public interface CellElementListener extends EventListener {

	public void intervalAdded(CellElementEvent evt);

	/**
	 * Read the removed elements here; after this call returns they may be gone.
	 */
	public void intervalRemoved(CellElementEvent evt);
}
