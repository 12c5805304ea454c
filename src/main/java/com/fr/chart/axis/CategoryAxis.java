package com.fr.chart.axis;

/**
 * The axis of the categories (the x labels of the chart data). The plot passes it one label per
 * category and it spreads them evenly along its length.
 */
public class CategoryAxis extends AbstractAxis {

	public CategoryAxis() {
		// All behaviour comes from AbstractAxis.
		super();
	}
}
