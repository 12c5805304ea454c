/*
 * Holds the settings a pie plot reads on top of the value and plot-area settings inherited from
 * ChartStyle. Each field is a plain value read and written through its getter and setter, and
 * clone adds a copy of the percentages format to the inherited deep copy.
 */
package com.fr.chart.style;

import java.awt.Color;
import java.text.Format;

/**
 * Pie chart: the first series as slices, flat or 3D, with optional values, percentages and
 * category labels beside them.
 */
public class PieChartStyle extends ChartStyle {
	private boolean is3D = false;
	private boolean isShowPercentages = false;
	// format of the percentages; null uses the locale's percent format
	private Format percentagesFormat = null;
	private boolean isShowLabels = false;
	private boolean isDrawBorder = true;
	private Color borderLineColor = Color.black;

	public PieChartStyle() {
		super();
	}

	public boolean is3D() {
		return is3D;
	}

	public void set3D(boolean is3D) {
		this.is3D = is3D;
	}

	public boolean isShowPercentages() {
		return isShowPercentages;
	}

	public void setShowPercentages(boolean isShowPercentages) {
		this.isShowPercentages = isShowPercentages;
	}

	public Format getPercentagesFormat() {
		return percentagesFormat;
	}

	public void setPercentagesFormat(Format percentagesFormat) {
		this.percentagesFormat = percentagesFormat;
	}

	public boolean isShowLabels() {
		return isShowLabels;
	}

	public void setShowLabels(boolean isShowLabels) {
		this.isShowLabels = isShowLabels;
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

	public Object clone() throws CloneNotSupportedException {
		PieChartStyle newStyle = (PieChartStyle) super.clone();
		// A Format is mutable, so the copy gets its own clone of it; a null format stays null in
		// the copy because super.clone copied the reference. The colors need no copy since
		// java.awt.Color is immutable.
		if (percentagesFormat != null) {
			newStyle.percentagesFormat = (Format) percentagesFormat.clone();
		}
		return newStyle;
	}
}
