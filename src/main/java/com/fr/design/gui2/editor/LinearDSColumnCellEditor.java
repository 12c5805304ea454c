/*
 * Edits a cell's LinearDSColumn through a dialog built for each edit with the report and the
 * column-name list for the cell's position. When the cell holds something else, a new
 * LinearDSColumn is written into the cell before the dialog is populated from it. The old value is
 * saved so that Cancel can put it back through restoreReplacedValue. OK fires the stop event, and
 * getCellEditorValue then reads the dialog's result.
 */
package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.gui2.core.LinearDSColumnDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.core.ReportUtils;
import com.fr.report.painter.core.LinearDSColumn;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class LinearDSColumnCellEditor extends AbstractCellEditor {

    private LinearDSColumnDialog linearDSColumnDialog = null;
    /**
     * The cell whose value was swapped for a new LinearDSColumn in the current edit, together with
     * the value it held before (next field); both are null when no swap happened.
     */
    private CellElement replacedCellElement = null;
    private Object replacedValue = null;

    /**
     * Undoes the swap at most once: it writes the saved value back and clears both fields, so a
     * later call, or a call when nothing was swapped, does nothing. For example, a cell holding
     * "abc" gets a new LinearDSColumn when editing starts, and cancelling sets "abc" back.
     */
    private void restoreReplacedValue() {
        if (replacedCellElement != null) {
            replacedCellElement.setValue(replacedValue);
            replacedCellElement = null;
            replacedValue = null;
        }
    }

    public Object getCellEditorValue() throws Exception {

        return linearDSColumnDialog.update();

    }


    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {

        Report report = grid.getReportPane().getReport();
        // The column-name list is taken at this cell's column and row and handed to the dialog
        // constructor.
        List columnNameClassList = ReportUtils.getColumnNameClassList(report, cellElement.getColumn(), cellElement.getRow());

        Window window = SwingUtilities.getWindowAncestor(grid);
        if (window instanceof Frame) {
            linearDSColumnDialog = new LinearDSColumnEditorDialog(this, (Frame) window, report, columnNameClassList);
        } else {
            linearDSColumnDialog = new LinearDSColumnEditorDialog(this, (Dialog) window, report, columnNameClassList);
        }

        Object value = cellElement.getValue();
        // Cleared on every edit so a Cancel here cannot restore a swap left over from an earlier
        // edit that ended with OK.
        replacedCellElement = null;
        replacedValue = null;
        // populate reads from the cell, not from this local, so the new LinearDSColumn has to be
        // written into the cell itself before that call.
        if (value == null || !(value instanceof LinearDSColumn)) {
            replacedCellElement = cellElement;
            replacedValue = value;
            value = new LinearDSColumn();
            cellElement.setValue(value);
        }
        linearDSColumnDialog.populate(cellElement);
        return linearDSColumnDialog;
    }


    static class LinearDSColumnEditorDialog extends LinearDSColumnDialog {
        private final LinearDSColumnCellEditor cellEditor;

        public LinearDSColumnEditorDialog(LinearDSColumnCellEditor cellEditor, Frame parent, Report report, List columnNameClassList) {
            super(parent, report, columnNameClassList);
            this.cellEditor = cellEditor;
        }

        protected LinearDSColumnEditorDialog(LinearDSColumnCellEditor cellEditor, Dialog parent, Report report, List columnNameClassList) {
            super(parent, report, columnNameClassList);
            this.cellEditor = cellEditor;
        }

        /**
         * OK keeps the swapped-in value; the saved original is not restored and is dropped at the
         * start of the next edit.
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


        protected void doCancel() {
            setReturnValue(1);
            // The restore runs before the cancel event, so the cell already holds its original
            // value when cancel listeners run.
            cellEditor.restoreReplacedValue();
            cellEditor.fireEditingCanceled();

            setVisible(false);
            dispose();
        }
    }

}
