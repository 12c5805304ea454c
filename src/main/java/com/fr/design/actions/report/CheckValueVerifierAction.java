/*
 * Lists the value verifiers that fail on the active worksheet. A workbook is narrowed to its
 * selected report and non-worksheets are rejected. The failures from checkFailedValueVerifiers are
 * then shown, together with the pane, in a dialog.
 */
package com.fr.design.actions.report;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui.ValueVerifierCheckedListDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.util.EventObject;

public class CheckValueVerifierAction extends UndoableAction {
	
	public CheckValueVerifierAction() {
		this.setName(DesignInter.getLocText("M_Report-Check_Failed_Value_Verifier") + "...");
		this.setMnemonic('D');
	}

	public boolean executeAction(EventObject evt, ReportPane reportPanel){
		Report report = reportPanel.getReport();
		if (report instanceof WorkBook) {
			report = ((WorkBook)report).getSelectedReport();
		}

        if(!(report instanceof WorkSheet)){
            return false;
        }

		ValueVerifierCheckedListDialog checkedVVDialog = ValueVerifierCheckedListDialog.showWindow(DesignerContext.getDesignerFrame());
		checkedVVDialog.populate(reportPanel, report.checkFailedValueVerifiers());
		checkedVVDialog.setVisible(true);
		int result = checkedVVDialog.getReturnValue();
		// Whatever the dialog returns, the action returns false, because it only displays check
		// results and changes nothing.
		if (result == 0) {
			return false;
		}
		return false;
	}

    /**
     * Enabling depends only on the shared report-presence check.
     */
    public void update(){
        ActionUtils.checkContainReportEnabled(this);
    }

}
