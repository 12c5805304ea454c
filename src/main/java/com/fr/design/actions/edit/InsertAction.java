/*
 * Inserts as many rows or columns as the selection spans, at the selection's first row or column,
 * after the user picks rows or columns in a modal RowColumnDialog. Returns false when nothing is
 * selected or the dialog is not confirmed, and true after inserting.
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
 * 插入
 */
public class InsertAction extends UndoableAction {
    public InsertAction() {
        this.setName(DesignInter.getLocText("M_Edit-Insert") + "...");
        this.setMnemonic('I');
    }

    @Override
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        Report report = reportPane.getReport();
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection != null) {
            RowColumnDialog insertDialog = new RowColumnDialog(DesignerContext.getDesignerFrame());
            insertDialog.setTitle(DesignInter.getLocText("Insert"));
            insertDialog.setVisible(true);
            int returnValue = insertDialog.getReturnValue();
            // Any return value other than 0 is treated as cancelling and leaves the report as it
            // was.
            if (returnValue != 0) {
                return false;
            }
            if (insertDialog.isEntireRow()) {
                //按选中行数插入行
                int startRow = cellSelection.getRow();
                // Inserts repeatedly at the same index, once per selected row; the loop variable
                // only counts, so a 3-row selection at row 2 calls insertRow(2) three times.
                for (int i = cellSelection.getRowSpan() - 1; i >= 0; i--) {
                    report.insertRow(startRow);
                }
                return true;
            } else {
                //按选中列数插入列
                int startColumn = cellSelection.getColumn();
                // Columns follow the same pattern: the count is the column span, and every insert
                // uses the selection's first column.
                for (int i = cellSelection.getColumnSpan() - 1; i >= 0; i--) {
                    report.insertColumn(startColumn);
                }
                return true;
            }
        }
        return false;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
