/*
 * Opens the export-attributes dialog for a group report and writes the edited settings back only
 * when the user confirms.
 */
package com.fr.design.actions.grouprpt;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportExportAttrDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * This is the action for editing report's export attributes.
 *
 */
public class GroupReportGroupAction extends UndoableAction {


	/**
	 * Default Constructor
	 */
    public GroupReportGroupAction() {
    	super();
    	this.setName(DesignInter.getLocText("M_Report-Export_Attributes")+"...");
    	this.setMnemonic('E');
    }
    

    /**
     * Returns false without a dialog when the pane's report is not a GroupReport. The dialog is
     * filled from the report before it is shown. The report is updated and true returned only for
     * return value 0; any other value skips update and returns false.
     */
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        Report report = reportPane.getReport();
        if (!(report instanceof GroupReport)) {
            return false;
        }
        ReportExportAttrDialog reportExportAttrDialog = ReportExportAttrDialog.showWindow(DesignerContext.getDesignerFrame());
        reportExportAttrDialog.populate(report);
        reportExportAttrDialog.setVisible(true);
        int returnValue = reportExportAttrDialog.getReturnValue();
        // 0 means the dialog was confirmed
        if (returnValue == 0) {
            reportExportAttrDialog.update(report);
            return true;
        }

    	return false;
    }

}
