package com.fr.cell.core;

import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollBar;

/**
 * 报表面板的滚动条。
 * <p>
 * The value is the first scrolled row (or column) after the frozen ones. The range is not fixed:
 * it covers the report's used rows and, when the pane is endless in that direction, one page more
 * than what is on screen, so it grows as the user scrolls on; a value set past the end stretches
 * the maximum rather than being cut back.
 */
public class DynamicScrollBar extends JScrollBar {

	private ReportPane reportPane;

	public DynamicScrollBar(int orientation, ReportPane reportPane) {
		// Starts with a range of 0 to 1 and an extent of 1; adjustRange puts in the real range
		// once the grid paints.
		super(orientation, 0, 1, 0, 1);
		this.reportPane = reportPane;
		setUnitIncrement(1);

		addAdjustmentListener(new AdjustmentListener() {

			public void adjustmentValueChanged(AdjustmentEvent evt) {
				// Any scroll repaints the whole pane, so the headers follow the grid.
				DynamicScrollBar.this.reportPane.repaint();
			}
		});
	}

	public void setValue(int value) {
		BoundedRangeModel model = getModel();
		// A plain JScrollBar would clamp such a value. Here the maximum grows to value plus extent
		// instead, and the minimum and the adjusting flag are kept. Example: maximum 60, extent
		// 25, value 50 gives a maximum of 75.
		if (value + model.getExtent() > model.getMaximum()) {
			model.setRangeProperties(value, model.getExtent(), model.getMinimum(),
					value + model.getExtent(), model.getValueIsAdjusting());
		} else {
			super.setValue(value);
		}
	}

	/**
	 * Sets the extent to what the grid shows now and recomputes the maximum; the grid calls this
	 * every time it paints.
	 */
	public void adjustRange() {
		Grid grid = reportPane.getGrid();
		Report report = reportPane.getReport();
		if (grid == null || report == null) {
			return;
		}

		int value = getValue();
		int extent;
		int scrolledCount;
		boolean endless;
		if (getOrientation() == VERTICAL) {
			extent = grid.getVerticalExtent();
			scrolledCount = report.getLastRow() + 1 - reportPane.getFrozenRow();
			endless = reportPane.isRowEndless();
		} else {
			extent = grid.getHorizontalExtent();
			scrolledCount = report.getLastColumn() + 1 - reportPane.getFrozenColumn();
			endless = reportPane.isColumnEndless();
		}
		// At least 1, so the extent and the block increment are never zero before the grid has a
		// size.
		extent = Math.max(1, extent);

		// Example: 40 used rows, 25 on screen at value 10: the maximum is 40, or 60 when endless.
		int maximum = Math.max(scrolledCount, value + extent);
		if (endless) {
			maximum = Math.max(maximum, value + extent * 2);
		}

		BoundedRangeModel model = getModel();
		// The model is touched only when something changed. Setting it fires an adjustment event,
		// which repaints, and the repaint calls this method again.
		if (model.getExtent() != extent || model.getMaximum() != maximum) {
			// The minimum is always 0, since the value counts scrolled rows after the frozen ones.
			model.setRangeProperties(value, extent, 0, maximum, model.getValueIsAdjusting());
			setBlockIncrement(extent);
		}
	}
}
