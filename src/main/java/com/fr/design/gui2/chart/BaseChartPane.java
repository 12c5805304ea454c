package com.fr.design.gui2.chart;

import com.fr.chart.Chart;
import com.fr.dialog.core.BasePane;

/**
 * Base of the panes that edit the style of one kind of chart (bar, line, pie ...). The chart
 * define pane shows the pane matching the chart's style, fills it with populate and writes it
 * back to the chart with update.
 */
public abstract class BaseChartPane extends BasePane {

	/**
	 * Shows the chart, which update later changes.
	 */
	public abstract void populate(Chart chart);

	/**
	 * Writes the pane back to the chart given to populate.
	 */
	public abstract void update();
}
