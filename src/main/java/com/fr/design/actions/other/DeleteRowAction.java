/*
 * This is the row form of column deletion: it removes the row at the base action's index from the
 * pane's report without asking the user.
 */
package com.fr.design.actions.other;

import com.fr.cell.ReportPane;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * 删除行
 */
public class DeleteRowAction extends AbstractColumnRowAction {
    /**
     * 删除行
     */
    public DeleteRowAction() {
        super();
        setName(DesignInter.getLocText("Other-Delete") + "...");
        setMnemonic('D');
    }

    /**
     * 执行动作
     *
     * @param evt         事件的源对象
     * @param reportPanel 单元格选择柄区域
     * @return 成功执行时返回true
     */
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        // There is no null check on the report here, so a pane without a report makes removeRow
        // throw a NullPointerException.
        Report report = reportPanel.getReport();
        report.removeRow(getIndex());
        return true;
    }
}
