package com.fr.design.core.componenteditor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * An editor of one parameter value, of one kind: text, number, date or boolean.
 */
public abstract class Editor extends JPanel {

	public Editor() {
		// Each subclass adds its one field at CENTER, so the field fills the editor.
		this.setLayout(new BorderLayout());
	}

	/**
	 * The value edited, of the editor's kind.
	 */
	public abstract Object getValue();

	/**
	 * Shows a value; a value of another kind is converted from its text where possible.
	 */
	public abstract void setValue(Object value);
}
