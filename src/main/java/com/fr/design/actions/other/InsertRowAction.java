/*
 * Inserts a row at the base action's index into the pane's report, with no dialog.
 */
package com.fr.design.actions.other;

import com.fr.cell.ReportPane;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * 插入行
 */
public class InsertRowAction extends AbstractColumnRowAction {
    /**
     * 构造函数
     */
    public InsertRowAction() {
        setName(DesignInter.getLocText("Other-Insert") + "...");
        setMnemonic('I');
    }

    /**
     * 执行动作
     *
     * @param evt         事件的源对象
     * @param reportPanel 单元格选择柄区域
     * @return 成功执行时返回true
     */
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        Report report = reportPanel.getReport();
        // A null report is skipped instead of failing, but the method still returns true, so the
        // result alone does not show whether a row was inserted.
        if (report != null) {
            report.insertRow(getIndex());
        }
        return true;
    }
}
