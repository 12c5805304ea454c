/*
 * Event object type that adds nothing beyond the source that EventObject stores.
 */
package com.fr.cell.event;

import java.util.EventObject;

public class CellEditorEvent extends EventObject {

	public CellEditorEvent(Object source) {
		super(source);
	}
}
