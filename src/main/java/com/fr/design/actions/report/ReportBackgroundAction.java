/*
 * Edits the background of the pane's current report through a dialog, for any report type. The
 * dialog's values are applied only when it returns 0, and enabling follows the shared
 * report-presence check alone.
 */
package com.fr.design.actions.report;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportBackgroundDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.util.EventObject;

public class ReportBackgroundAction extends UndoableAction {
	
	public ReportBackgroundAction() {
		this.setName(DesignInter.getLocText("M_Report-Report_Background") + "...");
		this.setMnemonic('B');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_report/background.png"));
	}

	public boolean executeAction(EventObject evt, ReportPane reportPanel){
        ReportBackgroundDialog reportBackgroundDialog = ReportBackgroundDialog.showWindow(DesignerContext.getDesignerFrame());
		reportBackgroundDialog.populate(reportPanel.getReport());
		reportBackgroundDialog.setVisible(true);
		int returnVal = reportBackgroundDialog.getReturnValue();
		if (returnVal != 0) {
			return false;
		}
		// The report is fetched from the pane again instead of kept in a local, so the edits go to
		// whatever report the pane holds when update runs.
		reportBackgroundDialog.update(reportPanel.getReport());
		return true;
	}
    
    public void update(){
        ActionUtils.checkContainReportEnabled(this);
    }
}
