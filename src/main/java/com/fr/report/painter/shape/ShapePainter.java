package com.fr.report.painter.shape;

import com.fr.base.Painter;

import java.awt.Shape;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A painter that draws a shape, such as a line, a rectangle or an oval, filled with the
 * background of the style and outlined in its font color.
 */
public interface ShapePainter extends Painter {

	/**
	 * Returns the shape fitted into (0, 0, width, height).
	 */
	public Shape getShape(double width, double height);

	/**
	 * Must read exactly what writeXML writes, so that a shape's settings survive saving the
	 * template.
	 */
	public void readXML(Element element);

	public void writeXML(PrintWriter writer);
}
