package com.fr.base.background;

import java.awt.Graphics;
import java.awt.Shape;
import java.io.Serializable;

/**
 * The background of a cell, a report page, a chart or a float element.
 */
public abstract class Background implements Cloneable, Serializable {
	/**
	 * Fill the shape with this background.
	 */
	public abstract void paint(Graphics g, Shape shape);

	public Object clone() throws CloneNotSupportedException {
		// A shallow copy, so subclasses share their color or image with the clone.
		return super.clone();
	}
}
