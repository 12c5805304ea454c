package com.fr.dialog.core;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 面板的基类。
 * <p>
 * A pane with a BorderLayout: subclasses put their top part in createNorthPane and the rest in
 * createCenterPane. Each of the two is made on first use and returned again afterwards.
 */
public abstract class BasePane extends JPanel {

	private JPanel northPane;
	private JPanel centerPane;

	/**
	 * Sets the BorderLayout and a small empty border; call it first in an override.
	 */
	protected void initComponents() {
		// Must run before createNorthPane or createCenterPane. Otherwise they add to the JPanel's
		// default FlowLayout, which ignores the NORTH and CENTER constraints.
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	/**
	 * The pane at the top (BorderLayout.NORTH).
	 */
	public JPanel createNorthPane() {
		if (northPane == null) {
			northPane = new JPanel();
			add(northPane, BorderLayout.NORTH);
		}
		return northPane;
	}

	/**
	 * The pane filling the rest (BorderLayout.CENTER).
	 */
	public JPanel createCenterPane() {
		if (centerPane == null) {
			centerPane = new JPanel();
			add(centerPane, BorderLayout.CENTER);
		}
		return centerPane;
	}
}
