package com.fr.base.background;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

/**
 * A background of one plain color.
 */
public class ColorBackground extends Background {
	private Color color;

	public ColorBackground(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Fill the shape with the color; a null color paints nothing. The paint of the graphics is
	 * restored afterwards.
	 */
	public void paint(Graphics g, Shape shape) {
		if (color == null) {
			return;
		}
		Graphics2D g2d = (Graphics2D)g;
		// Restoring the old paint keeps this fill from changing what the caller paints next.
		Paint oldPaint = g2d.getPaint();
		g2d.setPaint(color);
		g2d.fill(shape);
		g2d.setPaint(oldPaint);
	}

	public boolean equals(Object object) {
		if (!(object instanceof ColorBackground)) {
			return false;
		}
		Color newColor = ((ColorBackground)object).getColor();
		// Two null colors are equal, which matches the zero hash code below.
		return color == null ? newColor == null : color.equals(newColor);
	}

	public int hashCode() {
		return color == null ? 0 : color.hashCode();
	}
}
