/*
 * Opens the cell attributes dialog, seeds it from the cell being edited, and on OK applies the
 * dialog's settings to every cell in the current selection. Cells that do not exist yet are
 * created and added through their cell adapter. Cells holding text, numbers or separators then
 * have their preferred height measured, and the row can grow to fit. executeAction returns true
 * only when the user confirms. update keeps the action enabled only while a report is open and it
 * has a cell selection.
 */
package com.fr.design.actions.format;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.dialog.CellAttributesDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.AbstractReport;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.cadapter.CellAdapter;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.core.paint.SeparatorPainter;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class CellAttributeAction extends UndoableAction {

	public CellAttributeAction() {
		this.setName(DesignInter.getLocText("M_Format_A-Cell_Attributes"));
		this.setMnemonic('A');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_format/cellAttr.png"));
	}
	
	
	/**
	 * 执行
	 * @param evt 事件
	 * @param reportPane 报表
	 * @return 是否成功
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		// The same dialog instance is populated before it is shown and read after it closes, so it
		// carries the user's choices from display to the update loop.
		CellAttributesDialog cellAttributesDialog = CellAttributesDialog.showWindow(DesignerContext.getDesignerFrame());
		CellElement cellElement = null;
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		// With a float element selected, cellElement stays null and the dialog is populated with
		// null.
		if (floatElement == null) {
			CellSelection selection = reportPane.getCellSelection();
			if (selection != null) {
				CellAdapter ca = null;
				// Only the edit cell seeds the dialog, even when the selection spans several
				// cells.
				int col = selection.getEditColumn();
				int row = selection.getEditRow();
				Report report = reportPane.getReport();
				ca = ReportHelper.getCellAdapter(report, col, row);
				// An empty position yields a null element, which is passed on to populate as it
				// is.
				cellElement = ca.getCellElement();
			}
		}
		cellAttributesDialog.populate(cellElement);
		cellAttributesDialog.setVisible(true);
		// The return value is read right after setVisible(true), so this relies on the dialog
		// blocking until the user closes it.
		int returnVal = cellAttributesDialog.getReturnValue();
		if (returnVal == JOptionPane.OK_OPTION) {
			CellAdapter ca = null;
            Report report = reportPane.getReport();
            CellSelection selection = reportPane.getCellSelection();
            // The selection is read again after the dialog closes, and the loop visits rowSpan ×
            // columnSpan cells from (getColumn, getRow); for example column 2, row 3 with column
            // span 2 and row span 1 visits (2,3) and (3,3).
            for (int rowi = 0; rowi < selection.getRowSpan(); rowi++)
                for (int coli = 0; coli < selection.getColumnSpan(); coli++) {
                	int col = coli + selection.getColumn();
                    int row = rowi + selection.getRow();
                	ca = ReportHelper.getCellAdapter(report, col, row);
                    cellElement = ca.getCellElement();
                    if (cellElement == null) {
                        // The new cell's position is relative to the adapter's start; an adapter
                        // starting at column 1, row 0 and target (3,3) gives CellElement(2,3).
                        cellElement = new CellElement(col - ca.getStartColumn(), row - ca.getStartRow());
                        ca.addCellElement(cellElement);
                    }
                    // Every visited cell, new or existing, receives the same dialog settings.
                    cellAttributesDialog.update(cellElement);
                    Object val = cellElement.getValue();
                    // Only String, Number and SeparatorPainter values are measured, so other
                    // values never change a row height.
                    if (val != null && (val instanceof String || val instanceof Number || val instanceof SeparatorPainter)) {
                        DynamicValueList widthList = ReportHelper.getColumnWidthList(report);
                        int column = cellElement.getColumn();
                        int row1 = cellElement.getRow();
                        // The width used for measuring is the column width list's range value from
                        // the cell's column to column plus its column span.
                        double height = PaintUtil.analyzeCellElementPreferredHeight(cellElement, widthList.getRangeValue(column, column
                            + cellElement.getColumnSpan()));
                        // Row heights only grow here: the new height is set only when it exceeds
                        // the current one and the report is an AbstractReport.
                        if (height > report.getRowHeight(row1) && (report instanceof AbstractReport)) {
                            report.setRowHeight(row, height);
                        }
                    }
                }
            
            // True is returned after OK even if no row height changed; closing or cancelling gives
            // false below.
            return true;
		}
		return false;
	}

	public void update() {
        // The report check sets the base enabled state first, and the selection check can only
        // turn it off.
        ActionUtils.checkContainReportEnabled(this);
        if (this.isEnabled()) {
			DesignerFrame design = DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(design);
            ReportPane reportPane = reportFrame.getReportPane();
            CellSelection selection = reportPane.getCellSelection();
            if (selection == null) {
                this.setEnabled(false);
            }
		}
    }
}
