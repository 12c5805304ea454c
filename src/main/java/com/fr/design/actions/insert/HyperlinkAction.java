package com.fr.design.actions.insert;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui.HyperlinkDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.core.ReportUtils;

import java.util.EventObject;

/**
 * Edits the hyperlink of the edit cell: none, a web page, an email address or a reportlet.
 */
public class HyperlinkAction extends UndoableAction {

	public HyperlinkAction() {
		this.setName(DesignInter.getLocText("M_Insert-Hyperlink") + "...");
		this.setMnemonic('H');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/hyperLink.png"));
	}

	/**
	 * Shows the hyperlink dialog for the edit cell; on OK the cell, made when it does not exist
	 * yet, gets the hyperlink from the dialog, or none.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		CellSelection cellSelection = reportPane.getCellSelection();
		// A cell's hyperlink is not edited while a float element is selected, matching the check
		// in update.
		if (reportPane.getSelectedFloatElement() != null || cellSelection == null) {
			return false;
		}
		Report report = reportPane.getReport();
		int column = cellSelection.getEditColumn();
		int row = cellSelection.getEditRow();

		HyperlinkDialog hyperlinkDialog = HyperlinkDialog.showWindow(DesignerContext.getDesignerFrame(),
				report, ReportUtils.getColumnNameClassList(report, column, row));
		CellElement cellElement = report.getCellElement(column, row);
		// An empty position passes null, so the dialog starts with no hyperlink.
		hyperlinkDialog.populate(cellElement == null ? null : cellElement.getHyperlink());
		hyperlinkDialog.setVisible(true);
		if (hyperlinkDialog.getReturnValue() != 0) {
			return false;
		}

		// The cell is made only after OK, so cancelling leaves no new empty cell.
		if (cellElement == null) {
			cellElement = new CellElement(column, row);
			report.addCellElement(cellElement);
		}
		// The dialog's result replaces any old hyperlink, including the choice of none.
		cellElement.setHyperlink(hyperlinkDialog.update());
		return true;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if (this.isEnabled()) {
			ReportPane reportPane = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame()).getReportPane();
			// Disabled as executeAction would refuse: no cell selection, or a float element
			// selected.
			if (reportPane.getCellSelection() == null || reportPane.getSelectedFloatElement() != null) {
				this.setEnabled(false);
			}
		}
	}
}
