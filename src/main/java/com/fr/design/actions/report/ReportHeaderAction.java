/*
 * Edits the report header through a modal dialog. It clones each existing header in slots 0 to 4
 * into a Hashtable keyed by slot number and passes the table to EditHeaderDialog. On OK, the table
 * the dialog returns replaces all five headers. Until then the report keeps its original header
 * objects.
 */
package com.fr.design.actions.report;

import com.fr.base.core.ExpManager;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.headerfooter.EditHeaderDialog;
import com.fr.report.AbstractReport;
import com.fr.report.Report;
import com.fr.report.ReportHF;

import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class ReportHeaderAction extends UndoableAction {
    public ReportHeaderAction() {
        this.setName(DesignInter.getLocText("M_Report-Report_Header") + "...");
        this.setMnemonic('H');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_report/header.png"));
    }


    /**
     * 弹出页眉编辑对话框, 确定后更新报表的页眉
     *
     * @param evt        事件
     * @param reportPane 当前报表的面板
     * @return 返回是否被执行
     */
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        Report report = reportPane.getReport();
        EditHeaderDialog headerEditDialog = EditHeaderDialog.showHeaderWindow(DesignerContext.getDesignerFrame());
        Hashtable cloneeportHFHash = new Hashtable();
        // The five calls fill the table for slots 0 through 4. A slot is missing from the table
        // when its header is null or cannot be cloned.
        cloneReportHFHashtable(cloneeportHFHash, report, 0);
        cloneReportHFHashtable(cloneeportHFHash, report, 1);
        cloneReportHFHashtable(cloneeportHFHash, report, 2);
        cloneReportHFHashtable(cloneeportHFHash, report, 3);
        cloneReportHFHashtable(cloneeportHFHash, report, 4);
        headerEditDialog.populate(cloneeportHFHash);
        headerEditDialog.setVisible(true);
        int returnVal = headerEditDialog.getReturnValue();
        // Returning false on cancel tells the caller that nothing changed.
        if (returnVal == JOptionPane.OK_OPTION) {
            Hashtable newReportHFHash = headerEditDialog.update();
            // Headers are written back only when the report is an AbstractReport, yet true is
            // returned in either case.
            if (report instanceof AbstractReport) {
                AbstractReport abstractReport = (AbstractReport) report;
                // Every slot is overwritten, so a slot the dialog left out of its table becomes a
                // null header.
                abstractReport.setHeader(0, (ReportHF) newReportHFHash.get(new Integer(0)));
                abstractReport.setHeader(1, (ReportHF) newReportHFHash.get(new Integer(1)));
                abstractReport.setHeader(2, (ReportHF) newReportHFHash.get(new Integer(2)));
                abstractReport.setHeader(3, (ReportHF) newReportHFHash.get(new Integer(3)));
                abstractReport.setHeader(4, (ReportHF) newReportHFHash.get(new Integer(4)));
            }
            return true;
        }
        return false;
    }

    /**
     * The header is fetched twice: once to test for null, which a Hashtable cannot store, and once
     * to clone it. A clone failure is printed and that slot is omitted rather than aborting the
     * dialog.
     */
    private void cloneReportHFHashtable(Hashtable reportHFHash, Report report, int reportHFType) {
        if (report.getHeader(reportHFType) != null) {
            try {
                reportHFHash.put(new Integer(reportHFType), report.getHeader(reportHFType).clone());
            } catch (Exception exp) {
                ExpManager.printStackTrace(exp);
            }
        }
    }

    /**
     * 根据是否包含报表更新可用状态
     */
    public void update() {
        // The enabled state follows whether a report is available.
        ActionUtils.checkContainReportEnabled(this);
    }
}
