package com.fr.chart.style;

import java.awt.Color;

/**
 * The style of a chart whose plot has a value scale, and so grid lines across it at the ticks:
 * category, scatter, radar and stock charts.
 */
public abstract class PlotableStyle extends ChartStyle {
	// grid lines; style 0 draws none
	private int plotGridLineStyle = 1;
	/**
	 * The grid style and Color need no deep copy, so this class leaves clone to ChartStyle.
	 */
	private Color plotGridLineColor = Color.lightGray;

	protected PlotableStyle() {
		super();
	}

	public int getPlotGridLineStyle() {
		return plotGridLineStyle;
	}

	public void setPlotGridLineStyle(int plotGridLineStyle) {
		this.plotGridLineStyle = plotGridLineStyle;
	}

	public Color getPlotGridLineColor() {
		return plotGridLineColor;
	}

	public void setPlotGridLineColor(Color plotGridLineColor) {
		this.plotGridLineColor = plotGridLineColor;
	}
}
