package com.fr.chart.axis;

import com.fr.base.FRFont;
import com.fr.chart.Title;

import java.awt.Color;
import java.io.Serializable;
import java.text.Format;

/**
 * An axis of a chart: its line, tick marks, labels and title. The designer's axis panes and the
 * chart XML read and write an axis through these members.
 */
public interface Axis extends Cloneable, Serializable {
	/**
	 * The title shown beside the axis.
	 */
	public Title getTitle();

	/**
	 * Replaces the whole title.
	 */
	public void setTitle(Title title);

	/**
	 * The colour of the axis line and its tick marks.
	 */
	public Color getAxisLineColor();

	public void setAxisLineColor(Color axisLineColor);

	/**
	 * Whether the tick labels are shown.
	 */
	public boolean isLabelVisible();

	public void setLabelVisible(boolean labelVisible);

	/**
	 * The font of the tick labels.
	 */
	public FRFont getLabelFont();

	public void setLabelFont(FRFont labelFont);

	/**
	 * The rotation of the tick labels, in degrees.
	 */
	public int getLabelRotation();

	/**
	 * Degrees, the same unit getLabelRotation returns.
	 */
	public void setLabelRotation(int labelRotation);

	/**
	 * The format of the tick labels; null leaves them unformatted.
	 */
	public Format getLabelFormat();

	/**
	 * Null clears the format, so the labels are drawn unformatted.
	 */
	public void setLabelFormat(Format labelFormat);

	/**
	 * The kind of tick marks: 0 none, 1 inside, 2 outside, 3 crossing the axis line.
	 */
	public int getTickMarkType();

	/**
	 * Takes the same codes, 0 to 3, that getTickMarkType returns.
	 */
	public void setTickMarkType(int tickMarkType);
}
