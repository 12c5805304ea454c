package com.fr.design.gui;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A caption: a label at the left edge of the pane, as a title above a group of controls.
 */
public class AlignmentPane extends JPanel {

	public AlignmentPane(String text) {
		// Zero gaps put the label flush at the top left, with no padding.
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		this.add(new JLabel(text));
	}
}
