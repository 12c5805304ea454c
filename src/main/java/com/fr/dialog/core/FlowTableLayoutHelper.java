package com.fr.dialog.core;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lays out rows of "label: component" like a table: each row is a left-aligned flow, and
 * adjustLabelWidth gives every label the width of the widest one so the components line up.
 */
public class FlowTableLayoutHelper {

	/**
	 * Every label made by createLabelFlowPane, kept for adjustLabelWidth.
	 */
	private List labelList = new ArrayList();

	public FlowTableLayoutHelper() {
	}

	public Component createLabelFlowPane(String text, JComponent comp) {
		JPanel flowPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		JLabel label = new JLabel(text);
		labelList.add(label);
		flowPane.add(label);
		flowPane.add(comp);
		return flowPane;
	}

	/**
	 * Call once every row has been made.
	 */
	public void adjustLabelWidth() {
		int maxWidth = 0;
		for (int i = 0; i < labelList.size(); i++) {
			// With no rows the width stays 0 and nothing changes.
			maxWidth = Math.max(maxWidth, ((JLabel) labelList.get(i)).getPreferredSize().width);
		}
		for (int i = 0; i < labelList.size(); i++) {
			JLabel label = (JLabel) labelList.get(i);
			// A label then keeps this fixed width, so calling again can widen the labels but never
			// narrow them.
			label.setPreferredSize(new Dimension(maxWidth, label.getPreferredSize().height));
		}
	}
}
