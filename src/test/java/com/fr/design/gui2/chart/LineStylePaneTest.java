/*
 * Checks that LineStylePane takes its state from the last style it was populated with: after a
 * line-only style, populating a marker-only style and updating must give the line off and the
 * marker on.
 */
package com.fr.design.gui2.chart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.chart.style.LineChartStyle;

import org.junit.Test;

public class LineStylePaneTest {

	/** A marker-only style shown after a line-only one is saved as marker only. */
	@Test
	public void markerOnlyStyleAfterLineOnlyStyleKeepsLineOff() {
		LineStylePane pane = new LineStylePane();
		LineChartStyle lineOnly = new LineChartStyle();
		lineOnly.setShowLine(true);
		lineOnly.setShowMarker(false);
		// The first populate turns the line on, so any state left over would show in the saved
		// style.
		pane.populate(lineOnly);

		LineChartStyle markerOnly = new LineChartStyle();
		markerOnly.setShowLine(false);
		markerOnly.setShowMarker(true);
		pane.populate(markerOnly);
		LineChartStyle saved = pane.update();
		assertFalse(saved.isShowLine());
		assertTrue(saved.isShowMarker());
	}
}
