package com.fr.design.actions.core;

import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui.ToolBarToggleButton;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Helpers shared by the designer's actions.
 */
public class ActionUtils {

	/**
	 * Enables the action only while the designer has a selected report frame.
	 */
	public static void checkContainReportEnabled(Action action) {
		// The state is set as of this call only. update() has to call it again when the designer
		// changes.
		action.setEnabled(DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame()) != null);
	}

	/**
	 * Enables the action only while the selected report frame has a cell selection (a selected
	 * float element leaves none).
	 */
	public static void checkCellSelectionEnabled(Action action) {
		checkContainReportEnabled(action);
		// Short-circuit: the frame is looked up again only when one was found, so it is not null
		// here.
		if (action.isEnabled()
				&& DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame()).getReportPane().getCellSelection() == null) {
			action.setEnabled(false);
		}
	}

	/**
	 * A fixed-size toolbar toggle button showing the action's small icon, with its name as
	 * tooltip. Pressing it performs the action, and the button follows the action's enabled
	 * state.
	 */
	public static JToggleButton createToggleButton(final Action action) {
		final ToolBarToggleButton toggleButton = new ToolBarToggleButton((Icon) action.getValue(Action.SMALL_ICON));
		toggleButton.setToolTipText((String) action.getValue(Action.NAME));
		// Initial state only; the listener below keeps it in step afterwards.
		toggleButton.setEnabled(action.isEnabled());
		// Pressing the button calls the action's actionPerformed.
		toggleButton.addActionListener(action);
		// The listener holds the button, so the button lives as long as the action does.
		action.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Only the enabled state is followed; changes of name or icon do not reach the
				// button.
				if ("enabled".equals(evt.getPropertyName())) {
					toggleButton.setEnabled(action.isEnabled());
				}
			}
		});
		return toggleButton;
	}
}
