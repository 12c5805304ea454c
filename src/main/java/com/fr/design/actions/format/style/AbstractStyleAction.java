package com.fr.design.actions.format.style;

import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.core.ExpManager;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * Base of the style actions of the format toolbar (font, alignment, colors). The action changes
 * the style of every selected cell through executeStyle, with the style of the edit cell as the
 * reference, so a toggle such as bold turns all cells on or off together as the edit cell shows.
 */
public abstract class AbstractStyleAction extends UndoableAction implements StyleActionInterface {

	/**
	 * Applies executeStyle to a copy of the style of each cell in the selection; a cell whose copy
	 * changed gets it, and an empty cell that changed is added to the report.
	 *
	 * @return true if any cell changed.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection == null) {
			return false;
		}
		Report report = reportPane.getReport();
		// This is read once before the loop, and changed cells get new style objects. It therefore
		// keeps describing the edit cell as it was, so a toggle is decided the same way for every
		// cell.
		Style dstStyle = getCellStyle(report, cellSelection.getEditColumn(), cellSelection.getEditRow());

		boolean isChanged = false;
		// A merged cell covers several positions; it is changed once.
		List doneCellElementList = new ArrayList();
		// For example, column 2 with span 3 visits columns 2, 3 and 4, and the rows of each in
		// turn.
		for (int column = cellSelection.getColumn(); column < cellSelection.getColumn() + cellSelection.getColumnSpan(); column++) {
			for (int row = cellSelection.getRow(); row < cellSelection.getRow() + cellSelection.getRowSpan(); row++) {
				CellElement cellElement = report.getCellElement(column, row);
				boolean isNewCellElement = cellElement == null;
				if (isNewCellElement) {
					// A temporary element lets executeStyle run on an empty position; it joins the
					// report only if its style changed.
					cellElement = new CellElement(column, row);
				} else if (doneCellElementList.contains(cellElement)) {
					continue;
				}
				doneCellElementList.add(cellElement);

				Style style;
				try {
					// The style may be shared with other cells, or be the default style.
					style = (Style) cellElement.getStyle().clone();
				} catch (CloneNotSupportedException exp) {
					// A style that cannot be copied is logged, and only that cell is skipped.
					ExpManager.printStackTrace(exp);
					continue;
				}
				// executeStyle changes the copy in place and reports whether it did.
				if (this.executeStyle(style, dstStyle)) {
					cellElement.setStyle(style);
					if (isNewCellElement) {
						// Adding only after a change keeps untouched empty positions from becoming
						// cells.
						report.addCellElement(cellElement);
					}
					isChanged = true;
				}
			}
		}
		return isChanged;
	}

	/**
	 * Enabled while a report with a cell selection is shown; the toolbar control then shows the
	 * style of the edit cell.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if (!this.isEnabled()) {
			return;
		}
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		ReportPane reportPane = reportFrame.getReportPane();
		CellSelection cellSelection = reportPane.getCellSelection();
		// A shown report without a cell selection still disables the action.
		if (cellSelection == null) {
			this.setEnabled(false);
			return;
		}
		this.updateStyle(getCellStyle(reportPane.getReport(), cellSelection.getEditColumn(), cellSelection.getEditRow()));
	}

	/**
	 * Shows the style in the toolbar control; actions whose control shows no state keep this
	 * empty default.
	 */
	public void updateStyle(Style style) {
	}

	/**
	 * The style of the cell, the default style for an empty cell.
	 */
	protected static Style getCellStyle(Report report, int column, int row) {
		CellElement cellElement = report.getCellElement(column, row);
		if (cellElement == null) {
			// Empty positions are shown and compared with the default style of the context.
			return FRContext.getFRContext().getDefaultValues().getStyle();
		}
		return cellElement.getStyle();
	}
}
