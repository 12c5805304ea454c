/*
 * Event object type whose only state is the source kept by EventObject.
 */
package com.fr.cell.event;

import java.util.EventObject;

public class ReportDataChangeEvent extends EventObject {

	public ReportDataChangeEvent(Object source) {
		super(source);
	}
}
