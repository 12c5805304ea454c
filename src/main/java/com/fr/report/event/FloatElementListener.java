package com.fr.report.event;

import java.util.EventListener;

/**
 * Is told when float elements are added to or removed from a report. Removal is told before the
 * elements leave, so the indexes of the event still find them.
 */
public interface FloatElementListener extends EventListener {

	public void intervalAdded(FloatElementEvent evt);

	/**
	 * Read the removed elements here; after this call returns they may be gone.
	 */
	public void intervalRemoved(FloatElementEvent evt);
}
