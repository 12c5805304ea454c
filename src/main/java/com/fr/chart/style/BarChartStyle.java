package com.fr.chart.style;

import java.awt.Color;

/**
 * Bar chart: one bar per series and category, flat or 3D, each with an optional border.
 */
public class BarChartStyle extends CategoryChartStyle {
	/**
	 * Only a flag pair and an immutable Color are added here, so the clone inherited from
	 * CategoryChartStyle copies this style in full.
	 */
	private boolean is3D = false;
	private boolean isDrawBorder = true;
	private Color borderLineColor = Color.black;

	public BarChartStyle() {
		super();
	}

	public boolean is3D() {
		return is3D;
	}

	public void set3D(boolean is3D) {
		this.is3D = is3D;
	}

	public boolean isDrawBorder() {
		return isDrawBorder;
	}

	public void setDrawBorder(boolean isDrawBorder) {
		this.isDrawBorder = isDrawBorder;
	}

	public Color getBorderLineColor() {
		return borderLineColor;
	}

	public void setBorderLineColor(Color borderLineColor) {
		this.borderLineColor = borderLineColor;
	}
}
