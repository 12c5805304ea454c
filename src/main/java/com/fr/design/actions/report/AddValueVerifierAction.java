/*
 * Edits the value-verifier group of the active worksheet. A workbook is narrowed to its selected
 * report, and anything that is not then a WorkSheet is rejected. The group is shown in a dialog
 * and replaced with the dialog's result when it returns 0.
 */
package com.fr.design.actions.report;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui.ValueVerifierEditDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.util.EventObject;

public class AddValueVerifierAction extends UndoableAction {
	
	public AddValueVerifierAction() {
		this.setName(DesignInter.getLocText("M_Report-Add_Value_Verifier") + "...");
		this.setMnemonic('V');
	}

	public boolean executeAction(EventObject evt, ReportPane reportPanel){
		Report report = reportPanel.getReport();
		if (report instanceof WorkBook) {
			// For a workbook, the verifiers belong to the sheet currently selected in it, not to
			// the workbook itself.
			report = ((WorkBook)report).getSelectedReport();
		}

        if(!(report instanceof WorkSheet)){
            return false;
        }

		ValueVerifierEditDialog addDialog = ValueVerifierEditDialog.showWindow(DesignerContext.getDesignerFrame());
		addDialog.populate(report.getValueVerifierGroup());
		addDialog.setVisible(true);
		int result = addDialog.getReturnValue();
		if (result != 0) {
			return false;
		}
		report.setValueVerifierGroup(addDialog.update());
		return true;
	}

    /**
     * Enabling depends only on the shared report-presence check.
     */
    public void update(){
        ActionUtils.checkContainReportEnabled(this);
    }

}
