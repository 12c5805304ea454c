/*
 * Edits a cell through an ExpandNumberDialog that is built again for each edit.
 * getCellEditorComponent takes the grid's report, or a new LinearReport when that report is
 * missing or of another type, and parents the dialog to the grid's window. It then fills the
 * dialog from the cell and returns the dialog as the editor component. The dialog's OK and Cancel
 * handlers call back into this editor, and getCellEditorValue reads the result from the same
 * dialog field.
 */
package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.gui2.core.ExpandNumberDialog;
import com.fr.report.CellElement;
import com.fr.report.LinearReport;
import com.fr.report.Report;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ExpandNumberCellEditor extends AbstractCellEditor {

    /**
     * Replaced on every getCellEditorComponent call, so getCellEditorValue reads only the most
     * recently built dialog and needs that call to have happened first.
     */
    private ExpandNumberDialog expandNumberDialog = null;

    public Object getCellEditorValue() throws Exception {

        return expandNumberDialog.update();

    }


    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {

        Report report = grid.getReportPane().getReport();
        // A null report or any non-LinearReport is swapped for a new LinearReport so the cast
        // below cannot fail; the dialog then works against that new object, not the grid's report.
        if (report == null || !(report instanceof LinearReport)) {
            report = new LinearReport();
        }

        Window window = SwingUtilities.getWindowAncestor(grid);
        // Any ancestor that is not a Frame takes the Dialog branch, including a null ancestor,
        // since casting null succeeds.
        if (window instanceof Frame) {
            expandNumberDialog = new ExpandNumberEditorDialog(this, (Frame) window, (LinearReport) report);
        } else {
            expandNumberDialog = new ExpandNumberEditorDialog(this, (Dialog) window, (LinearReport) report);
        }
        expandNumberDialog.populate(cellElement);
        return expandNumberDialog;
    }

    static class ExpandNumberEditorDialog extends ExpandNumberDialog {
        private final ExpandNumberCellEditor cellEditor;

        public ExpandNumberEditorDialog(ExpandNumberCellEditor cellEditor, Frame parent, LinearReport linearReport) {
            super(parent, linearReport);
            this.cellEditor = cellEditor;
        }

        protected ExpandNumberEditorDialog(ExpandNumberCellEditor cellEditor, Dialog parent, LinearReport linearReport) {
            super(parent, linearReport);
            this.cellEditor = cellEditor;
        }

        /**
         * A failed check shows the exception message and returns with the dialog still open; only
         * a passing check records 0 and fires the stop event before the dialog is hidden and
         * disposed.
         */
        protected void doOK() {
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
         * Cancel skips validation, records 1 and fires the cancel event.
         */
        protected void doCancel() {
            setReturnValue(1);
            cellEditor.fireEditingCanceled();

            setVisible(false);
            dispose();
        }
    }

}
