package com.fr.design.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A one-pixel line of the given color along the top edge only, for titled groups.
 */
public class LineTopBorder extends AbstractBorder {
	private Color lineColor;

	public LineTopBorder(Color lineColor) {
		this.lineColor = lineColor;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(lineColor);
		// Top row only; width - 1 is the last pixel inside the border.
		g.drawLine(x, y, x + width - 1, y);
	}

	public Insets getBorderInsets(Component c) {
		// One pixel, the height of the drawn line.
		return new Insets(1, 0, 0, 0);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(1, 0, 0, 0);
		return insets;
	}
}
