package com.fr.chart.style;

import java.awt.Color;

/**
 * Area chart: the area under the line of a series filled with the series' colour, at the given
 * opacity.
 */
public class AreaChartStyle extends CategoryChartStyle {
	// opacity of the fill, 0 to 1
	private float alpha = 0.5f;
	/**
	 * The border is drawn in borderLineColor only while this is true.
	 */
	private boolean isDrawBorder = true;
	private Color borderLineColor = Color.black;

	public AreaChartStyle() {
		super();
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		// Not clamped here; keeping it within 0 to 1 is left to the caller.
		this.alpha = alpha;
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
