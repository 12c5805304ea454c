/*
 * Lays out the parts of the report pane, which are held in named slots. addLayoutComponent fills
 * the slots, and removeLayoutComponent empties one by identity. layoutContainer first takes the
 * header and scroll bar sizes from the preferred sizes. It then gives the grid and the headers
 * running beside it whatever space is left. preferredLayoutSize adds up the same sizes, so both
 * agree on how much room the headers and bars take.
 */
package com.fr.cell.core;

import com.fr.cell.ReportPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * 报表面板的布局。
 * <p>
 * Places the parts of a ReportPane by the names they are added with: "GridCorner" top left,
 * "GridColumn" along the top, "GridRow" down the left side, "Grid" in the middle, "VerScrollBar"
 * down the right and "HorScrollBar" along the bottom. The headers take their preferred width and
 * height (0 when hidden), the scroll bars their preferred thickness when the pane shows them.
 */
public class RGridLayout implements LayoutManager {

	/**
	 * Each slot holds the component last added under its name; a null slot counts as 0 in every
	 * size helper.
	 */
	private Component gridCorner;
	private Component gridColumn;
	private Component gridRow;
	private Component grid;
	private Component verScrollBar;
	private Component horScrollBar;

	public RGridLayout() {
	}

	/**
	 * Names other than the six listed are ignored, and a second component under a name replaces
	 * the first in its slot.
	 */
	public void addLayoutComponent(String name, Component comp) {
		if ("GridCorner".equals(name)) {
			gridCorner = comp;
		} else if ("GridColumn".equals(name)) {
			gridColumn = comp;
		} else if ("GridRow".equals(name)) {
			gridRow = comp;
		} else if ("Grid".equals(name)) {
			grid = comp;
		} else if ("VerScrollBar".equals(name)) {
			verScrollBar = comp;
		} else if ("HorScrollBar".equals(name)) {
			horScrollBar = comp;
		}
	}

	public void removeLayoutComponent(Component comp) {
		if (comp == gridCorner) {
			gridCorner = null;
		} else if (comp == gridColumn) {
			gridColumn = null;
		} else if (comp == gridRow) {
			gridRow = null;
		} else if (comp == grid) {
			grid = null;
		} else if (comp == verScrollBar) {
			verScrollBar = null;
		} else if (comp == horScrollBar) {
			horScrollBar = null;
		}
	}

	/**
	 * Example: row header 40 wide, column header 20 high, grid preferring 500x300 and both bars 17
	 * thick give 557x337.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		int rowHeaderWidth = preferredWidth(gridRow);
		int columnHeaderHeight = preferredHeight(gridColumn);
		Dimension gridSize = grid == null ? new Dimension(0, 0) : grid.getPreferredSize();
		return new Dimension(rowHeaderWidth + gridSize.width + verScrollBarWidth(parent),
				columnHeaderHeight + gridSize.height + horScrollBarHeight(parent));
	}

	/**
	 * A zero minimum lets the pane shrink freely; layoutContainer then clamps the grid size at 0.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	public void layoutContainer(Container parent) {
		int width = parent.getWidth();
		int height = parent.getHeight();

		int rowHeaderWidth = preferredWidth(gridRow);
		int columnHeaderHeight = preferredHeight(gridColumn);
		int verWidth = verScrollBarWidth(parent);
		int horHeight = horScrollBarHeight(parent);

		// Example: width 300, row header 40 and vertical bar 17 leave 243 for the grid; a pane
		// narrower than 57 gives 0, not a negative width.
		int gridWidth = Math.max(0, width - rowHeaderWidth - verWidth);
		int gridHeight = Math.max(0, height - columnHeaderHeight - horHeight);

		if (gridCorner != null) {
			gridCorner.setBounds(0, 0, rowHeaderWidth, columnHeaderHeight);
		}
		if (gridColumn != null) {
			gridColumn.setBounds(rowHeaderWidth, 0, gridWidth, columnHeaderHeight);
		}
		if (gridRow != null) {
			gridRow.setBounds(0, columnHeaderHeight, rowHeaderWidth, gridHeight);
		}
		if (grid != null) {
			grid.setBounds(rowHeaderWidth, columnHeaderHeight, gridWidth, gridHeight);
		}
		if (verScrollBar != null) {
			// The vertical bar stops above the horizontal one and the horizontal bar stops left of
			// the vertical one, so the bottom-right square stays empty.
			verScrollBar.setBounds(width - verWidth, 0, verWidth, height - horHeight);
		}
		if (horScrollBar != null) {
			horScrollBar.setBounds(0, height - horHeight, width - verWidth, horHeight);
		}
	}

	private int preferredWidth(Component comp) {
		return comp == null ? 0 : comp.getPreferredSize().width;
	}

	private int preferredHeight(Component comp) {
		return comp == null ? 0 : comp.getPreferredSize().height;
	}

	/**
	 * Only a ReportPane can hide the bar; in any other container a bar that is present always
	 * takes its width.
	 */
	private int verScrollBarWidth(Container parent) {
		if (verScrollBar == null) {
			return 0;
		}
		if (parent instanceof ReportPane && !((ReportPane) parent).isVerticalScrollBarVisible()) {
			return 0;
		}
		return verScrollBar.getPreferredSize().width;
	}

	private int horScrollBarHeight(Container parent) {
		if (horScrollBar == null) {
			return 0;
		}
		if (parent instanceof ReportPane && !((ReportPane) parent).isHorizontalScrollBarVisible()) {
			return 0;
		}
		return horScrollBar.getPreferredSize().height;
	}
}
