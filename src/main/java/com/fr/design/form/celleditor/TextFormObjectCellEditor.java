/*
 * Edits a grid cell holding a text or password form element through the modal text dialog.
 * getCellEditorComponent creates a new dialog owned by the grid's window, fills it from the cell
 * and stores it, and getCellEditorValue returns the object update builds from that dialog. The
 * nested subclass ties OK and Cancel to stopping or cancelling this editor.
 */
package com.fr.design.form.celleditor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.form.TextFormObjectDialog;
import com.fr.report.CellElement;
import com.fr.report.form.TextFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 *文本编辑器（含密码）
* 
 */
public class TextFormObjectCellEditor extends AbstractCellEditor {

	private TextFormObjectEditorDialog textFormObjectEditorDialog = null;
	
	public Object getCellEditorValue() throws Exception {
		// Uses the dialog made by the latest getCellEditorComponent call; the field is null until
		// that call.
		return textFormObjectEditorDialog.update();
	}
	
	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		// A null or other-typed value is swapped for a default text object, keeping the cast
		// valid.
		if (value == null || !(value instanceof TextFormObject)) {
			value = new TextFormObject();
		} 
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			textFormObjectEditorDialog = new TextFormObjectEditorDialog(this, (Frame)window);
		} else {
			textFormObjectEditorDialog = new TextFormObjectEditorDialog(this, (Dialog)window);
		}
		textFormObjectEditorDialog.populate((TextFormObject)value);
		return textFormObjectEditorDialog;
	}
	
    static class TextFormObjectEditorDialog extends TextFormObjectDialog {
        private final TextFormObjectCellEditor cellEditor;

        protected TextFormObjectEditorDialog(TextFormObjectCellEditor cellEditor, Frame parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }
        
        /**
         * cellEditor is set after super(parent) has already run initComponents, so the fields
         * exist first.
         */
        protected TextFormObjectEditorDialog(TextFormObjectCellEditor cellEditor, Dialog parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        protected void doOK() {
            // If checkValid throws, only its message is shown and the dialog stays open; otherwise
            // 0 is recorded, editing stops and the dialog closes.
            try {
                checkValid();
            } catch (Exception exp) {
                JOptionPane.showMessageDialog(this, exp.getMessage());
                return;
            }
            setReturnValue(0);
            cellEditor.stopCellEditing();
            this.setVisible(false);
            this.dispose();
        }

        protected void doCancel() {
            // Records 1 in place of doOK's 0 and cancels editing before closing.
            setReturnValue(1);
            cellEditor.cancelCellEditing();
            this.setVisible(false);
            this.dispose();
        }
	}
}
