/*
 * Lets the user pick a data dictionary for the edited cell through a selection dialog and stores
 * the choice on that cell. Nothing happens while a float element is selected. The dialog is
 * populated only when the cell already exists, and a missing cell is created only after the user
 * confirms, so cancelling never adds an element to the report. update enables the action only
 * while a report is open with a cell selection.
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
import com.fr.design.dialog.SharedMapSelectDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.cadapter.CellAdapter;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * Sets the data dictionary of the edited cell.
 */
public class DataDictionaryAction extends UndoableAction {
	
	public DataDictionaryAction() {
		this.setName(DesignInter.getLocText("M_Format-Data_Dictionary"));
		this.setMnemonic('D');
		this.setSmallIcon(DesignUtils.getIcon("com/fr/design/data/images/source/dataDictionary.png"));
	}

	/**
     * Action's Executive function.
     * @param evt    Executive parameters.
     * @param reportPane       Report to operate.
	 * @return 如果选择确定,则返回true
     */
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		// A selected float element ends the action at once, before any dialog is created.
		FloatElement floatElement = reportPane.getSelectedFloatElement();
        if (floatElement != null) {
            return false;
        }
		SharedMapSelectDialog sl = SharedMapSelectDialog.showWindow(DesignerContext.getDesignerFrame());
		CellSelection cellSelection = reportPane.getCellSelection();
		Report report = reportPane.getReport();
		// The selection is used without a null check, relying on update having disabled the action
		// when there is none.
		CellAdapter ca = ReportHelper.getCellAdapter(report, cellSelection.getEditColumn(), cellSelection.getEditRow());
		CellElement cellElement = ca.getCellElement();
		// For an empty position the dialog is not populated and is shown in whatever state it
		// starts in.
		if (cellElement != null) {
			sl.populate(cellElement);
		}
		sl.setVisible(true);
		// Reading the return value right after setVisible(true) relies on the dialog blocking
		// until closed.
		int val = sl.getReturnValue();
		if (val == JOptionPane.OK_OPTION) {
			if (cellElement == null) {
				// The position is relative to the adapter's start, and the adapter adds it.
				cellElement = new CellElement(
						cellSelection.getEditColumn() - ca.getStartColumn(), cellSelection
								.getEditRow() - ca.getStartRow());
				ca.addCellElement(cellElement);
			}
			// The dialog writes its chosen dictionary into the cell, whether the cell was found or
			// just created.
			sl.update(cellElement);
			return true;
		}
		return false;
	}

	/**
     * Update.
     */
	public void update() {
        // The report check sets the base enabled state; no selection then disables the action.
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
