package com.fr.report.core.headerfooter;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * Paints one header/footer element at the place the header/footer layout gives it.
 */
public interface HFPaintable extends Serializable {

	/**
	 * The element painted.
	 */
	public HFElement getHFElement();

	/**
	 * Sets the top-left corner to paint at, in header/footer coordinates.
	 */
	public void setPaintLocation(Point2D paintLocation);

	/**
	 * Paints the element at its paint location.
	 */
	public void paint(Graphics2D g2d);
}
