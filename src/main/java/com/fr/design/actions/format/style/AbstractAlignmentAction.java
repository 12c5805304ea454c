package com.fr.design.actions.format.style;

import com.fr.base.Style;
import com.fr.design.actions.core.ActionUtils;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * Base of the horizontal alignment actions: each sets one alignment code on the selected cells
 * (0 centre, 2 left, 4 right, 5 by the type of the value), and its toggle button is pressed while
 * the edit cell has that alignment.
 */
public abstract class AbstractAlignmentAction extends AbstractStyleAction {

	/**
	 * The horizontal alignment code this action sets.
	 */
	public abstract int getAlignment();

	public boolean executeStyle(Style originStyle, Style dstStyle) {
		// Returning false keeps the cell's own style object, and the cell does not count as
		// changed.
		if (originStyle.getHorizontalAlignment() == this.getAlignment()) {
			return false;
		}
		// The target alignment is fixed by the subclass, so the edit cell's style is not used
		// here.
		originStyle.setHorizontalAlignment(this.getAlignment());
		return true;
	}

	/**
	 * The toggle button of the action, made once and shared by every toolbar.
	 */
	public JComponent getToolBarComponent() {
		// The button is kept in the action's own values under the class name, so later calls
		// return the same one.
		Object obj = this.getValue(JToggleButton.class.getName());
		if (obj instanceof JToggleButton) {
			return (JToggleButton) obj;
		}
		JToggleButton tbButton = ActionUtils.createToggleButton(this);
		this.putValue(JToggleButton.class.getName(), tbButton);
		return tbButton;
	}

	/**
	 * For example, when the edit cell has code 4, only the right alignment button is pressed.
	 */
	public void updateStyle(Style style) {
		((JToggleButton) this.getToolBarComponent()).setSelected(style.getHorizontalAlignment() == this.getAlignment());
	}
}
