package com.fr.cell.event;

import java.util.EventListener;

/**
 * Told by a cell editor when editing ends, either with a value to keep or cancelled.
 */
public interface CellEditorListener extends EventListener {

	/**
	 * The editor's value is to be kept.
	 */
	public void editingStopped(CellEditorEvent evt);

	/**
	 * The cell is to be left as it was.
	 */
	public void editingCanceled(CellEditorEvent evt);
}
