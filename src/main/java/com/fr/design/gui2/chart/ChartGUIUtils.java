/*
 * Maps a chart style to the icon shown for it, loading a PNG from the classpath for each of seven
 * style families and falling back to a blank icon for anything else.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.GUIConstants;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.chart.style.RadarChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.chart.style.XYScatterChartStyle;
import com.fr.util.Utils;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ChartGUIUtils {
	/**
	 * The instanceof tests run in order, so a subclass of a listed style gets its parent's icon.
	 * The image is read again on every call with nothing cached, and null or any unlisted style
	 * yields the blank icon.
	 */
	public static Icon getStyleImageIcon(ChartStyle chartStyle) {
		if (chartStyle instanceof BarChartStyle) {
			return new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/barStyle.png"));
		} else if (chartStyle instanceof LineChartStyle) {
			return new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/lineStyle.png"));
		} else if (chartStyle instanceof AreaChartStyle) {
			return new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/areaStyle.png"));
		} else if (chartStyle instanceof PieChartStyle) {
			return new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/pieStyle.png"));
		} else if (chartStyle instanceof XYScatterChartStyle) {
			return new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/xyScatterStyle.png"));
		} else if (chartStyle instanceof RadarChartStyle) {
			return new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/radarStyle.png"));
		} else if (chartStyle instanceof StockChartStyle) {
			return new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/stockStyle.png"));
		}

		return GUIConstants.getBlankIcon();
	}

}
