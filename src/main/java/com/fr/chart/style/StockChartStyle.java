/*
 * Holds every setting a stock plot draws with: the sub type that picks which series are read, the
 * category axis and two value axes, the volume bars, the high-low line, the close line and marker,
 * and the up and down open-close bars. Each member is a plain getter and setter over one field.
 * Clone adds copies of the mutable axes, backgrounds and marker to the copy ChartStyle makes of
 * the inherited value and plot-area settings.
 */
package com.fr.chart.style;

import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.chart.axis.CategoryAxis;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.style.marker.DowJonesMarker;
import com.fr.chart.style.marker.Marker;

import java.awt.Color;

/**
 * Stock chart. The sub type gives the series the data must have, in order:
 * 0 high, low, close; 1 open, high, low, close; 2 volume, high, low, close;
 * 3 volume, open, high, low, close. Volume is measured on the Y axis and the prices of the
 * volume types on the Y2 axis.
 */
public class StockChartStyle extends PlotableStyle {
	/**
	 * Takes one of the four codes listed for the class, and the setter stores it as given without
	 * a check. Sub types 2 and 3 are the ones with a volume series, which is what moves the prices
	 * onto the Y2 axis.
	 */
	private int subType = 0;

	/**
	 * These axes belong to this class alone, since it extends PlotableStyle directly rather than
	 * CategoryChartStyle; with a volume sub type, yAxis carries the volume scale and y2Axis the
	 * prices.
	 */
	private CategoryAxis xAxis = new CategoryAxis();
	private ValueAxis yAxis = new ValueAxis();
	private ValueAxis y2Axis = new ValueAxis();

	// volume bars
	private Background volumeBarBackground = new ColorBackground(Color.gray);
	/**
	 * Border line style of each volume bar, 1 by default; only sub types 2 and 3 have a volume
	 * series to draw these bars for.
	 */
	private int volumeBarBorderLineStyle = 1;
	private Color volumeBarBorderLineColor = Color.black;

	// line from the high price to the low price; style 0 draws none
	private int highLowLineStyle = 1;
	private Color highLowLineColor = Color.black;

	// line joining the close prices; style 0 draws none
	private int closeLineStyle = 0;
	private Color closeLineColor = Color.black;
	// mark of the close price
	private Marker closeMarker = new DowJonesMarker();
	private Color closeMarkerColor = Color.black;
	/**
	 * Marker.paint takes the size as an argument and paints with whatever paint the graphics
	 * already holds, so the marker's size and color are kept here beside it rather than inside the
	 * marker.
	 */
	private int closeMarkerSize = 5;

	// open-close bar of a day that closes above its open
	private Background upBarBackground = new ColorBackground(Color.white);
	/**
	 * The up and down bars differ only in their defaults: a white fill for a rising day and a
	 * black fill for a falling or flat one, both with black borders of style 1.
	 */
	private int upBarBorderLineStyle = 1;
	private Color upBarBorderLineColor = Color.black;

	// open-close bar of a day that closes at or below its open
	private Background downBarBackground = new ColorBackground(Color.black);
	private int downBarBorderLineStyle = 1;
	private Color downBarBorderLineColor = Color.black;

	public StockChartStyle() {
		super();
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public CategoryAxis getXAxis() {
		return xAxis;
	}

	public void setXAxis(CategoryAxis xAxis) {
		this.xAxis = xAxis;
	}

	public ValueAxis getYAxis() {
		return yAxis;
	}

	public void setYAxis(ValueAxis yAxis) {
		this.yAxis = yAxis;
	}

	public ValueAxis getY2Axis() {
		return y2Axis;
	}

	public void setY2Axis(ValueAxis y2Axis) {
		this.y2Axis = y2Axis;
	}

	public Background getVolumeBarBackground() {
		return volumeBarBackground;
	}

	public void setVolumeBarBackground(Background volumeBarBackground) {
		this.volumeBarBackground = volumeBarBackground;
	}

	public int getVolumeBarBorderLineStyle() {
		return volumeBarBorderLineStyle;
	}

	public void setVolumeBarBorderLineStyle(int volumeBarBorderLineStyle) {
		this.volumeBarBorderLineStyle = volumeBarBorderLineStyle;
	}

	public Color getVolumeBarBorderLineColor() {
		return volumeBarBorderLineColor;
	}

	public void setVolumeBarBorderLineColor(Color volumeBarBorderLineColor) {
		this.volumeBarBorderLineColor = volumeBarBorderLineColor;
	}

	public int getHighLowLineStyle() {
		return highLowLineStyle;
	}

	public void setHighLowLineStyle(int highLowLineStyle) {
		this.highLowLineStyle = highLowLineStyle;
	}

	public Color getHighLowLineColor() {
		return highLowLineColor;
	}

	public void setHighLowLineColor(Color highLowLineColor) {
		this.highLowLineColor = highLowLineColor;
	}

	public int getCloseLineStyle() {
		return closeLineStyle;
	}

	public void setCloseLineStyle(int closeLineStyle) {
		this.closeLineStyle = closeLineStyle;
	}

	public Color getCloseLineColor() {
		return closeLineColor;
	}

	public void setCloseLineColor(Color closeLineColor) {
		this.closeLineColor = closeLineColor;
	}

	public Marker getCloseMarker() {
		return closeMarker;
	}

	public void setCloseMarker(Marker closeMarker) {
		this.closeMarker = closeMarker;
	}

	public Color getCloseMarkerColor() {
		return closeMarkerColor;
	}

	public void setCloseMarkerColor(Color closeMarkerColor) {
		this.closeMarkerColor = closeMarkerColor;
	}

	public int getCloseMarkerSize() {
		return closeMarkerSize;
	}

	public void setCloseMarkerSize(int closeMarkerSize) {
		this.closeMarkerSize = closeMarkerSize;
	}

	public Background getUpBarBackground() {
		return upBarBackground;
	}

	public void setUpBarBackground(Background upBarBackground) {
		this.upBarBackground = upBarBackground;
	}

	public int getUpBarBorderLineStyle() {
		return upBarBorderLineStyle;
	}

	public void setUpBarBorderLineStyle(int upBarBorderLineStyle) {
		this.upBarBorderLineStyle = upBarBorderLineStyle;
	}

	public Color getUpBarBorderLineColor() {
		return upBarBorderLineColor;
	}

	public void setUpBarBorderLineColor(Color upBarBorderLineColor) {
		this.upBarBorderLineColor = upBarBorderLineColor;
	}

	public Background getDownBarBackground() {
		return downBarBackground;
	}

	public void setDownBarBackground(Background downBarBackground) {
		this.downBarBackground = downBarBackground;
	}

	public int getDownBarBorderLineStyle() {
		return downBarBorderLineStyle;
	}

	public void setDownBarBorderLineStyle(int downBarBorderLineStyle) {
		this.downBarBorderLineStyle = downBarBorderLineStyle;
	}

	public Color getDownBarBorderLineColor() {
		return downBarBorderLineColor;
	}

	public void setDownBarBorderLineColor(Color downBarBorderLineColor) {
		this.downBarBorderLineColor = downBarBorderLineColor;
	}

	/**
	 * Axes, bar backgrounds and the close marker are cloned with the style.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone runs ChartStyle.clone, which has already copied the values format, font and
		// backgrounds. Each step below replaces one more shared reference with its own copy, and a
		// null field stays null. The ints are copied by value, and the colors stay shared since
		// java.awt.Color is immutable.
		StockChartStyle newStyle = (StockChartStyle) super.clone();
		if (xAxis != null) {
			newStyle.xAxis = (CategoryAxis) xAxis.clone();
		}
		if (yAxis != null) {
			newStyle.yAxis = (ValueAxis) yAxis.clone();
		}
		if (y2Axis != null) {
			newStyle.y2Axis = (ValueAxis) y2Axis.clone();
		}
		if (volumeBarBackground != null) {
			newStyle.volumeBarBackground = (Background) volumeBarBackground.clone();
		}
		if (upBarBackground != null) {
			newStyle.upBarBackground = (Background) upBarBackground.clone();
		}
		if (downBarBackground != null) {
			newStyle.downBarBackground = (Background) downBarBackground.clone();
		}
		if (closeMarker != null) {
			newStyle.closeMarker = (Marker) closeMarker.clone();
		}
		return newStyle;
	}
}
