package com.fr.chart.core;

import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.marker.CircleFilledMarker;
import com.fr.chart.style.marker.CircleMarker;
import com.fr.chart.style.marker.CrossMarker;
import com.fr.chart.style.marker.DowJonesMarker;
import com.fr.chart.style.marker.Marker;
import com.fr.chart.style.marker.MinusSignMarker;
import com.fr.chart.style.marker.NullMarker;
import com.fr.chart.style.marker.PlusSignMarker;
import com.fr.chart.style.marker.SquareFilledMarker;
import com.fr.chart.style.marker.SquareMarker;
import com.fr.chart.style.marker.StarMarker;
import com.fr.chart.style.marker.TriangleMarker;
import com.fr.chart.style.marker.XMarker;

import java.awt.Color;

/**
 * Defaults of the chart descriptor and the choices the designer offers for them.
 */
public class ChartCoreConstants {
	/**
	 * Default fill colours of the series (or of the slices of a pie), by index; an index past
	 * the end starts over from the first.
	 */
	public static final Color[] CHART_COLOR_ARRAY = new Color[] {
		new Color(0x4F81BD), new Color(0xC0504D), new Color(0x9BBB59), new Color(0x8064A2),
		new Color(0x4BACC6), new Color(0xF79646), new Color(0x2C4D75), new Color(0x772C2A),
		new Color(0x5F7530), new Color(0x4D3B62), new Color(0x276A7C), new Color(0xB65708)
	};

	/**
	 * Default markers of the series of line, scatter and radar charts, by index; an index past
	 * the end starts over from the first.
	 */
	public static final Marker[] LINE_MARKER_ARRAY = new Marker[] {
		new SquareFilledMarker(), new CircleFilledMarker(), new TriangleMarker(), new XMarker(),
		new StarMarker(), new CircleMarker(), new SquareMarker(), new PlusSignMarker(),
		new CrossMarker()
	};

	/**
	 * The markers a series can be given in the designer, the null marker (no mark) first.
	 */
	public static final Marker[] LINE_MARKER_ARRAY2 = new Marker[] {
		new NullMarker(), new SquareFilledMarker(), new CircleFilledMarker(), new TriangleMarker(),
		new XMarker(), new StarMarker(), new CircleMarker(), new SquareMarker(),
		new PlusSignMarker(), new CrossMarker()
	};

	/**
	 * The markers offered for the close price of a stock chart.
	 */
	public static final Marker[] MarkerArray = new Marker[] {
		new DowJonesMarker(), new MinusSignMarker(), new NullMarker(), new SquareFilledMarker(),
		new CircleFilledMarker(), new TriangleMarker(), new XMarker(), new StarMarker(),
		new CircleMarker(), new SquareMarker(), new PlusSignMarker(), new CrossMarker()
	};

	/**
	 * The style of a chart descriptor that has none set.
	 */
	public static final ChartStyle DEFAULT_CHART_CHART_STYLE = new BarChartStyle();
}
