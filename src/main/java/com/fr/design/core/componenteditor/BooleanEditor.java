package com.fr.design.core.componenteditor;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;

/**
 * Edits a boolean with a check box.
 */
public class BooleanEditor extends Editor {
	private JCheckBox checkBox;

	public BooleanEditor() {
		checkBox = new JCheckBox();
		this.add(checkBox, BorderLayout.CENTER);
	}

	public Object getValue() {
		return Boolean.valueOf(checkBox.isSelected());
	}

	/**
	 * Ticked for true, or for the text "true" in any case.
	 */
	public void setValue(Object value) {
		// Null and any other text, such as "1" or "yes", leave it unticked.
		checkBox.setSelected(value != null && Boolean.valueOf(value.toString()).booleanValue());
	}
}
