package com.fr.cell.core;

import com.fr.base.ColumnRow;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.clipboard.ElementsCopy;
import com.fr.report.CellElement;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.Report;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.cadapter.CellAdapter;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * 格子表的工具方法: positions of rows and columns on the grid, cell selection and copying.
 * <p>
 * Grid coordinates start at the top-left of the grid. The frozen columns (rows) come first and are
 * always shown; after them come the scrolled ones, starting at the frozen count plus the scroll
 * value. Widths and heights are multiplied by the pane's scale.
 */
public class GridUtils {

	/** No header drag is going on. */
	public static final int DRAG_NONE = 0;

	/** A column width (or row height) is being dragged. */
	public static final int DRAG_WIDTH = 1;

	/** Marks a coordinate that has not been worked out yet. */
	public static final double InValidDouble = -Double.MAX_VALUE;

	/**
	 * Static helpers only.
	 */
	private GridUtils() {
	}

	/**
	 * The column and row under the grid point x, y. A point left of (above) the grid gives the
	 * first column (row) shown.
	 */
	public static ColumnRow getEventColumnRow(ReportPane reportPane, int evtX, int evtY) {
		return new ColumnRow(getEventColumn(reportPane, evtX), getEventRow(reportPane, evtY));
	}

	public static int getEventColumn(ReportPane reportPane, double evtX) {
		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(reportPane.getReport());
		return getEventIndex(columnWidthList, reportPane.getScale(), reportPane.getFrozenColumn(),
				reportPane.getGrid().getHorizontalValue(), evtX);
	}

	public static int getEventRow(ReportPane reportPane, double evtY) {
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(reportPane.getReport());
		return getEventIndex(rowHeightList, reportPane.getScale(), reportPane.getFrozenRow(),
				reportPane.getGrid().getVerticalValue(), evtY);
	}

	/**
	 * Example: widths 50 each, 1 frozen, scroll value 3: x 20 is column 0, x 60 is column 4.
	 */
	private static int getEventIndex(DynamicValueList sizeList, double scale, int frozen, int value, double pos) {
		double start = 0;
		// Frozen columns (rows) are measured first, from the grid's start.
		for (int i = 0; i < frozen; i++) {
			start += sizeList.get(i) * scale;
			if (pos < start) {
				return i;
			}
		}
		// The scrolled ones go on from frozen plus value, skipping those scrolled out of view.
		int index = frozen + value;
		// There is no upper bound: the loop stops only once the sizes passed add up beyond pos.
		while (true) {
			start += sizeList.get(index) * scale;
			if (pos < start) {
				return index;
			}
			index++;
		}
	}

	/**
	 * Start on the grid of the column (or row) index, or InValidDouble when it is scrolled out of
	 * view (between the frozen ones and the scroll value).
	 */
	public static double getPosition(DynamicValueList sizeList, double scale, int frozen, int value, int index) {
		if (index < frozen) {
			// getRangeValue(0, index) is the size of everything before index, so column 0 starts
			// at 0.
			return sizeList.getRangeValue(0, index) * scale;
		}
		if (index < frozen + value) {
			return InValidDouble;
		}
		// Example: widths 50, 1 frozen, scroll value 3. Column 4 starts at 50, right after frozen
		// column 0, and columns 1 to 3 give InValidDouble.
		return (sizeList.getRangeValue(0, frozen) + sizeList.getRangeValue(frozen + value, index)) * scale;
	}

	/**
	 * Visible size on the grid of the span of columns (rows) from index on; parts scrolled out of
	 * view are left out.
	 */
	public static double getVisibleSize(DynamicValueList sizeList, double scale, int frozen, int value,
			int index, int span) {
		double size = 0;
		for (int i = index; i < index + span; i++) {
			// Example: widths 50, 1 frozen, value 3, span 5 from column 0. Only columns 0 and 4
			// count, giving 100 times the scale.
			if (i < frozen || i >= frozen + value) {
				size += sizeList.get(i);
			}
		}
		return size * scale;
	}

	/**
	 * Selects the single cell at column, row, widened to the merged cell that covers it. The cell
	 * is also the edit cell.
	 */
	public static void doSelectCell(ReportPane reportPane, int column, int row) {
		// A negative column or row is moved to 0 first.
		Rectangle cellBounds = getCellBounds(reportPane.getReport(), Math.max(0, column), Math.max(0, row));
		// The selection and the edit cell get the same bounds.
		reportPane.setCellSelection(new CellSelection(cellBounds.x, cellBounds.y,
				cellBounds.width, cellBounds.height, cellBounds.x, cellBounds.y,
				cellBounds.width, cellBounds.height));
	}

	/**
	 * Bounds, in columns and rows, of the cell covering column, row; 1x1 where there is no cell.
	 */
	public static Rectangle getCellBounds(Report report, int column, int row) {
		CellAdapter cellAdapter = ReportHelper.getCellAdapter(report, column, row);
		// No cell element here gives a 1x1 block at the position asked for.
		if (cellAdapter.getCellElement() == null) {
			return new Rectangle(column, row, 1, 1);
		}
		return new Rectangle(cellAdapter.getColumn(), cellAdapter.getRow(),
				cellAdapter.getColumnSpan(), cellAdapter.getRowSpan());
	}

	/**
	 * Grows the block until no merged cell sticks out of it.
	 */
	public static Rectangle expandToMergedCells(Report report, Rectangle block) {
		// Works on a copy; the caller's block is left unchanged.
		Rectangle result = new Rectangle(block);
		boolean isChanged = true;
		// Adding one merged cell can make the block reach another one, so the scan starts over
		// until a whole pass adds nothing.
		while (isChanged) {
			isChanged = false;
			int cellElementCount = report.getCellElementCount();
			for (int i = 0; i < cellElementCount; i++) {
				CellElement cellElement = report.getCellElement(i);
				Rectangle cellBounds = new Rectangle(cellElement.getColumn(), cellElement.getRow(),
						cellElement.getColumnSpan(), cellElement.getRowSpan());
				// Only cells spanning more than one column or row can stick out, and only those
				// touching the block but not inside it are added.
				if ((cellBounds.width > 1 || cellBounds.height > 1) && result.intersects(cellBounds)
						&& !result.contains(cellBounds)) {
					// The block becomes the bounding box of itself and the cell.
					result.add(cellBounds);
					isChanged = true;
				}
			}
		}
		return result;
	}

	/**
	 * Copies the cells (and composite elements) lying wholly inside the cell selection, placed
	 * relative to its top-left corner. Null when a float element is selected instead.
	 */
	public static ElementsCopy caculateElementsCopyFromCellSelection(ReportPane reportPane) {
		CellSelection cellSelection = reportPane.getCellSelection();
		// No cell selection gives no copy.
		if (cellSelection == null) {
			return null;
		}
		int column = cellSelection.getColumn();
		int row = cellSelection.getRow();
		int columnSpan = cellSelection.getColumnSpan();
		int rowSpan = cellSelection.getRowSpan();

		Report report = reportPane.getReport();
		List cellElementList = new ArrayList();
		List compositeElementList = new ArrayList();
		try {
			int cellElementCount = report.getCellElementCount();
			for (int i = 0; i < cellElementCount; i++) {
				CellElement cellElement = report.getCellElement(i);
				if (ReportUtils.contains(column, row, columnSpan, rowSpan,
						cellElement.getColumn(), cellElement.getRow(),
						cellElement.getColumnSpan(), cellElement.getRowSpan())) {
					// Each copy is a clone moved relative to the selection's top-left. Example: a
					// cell at column 5 in a selection starting at column 3 goes to column 2.
					CellElement copy = (CellElement) cellElement.clone();
					copy.setColumn(cellElement.getColumn() - column);
					copy.setRow(cellElement.getRow() - row);
					cellElementList.add(copy);
				}
			}

			// Composite elements exist only on a CompositeReport.
			if (report instanceof CompositeReport) {
				CompositeReport compositeReport = (CompositeReport) report;
				int compositeElementCount = compositeReport.getCompositeElementCount();
				for (int i = 0; i < compositeElementCount; i++) {
					CompositeElement compositeElement = compositeReport.getCompositeElement(i);
					if (ReportUtils.contains(column, row, columnSpan, rowSpan,
							compositeElement.getColumn(), compositeElement.getRow(),
							compositeElement.getColumnCount(), compositeElement.getRowCount())) {
						CompositeElement copy = (CompositeElement) compositeElement.clone();
						copy.setColumn(compositeElement.getColumn() - column);
						copy.setRow(compositeElement.getRow() - row);
						compositeElementList.add(copy);
					}
				}
			}
		} catch (CloneNotSupportedException exp) {
			// One element that cannot be cloned drops the whole copy.
			return null;
		}

		// The copy takes the selection's spans even where its edges hold no cells.
		return new ElementsCopy(columnSpan, rowSpan, cellElementList, compositeElementList);
	}
}
