/*
 * Edits a grid cell holding a button form element through a dialog rather than in place.
 * getCellEditorComponent makes a new dialog owned by the grid's window, fills it from the cell and
 * returns it, and getCellEditorValue later reads the edited object from that dialog. The nested
 * dialog links OK and Cancel back to this editor.
 */
package com.fr.design.form.celleditor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.form.ButtonFormObjectDialog;
import com.fr.report.CellElement;
import com.fr.report.form.ButtonFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 按钮编辑器
 *
 */
public class ButtonFormObjectCellEditor extends AbstractCellEditor {

	private ButtonFormObjectEditorDialog textFormObjectEditorDialog = null;
	
	public Object getCellEditorValue() throws Exception {
		// Reads the dialog made by the latest getCellEditorComponent call; before any such call
		// the field is null and this throws.
		return textFormObjectEditorDialog.update();
	}
	
	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		// A missing value or one of another type is replaced by a default object, so the cast
		// passed to populate cannot fail.
		if (value == null || !(value instanceof ButtonFormObject)) {
			value = new ButtonFormObject();
		} 
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			textFormObjectEditorDialog = new ButtonFormObjectEditorDialog(this, (Frame)window);
		} else {
			textFormObjectEditorDialog = new ButtonFormObjectEditorDialog(this, (Dialog)window);
		}
		textFormObjectEditorDialog.populate((ButtonFormObject)value);
		return textFormObjectEditorDialog;
	}
	
	static class ButtonFormObjectEditorDialog extends ButtonFormObjectDialog {
        private final ButtonFormObjectCellEditor cellEditor;

        protected ButtonFormObjectEditorDialog(ButtonFormObjectCellEditor cellEditor, Frame parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }
        
        protected ButtonFormObjectEditorDialog(ButtonFormObjectCellEditor cellEditor, Dialog parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        protected void doOK() {
            // When checkValid throws, its message is shown and the dialog stays open with editing
            // still active; otherwise 0 is recorded, editing stops, and the dialog closes.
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
            // Records 1, the counterpart of 0 in doOK, then cancels editing and closes.
            setReturnValue(1);
            cellEditor.cancelCellEditing();
            this.setVisible(false);
            this.dispose();
        }
	}
}
