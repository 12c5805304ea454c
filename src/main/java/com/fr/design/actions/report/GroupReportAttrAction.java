/*
 * Edits a group report's attributes in a dialog that reads from and applies changes to the
 * GroupReport object itself. The action stays disabled whenever the active frame does not hold a
 * group report. executeAction returns true only after the dialog returns 0 and update has applied
 * the edits.
 */
package com.fr.design.actions.report;

import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.dialog.GroupReportAttrDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;

public class GroupReportAttrAction extends UndoableAction {
    public GroupReportAttrAction() {
        this.setName(DesignInter.getLocText("M_Report-GroupReport_Attributes") + "...");
        this.setMnemonic('G');
    }

    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        Report report = reportPanel.getReport();
        if (!(report instanceof GroupReport)) {
            return false;
        }
        GroupReport elem = (GroupReport) report;
        GroupReportAttrDialog dlg = GroupReportAttrDialog.showWindow(DesignerContext.getDesignerFrame());
        dlg.populate(elem);
        dlg.setVisible(true);
        int result = dlg.getReturnValue();
        if (result != 0) {
            return false;
        }
        // The dialog applies its edits directly to elem instead of returning a value that the
        // report would need to store.
        dlg.update(elem);
        return true;
    }

    public void update() {
        // The shared check may already have disabled the action. The steps below can only disable
        // it further, never enable it again.
        ActionUtils.checkContainReportEnabled(this);
        DesignerFrame t = DesignerContext.getDesignerFrame();
        JReportInternalFrame jrf = DesignerHelper.getReportFrame(t);
        if (jrf == null) {
            this.setEnabled(false);
            return;
        }
        ReportPane reportPanel = jrf.getReportPane();
        Report report = reportPanel.getReport();
        if (!(report instanceof GroupReport)) {
            setEnabled(false);
        }
    }
}
