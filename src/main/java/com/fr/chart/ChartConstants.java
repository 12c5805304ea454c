package com.fr.chart;

/**
 * Values shared by the chart plots while they paint.
 */
public class ChartConstants {
	/**
	 * The step a date value axis is moved back by, so that the earliest date does not sit on the
	 * axis origin. PlotUtil sets it each time it builds a date axis, and CategoryPlot adds it to
	 * the date values it draws against that axis.
	 */
	public static double addForDateStart = 0;
}
