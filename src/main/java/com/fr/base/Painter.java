package com.fr.base;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * A cell or float element value that paints itself, such as a chart, a shape or a form object.
 */
public interface Painter extends XMLObject, Cloneable, Serializable {
	/**
	 * Paints into the area (0, 0, width, height) of the graphics.
	 *
	 * @param g the graphics.
	 * @param width the width of the area.
	 * @param height the height of the area.
	 * @param style the style of the cell or element, may be null.
	 */
	public void paint(Graphics g, double width, double height, Style style);

	/**
	 * Redeclared public so a painter can be copied through this interface, since Object.clone is
	 * protected.
	 */
	public Object clone() throws CloneNotSupportedException;
}
