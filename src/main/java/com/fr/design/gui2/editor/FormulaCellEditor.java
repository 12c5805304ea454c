/*
 * Edits a cell's Formula through a FormulaDialog that is created for each edit. The dialog is
 * filled with the grid's report, the column-name list for the cell's column and row, and either
 * the cell's formula or a blank one. OK and Cancel call stopCellEditing or cancelCellEditing on
 * this editor. getCellEditorValue then reads the dialog's formula and turns near-empty content
 * into an empty string.
 */
package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.gui2.core.FormulaDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ReportUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FormulaCellEditor extends AbstractCellEditor {

    private FormulaEditorDialog formulaEditorDialog = null;


    public Object getCellEditorValue() throws Exception {

        Formula newFormula = formulaEditorDialog.update();

        // Content must be longer than one character after trimming. For example, " a " trims to
        // "a", which has length 1, so "" is returned; "a+b" has length 3 and keeps the Formula.
        // Null content also gives "".
        if (newFormula.getContent() != null && newFormula.getContent().trim().length() > 1) {
            return newFormula;
        }


        return "";
    }



    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {

        Object value = cellElement.getValue();
        // Any value that is not a Formula, null included, is replaced only in this local by an
        // empty Formula so the cast in populate succeeds; the cell's own value is not changed
        // here.
        if (value == null || !(value instanceof Formula)) {
            value = new Formula("");
        }

        // A non-Frame ancestor, including null, goes to the Dialog constructor.
        Window window = SwingUtilities.getWindowAncestor(grid);
        if (window instanceof Frame) {
            formulaEditorDialog = new FormulaEditorDialog(this, (Frame) window);
        } else {
            formulaEditorDialog = new FormulaEditorDialog(this, (Dialog) window);
        }
        Report report = grid.getReportPane().getReport();
        // The column-name list is computed for this cell's own column and row.
        formulaEditorDialog.populate(report, ReportUtils.getColumnNameClassList(report, cellElement.getColumn(), cellElement.getRow())
                , (Formula) value);
        return formulaEditorDialog;
    }


    static class FormulaEditorDialog extends FormulaDialog {
        private final FormulaCellEditor cellEditor;

        protected FormulaEditorDialog(FormulaCellEditor cellEditor, Frame parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        protected FormulaEditorDialog(FormulaCellEditor cellEditor, Dialog parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        /**
         * The dialog stays open when the check throws; the user sees the message and can retry.
         */
        protected void doOK() {
            //do some check
            try {
                checkValid();
            } catch (Exception exp) {
                JOptionPane.showMessageDialog(this, exp.getMessage());
                return;
            }

            // Records 0 and calls stopCellEditing on the owning editor before hiding and disposing
            // the dialog.
            setReturnValue(0);
            cellEditor.stopCellEditing();
            setVisible(false);
            dispose();
        }

        /**
         * Cancel does no validation; it records 1 and calls cancelCellEditing on the owning
         * editor.
         */
        protected void doCancel() {
            setReturnValue(1);
            cellEditor.cancelCellEditing();
            setVisible(false);
            dispose();
        }

    }
}
