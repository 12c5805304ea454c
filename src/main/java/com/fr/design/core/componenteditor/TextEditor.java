package com.fr.design.core.componenteditor;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * Edits a value as text.
 */
public class TextEditor extends Editor {
	private JTextField textField;

	public TextEditor() {
		textField = new JTextField();
		this.add(textField, BorderLayout.CENTER);
	}

	public Object getValue() {
		// Always a String: whatever type setValue got comes back as text, and null comes back as
		// an empty string.
		return textField.getText();
	}

	/**
	 * Shows the text of the value; null shows nothing.
	 */
	public void setValue(Object value) {
		textField.setText(value == null ? "" : value.toString());
	}
}
