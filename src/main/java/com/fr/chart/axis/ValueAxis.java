package com.fr.chart.axis;

/**
 * The axis of the values. The plot works out the range and the ticks from the data (see
 * PlotUtil) and passes the tick labels, from the highest value down to the lowest.
 */
public class ValueAxis extends AbstractAxis {

	public ValueAxis() {
		// All behaviour comes from AbstractAxis.
		super();
	}
}
