package com.fr.report.core.paint;

import com.fr.base.Style;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * Something painted on a ReportPage: a cell or a float element at its place on the page.
 *
 * @see AbstractPaintElement
 */
public interface PaintElement extends Serializable {

	/**
	 * The part of the element that is visible on this page, or null when it is not clipped.
	 */
	public Rectangle2D getClipRectangle();

	/**
	 * The style the element is painted with.
	 */
	public Style getStyle();

	/**
	 * Paints the element on the page's graphics.
	 */
	public void paint(Graphics2D g2d);
}
