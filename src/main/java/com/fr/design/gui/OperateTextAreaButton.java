package com.fr.design.gui;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextArea;

/**
 * A button that types its text into a text area: the text replaces the selection, or goes in at
 * the caret, and the focus goes back to the text area.
 */
public class OperateTextAreaButton extends JButton {

	public OperateTextAreaButton(final String operateText, final JTextArea textArea) {
		super(operateText);
		// Narrow side margins keep buttons with short texts small.
		this.setMargin(new Insets(0, 2, 0, 2));
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				textArea.replaceSelection(operateText);
				// Focus goes back so typing continues in the area.
				textArea.requestFocus();
			}
		});
	}
}
