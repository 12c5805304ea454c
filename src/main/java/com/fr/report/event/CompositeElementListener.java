package com.fr.report.event;

import java.util.EventListener;

/**
 * Is told when composite elements are added to or removed from a report. Removal is told before the
 * elements leave, so the indexes of the event still find them.
 */
public interface CompositeElementListener extends EventListener {

	public void intervalAdded(CompositeElementEvent evt);

	/**
	 * Read the removed elements here; after this call returns they may be gone.
	 */
	public void intervalRemoved(CompositeElementEvent evt);
}
