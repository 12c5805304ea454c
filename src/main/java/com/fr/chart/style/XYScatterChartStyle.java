/*
 * Holds the scatter plot settings on top of PlotableStyle's grid lines: a value axis for x as well
 * as for y, and the line and marker switches and marker size used for each series. Clone copies
 * both axes into the new style.
 */
package com.fr.chart.style;

import com.fr.chart.axis.ValueAxis;

/**
 * XY scatter chart: the x labels read as numbers on a value x axis, each series drawn as markers,
 * optionally joined by a line.
 */
public class XYScatterChartStyle extends PlotableStyle {
	private ValueAxis xAxis = new ValueAxis();
	private ValueAxis yAxis = new ValueAxis();

	private boolean isShowLine = true;
	private boolean isShowMarker = true;
	private int markerSize = 5;

	public XYScatterChartStyle() {
		super();
	}

	public ValueAxis getXAxis() {
		return xAxis;
	}

	public void setXAxis(ValueAxis xAxis) {
		this.xAxis = xAxis;
	}

	public ValueAxis getYAxis() {
		return yAxis;
	}

	public void setYAxis(ValueAxis yAxis) {
		this.yAxis = yAxis;
	}

	public boolean isShowLine() {
		return isShowLine;
	}

	public void setShowLine(boolean isShowLine) {
		this.isShowLine = isShowLine;
	}

	public boolean isShowMarker() {
		return isShowMarker;
	}

	public void setShowMarker(boolean isShowMarker) {
		this.isShowMarker = isShowMarker;
	}

	public int getMarkerSize() {
		return markerSize;
	}

	public void setMarkerSize(int markerSize) {
		this.markerSize = markerSize;
	}

	public Object clone() throws CloneNotSupportedException {
		// Each axis is cloned on its own, so even if x and y share one instance in this style, the
		// copy ends up with two separate axes.
		XYScatterChartStyle newStyle = (XYScatterChartStyle) super.clone();
		if (xAxis != null) {
			newStyle.xAxis = (ValueAxis) xAxis.clone();
		}
		if (yAxis != null) {
			newStyle.yAxis = (ValueAxis) yAxis.clone();
		}
		return newStyle;
	}
}
