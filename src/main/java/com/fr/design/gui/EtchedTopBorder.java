package com.fr.design.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * An etched line along the top edge only, to set a titled group apart without a box around it.
 */
public class EtchedTopBorder extends AbstractBorder {

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color background = c.getBackground();
		// A darker line over a brighter one looks engraved; both derive from the component's
		// background, so they fit any background.
		g.setColor(background.darker());
		g.drawLine(x, y, x + width - 1, y);
		g.setColor(background.brighter());
		g.drawLine(x, y + 1, x + width - 1, y + 1);
	}

	public Insets getBorderInsets(Component c) {
		// Two pixels high, one for each line drawn.
		return new Insets(2, 0, 0, 0);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(2, 0, 0, 0);
		return insets;
	}
}
