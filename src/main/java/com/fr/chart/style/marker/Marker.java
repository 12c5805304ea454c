package com.fr.chart.style.marker;

import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * The mark drawn at each data point of a line, scatter, radar or stock chart. It paints with the
 * paint already set on the graphics.
 */
public abstract class Marker implements Cloneable, Serializable {

	/**
	 * Paints the mark at a point.
	 * @param g2d the graphics to paint on
	 * @param x x of the data point
	 * @param y y of the data point
	 * @param size the marker size
	 */
	public abstract void paint(Graphics2D g2d, double x, double y, double size);

	/**
	 * Public so that styles can clone their marker, since Object.clone is protected; markers
	 * without state need only this shallow copy.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
