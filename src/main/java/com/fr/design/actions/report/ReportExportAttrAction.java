/*
 * Edits the export attributes of the pane's current report in a dialog, without checking the
 * report's type. The dialog is filled from the report and, on a 0 return, writes its values back
 * into that same report object.
 */
package com.fr.design.actions.report;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportExportAttrDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;

import java.util.EventObject;

public class ReportExportAttrAction extends UndoableAction {
	
	public ReportExportAttrAction() {
		this.setName(DesignInter.getLocText("M_Report-Export_Attributes") + "...");
		this.setMnemonic('E');
	}

	public boolean executeAction(EventObject evt, ReportPane reportPanel){
		Report report = reportPanel.getReport();
		ReportExportAttrDialog elemCaseDialog = ReportExportAttrDialog.showWindow(DesignerContext.getDesignerFrame());
		elemCaseDialog.populate(report);
		elemCaseDialog.setVisible(true);
		int result = elemCaseDialog.getReturnValue();
		if (result != 0) {
			return false;
		}
		elemCaseDialog.update(report);
		return true;
	}
    
    /**
     * Enabling depends only on the shared report-presence check.
     */
    public void update(){
        ActionUtils.checkContainReportEnabled(this);
    }
}
