package com.fr.design.actions.other;

import com.fr.design.actions.UndoableAction;

import java.awt.Point;

/**
 * Base of the actions in the row and column header popup menus. The menu gives each action the
 * index of the row or column it was opened on, and the point where a dialog of the action is
 * shown.
 */
public abstract class AbstractColumnRowAction extends UndoableAction {
	/**
	 * Until the menu calls setIndex, index 0 is used.
	 */
	private int index = 0;
	private Point location = new Point(0, 0);

	/**
	 * The row or column index the action works on.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Where a dialog opened by the action is placed.
	 */
	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		// The point is stored, not copied, so later changes the caller makes to it move the
		// dialog.
		this.location = location;
	}
}
