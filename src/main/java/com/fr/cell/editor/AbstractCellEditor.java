package com.fr.cell.editor;

import com.fr.cell.event.CellEditorEvent;
import com.fr.cell.event.CellEditorListener;

import java.awt.Point;

import javax.swing.event.EventListenerList;

/**
 * Base of the cell editors: keeps the listeners and the offset of the editor component from the
 * top-left corner of the edited cell.
 */
public abstract class AbstractCellEditor implements CellEditor {

	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Offset of the editor component from the cell; (0, 0) puts it right over the cell.
	 */
	private Point locationOnCellElement = new Point(0, 0);

	/**
	 * Stopping and cancelling only tell the listeners.
	 */
	public void stopCellEditing() {
		fireEditingStopped();
	}

	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	public void addCellEditorListener(CellEditorListener listener) {
		listenerList.add(CellEditorListener.class, listener);
	}

	public void removeCellEditorListener(CellEditorListener listener) {
		listenerList.remove(CellEditorListener.class, listener);
	}

	public Point getLocationOnCellElement() {
		// Returns the stored Point itself, not a copy.
		return locationOnCellElement;
	}

	public void setLocationOnCellElement(Point locationOnCellElement) {
		this.locationOnCellElement = locationOnCellElement;
	}

	public void fireEditingStopped() {
		Object[] listeners = listenerList.getListenerList();
		// One event is made, only if some listener wants it, and shared by all of them. The last
		// listener added is told first.
		CellEditorEvent evt = null;
		// Class and listener alternate in the list, so the walk goes backwards two at a time.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				if (evt == null) {
					evt = new CellEditorEvent(this);
				}
				((CellEditorListener) listeners[i + 1]).editingStopped(evt);
			}
		}
	}

	public void fireEditingCanceled() {
		Object[] listeners = listenerList.getListenerList();
		CellEditorEvent evt = null;
		// Same walk as fireEditingStopped.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				if (evt == null) {
					evt = new CellEditorEvent(this);
				}
				((CellEditorListener) listeners[i + 1]).editingCanceled(evt);
			}
		}
	}
}
