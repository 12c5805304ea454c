package com.fr.chart.style;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;

import java.awt.Color;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.Format;

/**
 * The style of a chart, or of one series of it: how the data values are shown next to the points
 * and how the plot area is filled and framed. The subclasses add what their kind of plot draws.
 */
public abstract class ChartStyle implements Cloneable, Serializable {
	// values: shown or not, format and text attributes
	private boolean isShowValues = false;
	// The plots print the values through this format; a plain number pattern keeps them readable
	// as numbers.
	private Format valuesFormat = new DecimalFormat("#0.##");
	private int valuesRotation = 0;
	private int valuesBorderStyle = 0;
	private Color valuesBorderColor = Color.black;
	private Background valuesBackground = null;
	/**
	 * Set in the constructor from FRContext, so the context and its default values must exist
	 * before any style is built.
	 */
	private FRFont valuesFRFont;

	// plot area
	private Background plotBackground = new ColorBackground(Color.white);
	private int plotBorderLineStyle = 0;
	private Color plotBorderLineColor = Color.black;

	/**
	 * The values font is the default font of the FRContext.
	 */
	protected ChartStyle() {
		// Read once at construction; the font is not looked up again when the style is drawn.
		valuesFRFont = FRContext.getFRContext().getDefaultValues().getFRFont();
	}

	public boolean isShowValues() {
		return isShowValues;
	}

	public void setShowValues(boolean isShowValues) {
		this.isShowValues = isShowValues;
	}

	/**
	 * The format of the values; null means none.
	 */
	public Format getValuesFormat() {
		return valuesFormat;
	}

	public void setValuesFormat(Format valuesFormat) {
		this.valuesFormat = valuesFormat;
	}

	public int getValuesRotation() {
		return valuesRotation;
	}

	public void setValuesRotation(int valuesRotation) {
		this.valuesRotation = valuesRotation;
	}

	public int getValuesBorderStyle() {
		return valuesBorderStyle;
	}

	public void setValuesBorderStyle(int valuesBorderStyle) {
		this.valuesBorderStyle = valuesBorderStyle;
	}

	public Color getValuesBorderColor() {
		return valuesBorderColor;
	}

	public void setValuesBorderColor(Color valuesBorderColor) {
		this.valuesBorderColor = valuesBorderColor;
	}

	public Background getValuesBackground() {
		return valuesBackground;
	}

	public void setValuesBackground(Background valuesBackground) {
		this.valuesBackground = valuesBackground;
	}

	public FRFont getValuesFRFont() {
		return valuesFRFont;
	}

	public void setValuesFRFont(FRFont valuesFRFont) {
		this.valuesFRFont = valuesFRFont;
	}

	/**
	 * The background of the plot area; null paints none.
	 */
	public Background getPlotBackground() {
		return plotBackground;
	}

	public void setPlotBackground(Background plotBackground) {
		this.plotBackground = plotBackground;
	}

	/**
	 * The line style of the plot frame; 0 draws no frame.
	 */
	public int getPlotBorderLineStyle() {
		return plotBorderLineStyle;
	}

	public void setPlotBorderLineStyle(int plotBorderLineStyle) {
		this.plotBorderLineStyle = plotBorderLineStyle;
	}

	public Color getPlotBorderLineColor() {
		return plotBorderLineColor;
	}

	public void setPlotBorderLineColor(Color plotBorderLineColor) {
		this.plotBorderLineColor = plotBorderLineColor;
	}

	/**
	 * Format, font and backgrounds are cloned, so editing the copy leaves this style alone.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly. Colors are immutable and ints are values, so only
		// the mutable fields below need their own copies.
		ChartStyle newChartStyle = (ChartStyle) super.clone();
		// A DecimalFormat can have its pattern changed in place, so a shared format would let an
		// edit on the copy change this style too.
		if (valuesFormat != null) {
			newChartStyle.valuesFormat = (Format) valuesFormat.clone();
		}
		if (valuesFRFont != null) {
			newChartStyle.valuesFRFont = (FRFont) valuesFRFont.clone();
		}
		if (valuesBackground != null) {
			newChartStyle.valuesBackground = (Background) valuesBackground.clone();
		}
		// The default ColorBackground is cloned as well, so each copy starts with its own plot
		// background.
		if (plotBackground != null) {
			newChartStyle.plotBackground = (Background) plotBackground.clone();
		}
		return newChartStyle;
	}
}
