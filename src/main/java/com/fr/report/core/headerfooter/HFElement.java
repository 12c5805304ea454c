package com.fr.report.core.headerfooter;

import java.awt.geom.Dimension2D;
import java.io.Serializable;

/**
 * One element of a header or footer list (text, date, page number, image, line break). The
 * header/footer lays the elements out one after the other by their sizes.
 */
public abstract class HFElement implements Cloneable, Serializable {

	/**
	 * The room this element takes when laid out.
	 */
	public abstract Dimension2D getSize();

	/**
	 * Shallow copy: fields such as ImageHFElement's image are shared with the clone.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
