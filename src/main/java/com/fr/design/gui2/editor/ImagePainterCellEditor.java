/*
 * Edits a cell's ImagePainter through an ImagePainterDialog built for each edit and parented to
 * the grid's window. The dialog is filled from the cell's painter, or from a new one when the cell
 * holds something else. OK validates and fires the stop event, Cancel fires the cancel event, and
 * getCellEditorValue returns whatever the dialog's update produces.
 */
package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.gui2.core.ImagePainterDialog;
import com.fr.report.CellElement;
import com.fr.report.painter.ImagePainter;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ImagePainterCellEditor extends AbstractCellEditor {

    /**
     * Set by each getCellEditorComponent call; getCellEditorValue reads it without a null check,
     * so it depends on a component having been requested first.
     */
    private ImageEditorDialog imageEditorDialog = null;

    public Object getCellEditorValue() throws Exception {
        return imageEditorDialog.update();
    }

    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {

        Object value = cellElement.getValue();
        // Null or any other type is replaced only in this local by a new ImagePainter; the cell
        // itself is left unchanged at this point.
        if (value == null || !(value instanceof ImagePainter)) {
            value = new ImagePainter();
        }

        // A non-Frame ancestor, including null, is passed on as a Dialog.
        Window window = SwingUtilities.getWindowAncestor(grid);
        if (window instanceof Frame) {
            imageEditorDialog = new ImageEditorDialog(this, (Frame) window);
        } else {
            imageEditorDialog = new ImageEditorDialog(this, (Dialog) window);
        }

        imageEditorDialog.populate((ImagePainter) value);
        return imageEditorDialog;
    }


    static class ImageEditorDialog extends ImagePainterDialog {
        private final ImagePainterCellEditor cellEditor;

        protected ImageEditorDialog(ImagePainterCellEditor cellEditor, Frame parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        protected ImageEditorDialog(ImagePainterCellEditor cellEditor, Dialog parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        /**
         * On a failed check the message is shown and the dialog stays open; otherwise it records 0
         * and fires the stop event before closing.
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
         * Records 1 and fires the cancel event without validating.
         */
        protected void doCancel() {
            setReturnValue(1);
            cellEditor.fireEditingCanceled();

            setVisible(false);
            dispose();
        }

    }
}
