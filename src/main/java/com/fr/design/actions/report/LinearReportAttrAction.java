/*
 * Edits the attributes of a LinearReport in a dialog that is filled from the report and, on a 0
 * return, applies its edits back to that same report. The action disables itself whenever the
 * active frame's report is not a LinearReport.
 */
package com.fr.design.actions.report;

import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.dialog.LinearReportAttrDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.LinearReport;
import com.fr.report.Report;

import java.util.EventObject;

public class LinearReportAttrAction extends UndoableAction {
	public LinearReportAttrAction() {
		this.setName(DesignInter.getLocText("M_Report-LinearReport_Attributes") + "...");
		this.setMnemonic('L');
	}

	public boolean executeAction(EventObject evt, ReportPane reportPanel){
		Report report = reportPanel.getReport();
		if (!(report instanceof LinearReport)) {
			return false;
		}
		LinearReport elem = (LinearReport)report;
        LinearReportAttrDialog dlg = LinearReportAttrDialog.showWindow(DesignerContext.getDesignerFrame());
        dlg.populate(elem);
        dlg.setVisible(true);
        int result = dlg.getReturnValue();
        if (result != 0) {
        	return false;
        }
        // Changes reach the report only through update(elem). Returning false on any other dialog
        // result leaves the report untouched.
        dlg.update(elem);
        return true;
	}

	 /**
     * Action刷新。
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        DesignerFrame t = DesignerContext.getDesignerFrame();
        JReportInternalFrame jrf = DesignerHelper.getReportFrame(t);
        // With no open report frame there is no pane to inspect, so the action is disabled and the
        // type check is skipped.
        if (jrf == null) {
            this.setEnabled(false);
            return;
        }
        ReportPane reportPanel = jrf.getReportPane();
        Report report = reportPanel.getReport();
        if(!(report instanceof LinearReport)){
        	setEnabled(false);
        }
        
    }
}
