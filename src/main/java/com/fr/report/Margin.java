package com.fr.report;

import java.io.Serializable;

/**
 * Page margins in inches. The defaults are 0.47 at top and bottom and 0.75 at left and right;
 * AbstractReport.writeXML leaves a Margin with exactly these values out of the template.
 */
public class Margin implements Cloneable, Serializable {
	/**
	 * Defaults: 0.47 inch top and bottom, 0.75 inch left and right.
	 */
	private double top = 0.47;
	private double left = 0.75;
	private double bottom = 0.47;
	private double right = 0.75;

	public Margin() {
	}

	public double getTop() {
		return top;
	}

	public void setTop(double top) {
		this.top = top;
	}

	public double getLeft() {
		return left;
	}

	public void setLeft(double left) {
		this.left = left;
	}

	public double getBottom() {
		return bottom;
	}

	public void setBottom(double bottom) {
		this.bottom = bottom;
	}

	public double getRight() {
		return right;
	}

	public void setRight(double right) {
		this.right = right;
	}

	/**
	 * All fields are primitive doubles, so the shallow copy is fully independent.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
