package com.fr.report.event;

import java.util.EventListener;

/**
 * Is told when the height of a row of a report changes.
 */
public interface RowHeightListener extends EventListener {

	/**
	 * Height changes only; inserting or removing rows goes to RowListener.
	 */
	public void rowHeightChanged(RowHeightEvent evt);
}
