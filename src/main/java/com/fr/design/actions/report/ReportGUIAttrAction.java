/*
 * Opens the report GUI attribute dialog, fills it from the current report and, when the user
 * confirms with OK, has the dialog write its values straight back into that report.
 */
package com.fr.design.actions.report;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportGUIAttrDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class ReportGUIAttrAction extends UndoableAction {
    public ReportGUIAttrAction() {
        this.setName(DesignInter.getLocText("M_Report-Report_GUI_Attributes") + "...");
        this.setMnemonic('R');
    }


    /**
     * 弹出报表界面属性对话框, 确定后更新报表
     *
     * @param evt         事件
     * @param reportPanel 当前报表的面板
     * @return 返回是否被执行
     */
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        Report report = reportPanel.getReport();
        ReportGUIAttrDialog dialog = ReportGUIAttrDialog.showWindow(DesignerContext.getDesignerFrame());
        // The dialog reads from the live report and writes to it only inside update, so cancelling
        // changes nothing. The return value tells the caller whether the report was modified.
        dialog.populate(report);
        dialog.setVisible(true);
        int returnValue = dialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            dialog.update(report);
            return true;
        }
        return false;
    }

    /**
     * 根据是否包含报表更新可用状态
     */
    public void update() {
        // The action is enabled only when a report is open.
        ActionUtils.checkContainReportEnabled(this);
    }
}
