/*
 * Keeps a size as two doubles behind the Dimension2D accessors, so fractions of a pixel are not
 * lost; equals accepts any Dimension2D whose width and height match exactly.
 */
package com.fr.cell.core;

import java.awt.geom.Dimension2D;
import java.io.Serializable;

/**
 * Dimension2D with double width and height.
 */
public class DoubleDimension2D extends Dimension2D implements Serializable {

	private double width;
	private double height;

	public DoubleDimension2D(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Dimension2D)) {
			return false;
		}
		Dimension2D d = (Dimension2D) obj;
		return width == d.getWidth() && height == d.getHeight();
	}

	public int hashCode() {
		// The two bit patterns are XORed and the cast keeps the low 32 bits, so any size whose
		// width equals its height hashes to 0.
		return (int) (Double.doubleToLongBits(width) ^ Double.doubleToLongBits(height));
	}
}
