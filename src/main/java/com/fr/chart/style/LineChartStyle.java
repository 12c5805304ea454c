package com.fr.chart.style;

/**
 * Line chart: the points of a series joined by a line, each point with the series' marker.
 */
public class LineChartStyle extends CategoryChartStyle {
	/**
	 * Only booleans and an int are added, so the inherited clone copies them; CategoryChartStyle
	 * copies the axes.
	 */
	private boolean isShowLine = true;
	private boolean isShowMarker = true;
	private int markerSize = 5;

	public LineChartStyle() {
		super();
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
}
