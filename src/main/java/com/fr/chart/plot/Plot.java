package com.fr.chart.plot;

import com.fr.data.ChartData;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * The plot area of a chart: paints the data of a chart into the bounds left after the title and
 * legend. PlotFactory chooses the kind from the chart style.
 */
public interface Plot {
	/**
	 * Paints the data into the given bounds.
	 * @param g the graphics to paint on
	 * @param plotBounds the area of the plot
	 * @param chartData the data to paint
	 */
	public void paint(Graphics2D g, Rectangle2D plotBounds, ChartData chartData);
}
