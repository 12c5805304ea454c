/*
 * Picks the plot class from the runtime type of the descriptor's chart style and hands the same
 * descriptor to the new plot, so it draws with that style. Category, pie, scatter, radar and stock
 * styles each map to their own plot.
 */
package com.fr.chart.plot;

import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.CategoryChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.chart.style.RadarChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.chart.style.XYScatterChartStyle;

/**
 * 生成Plot的工厂，根据ChartDescriptor生成Plot
 */
public class PlotFactory {

	public static Plot createPlot(ChartDescriptor chartDescriptor) {
		ChartStyle chartStyle = chartDescriptor.getChartStyle();
		if ( chartStyle instanceof CategoryChartStyle) {
			return new CategoryPlot(chartDescriptor);
		} else if ( chartStyle instanceof PieChartStyle ) {
			return new PiePlot(chartDescriptor);
		} else if ( chartStyle instanceof XYScatterChartStyle ) {
			return new XYScatterPlot(chartDescriptor);
		} else if ( chartStyle instanceof RadarChartStyle ) {
			return new RadarPlot(chartDescriptor);
		} else  if ( chartStyle instanceof StockChartStyle) {
			return new StockPlot(chartDescriptor);
		} else {
			// Any other style, including a null one, falls back to a category plot.
			return new CategoryPlot(chartDescriptor);
		}
	}
}
