package com.fr.report.write;

import com.fr.base.Style;

import java.awt.Graphics;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * A note pinned to a cell or a report. It paints its own mark over the cell and is stored in the
 * template by its class name, so an implementation needs a public constructor without arguments.
 */
public interface Note extends Cloneable, Serializable {

	/**
	 * Paints the mark of the note over a cell of the given size.
	 */
	public void paint(Graphics g, double width, double height, Style style);

	/**
	 * Must read exactly what writeXML writes. Keep the two formats in step.
	 */
	public void readXML(Element element);

	public void writeXML(PrintWriter writer);

	/**
	 * Redeclared public so that callers holding only a Note can copy it. Object.clone is
	 * protected.
	 */
	public Object clone() throws CloneNotSupportedException;
}
