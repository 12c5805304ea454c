/*
 * Opens the cell expand attributes dialog, seeds it from the edited cell, and on OK writes the
 * dialog's settings into each cell of the current selection, creating missing cells through their
 * adapters. After each update, cells with text, number or separator values have their preferred
 * height measured, and the row is enlarged when the content needs more room. executeAction returns
 * true only on OK. update keeps the action enabled only while a report is open and it has a cell
 * selection.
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
import com.fr.design.dialog.CellExpandAttrDialog;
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

public class CellExpandAttributeAction extends UndoableAction {

	public CellExpandAttributeAction() {
		this.setName(DesignInter.getLocText("M_Format_E-Cell_Expand_Attributes"));
		this.setMnemonic('E');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/expand/cellAttr.gif"));
	}

	public boolean executeAction(EventObject evt, ReportPane reportPanel) {
		// One dialog instance is used both to show the edited cell's settings and to apply the
		// result to the selection.
		CellExpandAttrDialog cellExpandAttrDialog = CellExpandAttrDialog.showWindow(DesignerContext.getDesignerFrame());
		CellElement cellEle = null;
		FloatElement floatE = reportPanel.getSelectedFloatElement();
		// If a float element is selected, cellEle stays null and the dialog is populated with
		// null.
		if (floatE == null) {
			CellSelection selection = reportPanel.getCellSelection();
			if(selection != null) {
                CellAdapter ca = null;
                // Only the edit cell seeds the dialog, even for a multi-cell selection.
                int col = selection.getEditColumn();
				int row = selection.getEditRow();
				Report report = reportPanel.getReport();
				ca = ReportHelper.getCellAdapter(report, col, row);
				// cellEle is null when the edit position holds no element yet.
				cellEle = ca.getCellElement();
				
			}
		}
		cellExpandAttrDialog.populate(cellEle);
		cellExpandAttrDialog.setVisible(true);
		// The result is read right after setVisible(true), so this relies on the dialog blocking
		// until closed.
		int returnVal = cellExpandAttrDialog.getReturnValue();
		if (returnVal == JOptionPane.OK_OPTION) {
			CellAdapter ca = null;
            Report report = reportPanel.getReport();
            CellSelection selection = reportPanel.getCellSelection();
            // The selection is fetched again after the dialog and walked row by row from
            // (getColumn, getRow); a selection at column 0, row 5 spanning 1 column and 3 rows
            // visits (0,5), (0,6) and (0,7).
            for(int rowi = 0; rowi < selection.getRowSpan(); rowi++) {
				for(int coli = 0; coli < selection.getColumnSpan(); coli++) {
					int col = coli + selection.getColumn();
					int row = rowi + selection.getRow();
					ca = ReportHelper.getCellAdapter(report, col, row);
					cellEle = ca.getCellElement();
					if (cellEle == null) {
                        // Coordinates are made relative to the adapter's start; for adapter start
                        // (2,4) and target (3,5) the new element is at (1,1).
                        cellEle = new CellElement(col - ca.getStartColumn(), row - ca.getStartRow());
                        ca.addCellElement(cellEle);
                    }
                    // Each visited cell gets the same expand settings from the dialog.
                    cellExpandAttrDialog.update(cellEle);
                    Object val = cellEle.getValue();
                    // Only these three value types are measured; any other value leaves the row
                    // height alone.
                    if (val != null && (val instanceof String
                        || val instanceof Number
                        || val instanceof SeparatorPainter)) {
                        DynamicValueList widthList = ReportHelper.getColumnWidthList(report);
                        int column = cellEle.getColumn();
                        int row1 = cellEle.getRow();
                        // The available width is the column width list's range value from the
                        // cell's column to column plus its column span.
                        double height = PaintUtil.analyzeCellElementPreferredHeight(
                            cellEle, widthList.getRangeValue(column, column + cellEle.getColumnSpan()));
                        // Heights only increase: a smaller preferred height never shrinks a row,
                        // and only AbstractReport instances are resized.
                        if (height > report.getRowHeight(row1)) {
                            if (report instanceof AbstractReport) {
                                report.setRowHeight(row, height);
                            }
                        }
                    }
                }
            }
            
			// True follows OK whether or not any row height changed; cancel returns false.
			return true;
		}
		return false;
	}
	
	public void update() {
        // The report check sets the base state, and a missing selection can only disable the
        // action.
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
