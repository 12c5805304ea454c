/*
 * Edits the web attributes of the current report through a modal dialog. For a workbook, the
 * selected sheet is edited instead of the book. On OK, the attribute object the dialog builds
 * replaces the report's existing one.
 */
package com.fr.design.actions.report;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportWebAttrDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.AbstractReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class ReportWebAttrAction extends UndoableAction {
    public ReportWebAttrAction() {
        this.setName(DesignInter.getLocText("M_Report-Web_Attributes") + "...");
        this.setMnemonic('W');
    }


    /**
     * 弹出报表Web属性对话框, 确定后更新报表的Web属性
     *
     * @param evt         事件
     * @param reportPanel 当前报表的面板
     * @return 返回是否被执行
     */
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        Report report = reportPanel.getReport();
        // A workbook shows the web attributes of its selected sheet, so that sheet is edited.
        if (report instanceof WorkBook) {
            report = ((WorkBook) report).getSelectedReport();
        }
        ReportWebAttrDialog dialog = ReportWebAttrDialog.showWindow(DesignerContext.getDesignerFrame());
        // The dialog is filled from the report's current web attributes. Nothing is written back
        // unless the user confirms with OK.
        dialog.populate(report.getReportWebAttr());
        dialog.setVisible(true);
        int returnValue = dialog.getReturnValue();
        // On OK, the report is cast to AbstractReport and its web attributes are replaced with the
        // object returned by dialog.update().
        if (returnValue == JOptionPane.OK_OPTION) {
            ((AbstractReport) report).setReportWebAttr(dialog.update());
            return true;
        }
        return false;
    }

    /**
     * 根据是否包含报表更新可用状态
     */
    public void update() {
        // The action is available only while a report is open.
        ActionUtils.checkContainReportEnabled(this);
    }
}
