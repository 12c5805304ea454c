/*
 * Deletes whole rows or whole columns covering the cell selection, after a modal RowColumnDialog
 * asks which. With no cell selection but a selected float element, it calls clearAll instead.
 * executeAction returns false only when the dialog is not confirmed.
 */
package com.fr.design.actions.edit;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.RowColumnDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * 删除
 */
public class DeleteAction extends UndoableAction {

    public DeleteAction() {
        this.setName(DesignInter.getLocText("M_Edit-Delete") + "...");
        this.setMnemonic('D');
    }

    @Override
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        Report report = reportPane.getReport();
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection != null) {
            RowColumnDialog deleteDialog = new RowColumnDialog(DesignerContext.getDesignerFrame());
            deleteDialog.setTitle(DesignInter.getLocText("Delete"));
            deleteDialog.setVisible(true);
            int returnValue = deleteDialog.getReturnValue();
            // Any return value other than 0 counts as cancelling, and false is returned before the
            // report is touched.
            if (returnValue != 0) {
                return false;
            }
            if (deleteDialog.isEntireRow()) {
                int startRow = cellSelection.getRow();
                // The range is the start plus the span, so a selection at row 3 spanning 2 rows
                // passes 3 and 5 to removeRowRange.
                int endRow = cellSelection.getRow() + cellSelection.getRowSpan();
                report.removeRowRange(startRow, endRow);
            } else {
                int startColumn = cellSelection.getColumn();
                int endColumn = cellSelection.getColumn() + cellSelection.getColumnSpan();
                report.removeColumnRange(startColumn, endColumn);
            }
        } else if (reportPane.getSelectedFloatElement() != null) {
            // Reached only when there is no cell selection; true is still returned below even if
            // neither branch removed anything.
            reportPane.clearAll();
        }
        return true;
    }

    /**
     * 动作状态更新
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
