/*
 * Starts cross-table insertion from the edit cell. When the report is a CompositeReport and the
 * edit cell holds no composite element yet, it hands off to InsertCrossTableCompositeElementAction
 * and returns that action's result; every other case returns false.
 */
package com.fr.design.actions.other;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.insert.InsertCrossTableCompositeElementAction;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * 交叉表
 */
public class InsertEditCrossTableCompositeElementAction extends AbstractColumnRowAction {
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        Report report = reportPanel.getReport();
        CellSelection cellSelection = reportPanel.getCellSelection();
        // Without a selection there is no edit cell to look up, so nothing is done.
        if (cellSelection == null) {
            return false;
        }
        if (report instanceof CompositeReport) {
            CompositeElement compositeElement = ((CompositeReport)report).getCompositeElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
            if (compositeElement == null) { // 插入交叉表复合元素
                return new InsertCrossTableCompositeElementAction().executeAction(evt, reportPanel);
            }
        }
        return false;
    }
}
