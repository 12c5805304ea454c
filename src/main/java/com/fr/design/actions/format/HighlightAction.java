/*
 * Edits the highlight group of the edited cell through a highlight dialog. A selected float
 * element makes the action return false at once. The dialog is populated from an existing cell's
 * highlight group, and on OK the dialog's group is set on the cell, creating the cell if needed.
 * executeAction returns true only on OK. update enables the action only while a report is open
 * with a cell selection.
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
import com.fr.design.dialog.HighlightDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.cadapter.CellAdapter;
import com.fr.report.highlight.HighlightGroup;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class HighlightAction extends UndoableAction {

	public HighlightAction() {
		this.setName(DesignInter.getLocText("M_Format-Cell_Highlight"));
		this.setMnemonic('H');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_format/highlight.png"));
	}

	public boolean executeAction(EventObject evt,ReportPane reportPane) {
		// With a float element selected, no dialog is shown and false is returned.
		FloatElement floatElement = reportPane.getSelectedFloatElement();
        if (floatElement != null) {
            return false;
        }
		HighlightDialog hlDialog = HighlightDialog
				.showWindow(DesignerContext.getDesignerFrame());
		CellSelection cellSelection = reportPane.getCellSelection();
		Report report = reportPane.getReport();
		// The selection is used without a null check; update keeps the action disabled when there
		// is no selection.
		CellAdapter ca = ReportHelper.getCellAdapter(report, cellSelection.getEditColumn(), cellSelection
				.getEditRow());
		CellElement cellElement = ca.getCellElement();
		// For an empty position the dialog is shown without being populated.
		if (cellElement != null) {
			hlDialog.populate(cellElement.getHighlightGroup());
		}
		hlDialog.setVisible(true);
		// The result is read right after setVisible(true), so this relies on the dialog blocking
		// until closed.
		int val = hlDialog.getReturnValue();
		if (val == JOptionPane.OK_OPTION) {
			// The cell is created lazily on OK, relative to the adapter's start.
			if (cellElement == null) {
                // For example, edit cell (5,7) in an adapter starting at (5,6) gives
                // CellElement(0,1).
                cellElement = new CellElement(cellSelection.getEditColumn() - ca.getStartColumn(),cellSelection.getEditRow() - ca.getStartRow());
                ca.addCellElement(cellElement);
            }
			// The dialog's group replaces the cell's highlight group as a whole, for both existing
			// and new cells.
			HighlightGroup hg = hlDialog.update();
			cellElement.setHighlightGroup(hg);
			return true;
		}
		return false;
	}
	
	public void update() {
        // The report check sets the base state, and no selection can only turn the action off.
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
