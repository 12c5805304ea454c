package com.fr.design.gui.outlookbar;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * A pane shown in a JMultiSplitPane. Its priority places it: panes with a lower priority come
 * first. Its toggle button shows whether the pane is in the split pane.
 */
public class JSplitComponent extends JComponent {
	/**
	 * The default priority is 0; a pane already shown does not move when its priority changes,
	 * since the order is set only when it is added.
	 */
	private int priority = 0;
	/**
	 * May be null; JMultiSplitPane checks before using it.
	 */
	private VJToggleButton toggleButton;

	public JSplitComponent() {
		setLayout(new BorderLayout());
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public VJToggleButton getToggleButton() {
		return toggleButton;
	}

	public void setToggleButton(VJToggleButton toggleButton) {
		this.toggleButton = toggleButton;
	}
}
