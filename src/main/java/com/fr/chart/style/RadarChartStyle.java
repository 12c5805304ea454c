/*
 * Holds the radar plot settings on top of the grid-line settings of PlotableStyle: the spoke axis,
 * whether each series polygon is filled and how opaquely, and its outline and markers. Clone adds
 * a copy of the axis to the inherited copy.
 */
package com.fr.chart.style;

import com.fr.chart.axis.RadarAxis;

/**
 * Radar chart: one spoke per category, each series a polygon through its values, outlined,
 * marked and optionally filled at the given opacity.
 */
public class RadarChartStyle extends PlotableStyle {
	private RadarAxis radarAxis = new RadarAxis();

	private boolean isFilled = false;
	// opacity of the fill, 0 to 1
	private float alpha = 0.5f;
	private boolean isShowLine = true;
	private boolean isShowMarker = true;
	private int markerSize = 5;

	public RadarChartStyle() {
		super();
	}

	public RadarAxis getRadarAxis() {
		return radarAxis;
	}

	public void setRadarAxis(RadarAxis radarAxis) {
		this.radarAxis = radarAxis;
	}

	public boolean isFilled() {
		return isFilled;
	}

	public void setFilled(boolean isFilled) {
		this.isFilled = isFilled;
	}

	public float getAlpha() {
		return alpha;
	}

	/**
	 * The value is stored as given, with no check against the 0 to 1 range.
	 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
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
		RadarChartStyle newStyle = (RadarChartStyle) super.clone();
		// The axis gets its own clone, so changing the copy's axis leaves this style's axis alone;
		// a null axis stays null.
		if (radarAxis != null) {
			newStyle.radarAxis = (RadarAxis) radarAxis.clone();
		}
		return newStyle;
	}
}
