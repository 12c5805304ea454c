package com.fr.report.event;

import java.util.EventListener;

/**
 * Is told when the width of a column of a report changes.
 */
public interface ColumnWidthListener extends EventListener {

	/**
	 * Width changes only; inserting or removing columns goes to ColumnListener.
	 */
	public void columnWidthChanged(ColumnWidthEvent evt);
}
