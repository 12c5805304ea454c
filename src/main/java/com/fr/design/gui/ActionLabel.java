package com.fr.design.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * A label shown as a link, blue and underlined with a hand cursor; clicking it runs its action
 * listener.
 */
public class ActionLabel extends JLabel {
	private ActionListener actionListener;

	public ActionLabel(String text) {
		// The text is placed inside HTML, so markup in it is rendered rather than shown as typed.
		super("<html><u>" + text + "</u></html>");
		this.setForeground(Color.blue);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// With no listener set, a click does nothing.
				if (actionListener != null) {
					// The command is getText(), which is the HTML-wrapped text, e.g.
					// "<html><u>Open</u></html>".
					actionListener.actionPerformed(new ActionEvent(ActionLabel.this, ActionEvent.ACTION_PERFORMED, getText()));
				}
			}
		});
	}

	/**
	 * The listener run on a click; it replaces the one set before.
	 */
	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}
}
