/*
 * Edits a cell's SubReportPainter through a dialog built for each edit with the grid's report and
 * the column-name list for the cell's position. Only a cell that already holds a SubReportPainter
 * is loaded into the dialog; any other value leaves the dialog as constructed and the cell
 * untouched. OK validates and fires the stop event, Cancel fires the cancel event, and
 * getCellEditorValue returns the dialog's update, or null before any dialog exists.
 */
package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.gui2.core.SubReportPainterDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.core.ReportUtils;
import com.fr.report.painter.SubReportPainter;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SubReportPainterCellEditor extends AbstractCellEditor {

    private SubReportPainterDialog subReportPainterDialog = null;

    public Object getCellEditorValue() throws Exception {

        // The dialog is null until the first getCellEditorComponent call; null is returned then
        // instead of reading from it.
        if (subReportPainterDialog == null) {
            return null;
        }

        return subReportPainterDialog.update();
    }


    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {

        Report report = grid.getReportPane().getReport();

        // The column names are computed at the edited cell's column and row.
        List columnNameClassList = ReportUtils.getColumnNameClassList(report, cellElement.getColumn(), cellElement.getRow());

        // A non-Frame ancestor, including null, is passed on as a Dialog.
        Window window = SwingUtilities.getWindowAncestor(grid);
        if (window instanceof Frame) {
            subReportPainterDialog = new SubReportEditorDialog(this, (Frame) window, report, columnNameClassList);
        } else {
            subReportPainterDialog = new SubReportEditorDialog(this, (Dialog) window, report, columnNameClassList);
        }

        Object value = cellElement.getValue();

        // Other values, null included, are not replaced: the dialog keeps its constructed state
        // and no placeholder is written into the cell.
        if (value != null && value instanceof SubReportPainter) {

            SubReportPainter subReportPainter = (SubReportPainter) value;

            subReportPainterDialog.populate(subReportPainter);
        }


        return subReportPainterDialog;
    }

    static class SubReportEditorDialog extends SubReportPainterDialog {
        private final SubReportPainterCellEditor cellEditor;

        protected SubReportEditorDialog(SubReportPainterCellEditor cellEditor, Frame parent, Report report, List columnNameClassList) {
            super(parent, report, columnNameClassList);
            this.cellEditor = cellEditor;
        }

        protected SubReportEditorDialog(SubReportPainterCellEditor cellEditor, Dialog parent, Report report, List columnNameClassList) {
            super(parent, report, columnNameClassList);
            this.cellEditor = cellEditor;
        }

        /**
         * A failed check shows its message and leaves the dialog open; a passing check records 0,
         * fires the stop event, then hides and disposes the dialog.
         */
        protected void doOK() {
            //do some check
            try {
                checkValid();
            } catch (Exception exp) {
                JOptionPane.showMessageDialog(this, exp.getMessage());
                return;
            }

            setReturnValue(0);
            cellEditor.fireEditingStopped();

            setVisible(false);
            dispose();
        }


        /**
         * Cancel records 1 and fires the cancel event with no validation.
         */
        protected void doCancel() {
            setReturnValue(1);
            cellEditor.fireEditingCanceled();

            setVisible(false);
            dispose();
        }

    }
}
