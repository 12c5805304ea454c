package com.fr.cell.event;

import java.util.EventListener;

/**
 * Told by a ReportPane whenever the data of its report has changed.
 */
public interface ReportDataChangeListener extends EventListener {

	/**
	 * Fired after the change, for any change to the report's data.
	 */
	public void reportDataChanged(ReportDataChangeEvent evt);
}
