/*
 * Edits a grid cell holding a radio-button form element through the modal radio-button dialog.
 * getCellEditorComponent makes a new dialog owned by the grid's window, fills it from the cell and
 * keeps it in a field, and getCellEditorValue returns update's new object from that dialog. The
 * nested subclass stops or cancels editing on this editor when the dialog's OK or Cancel runs.
 */
package com.fr.design.form.celleditor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.form.RadioButtonFormObjectDialog;
import com.fr.report.CellElement;
import com.fr.report.form.RadioButtonFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 *单选按钮编辑器
* 
 */
public class RadioButtonFormObjectCellEditor extends AbstractCellEditor {

	private RadioButtonFormObjectEditorDialog radioButtonFormObjectEditorDialog = null;
	
	public Object getCellEditorValue() throws Exception {
		// Each call builds a fresh object from the dialog's current fields, so it must follow
		// getCellEditorComponent.
		return radioButtonFormObjectEditorDialog.update();
	}
	
	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		// A null or other-typed value becomes a default object, so the dialog always gets a
		// radio-button object.
		if (value == null || !(value instanceof RadioButtonFormObject)) {
			value = new RadioButtonFormObject();
		} 
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			radioButtonFormObjectEditorDialog = new RadioButtonFormObjectEditorDialog(this, (Frame)window);
		} else {
			radioButtonFormObjectEditorDialog = new RadioButtonFormObjectEditorDialog(this, (Dialog)window);
		}
		radioButtonFormObjectEditorDialog.populate((RadioButtonFormObject)value);
		return radioButtonFormObjectEditorDialog;
	}
	
    static class RadioButtonFormObjectEditorDialog extends RadioButtonFormObjectDialog {
        private final RadioButtonFormObjectCellEditor cellEditor;

        /**
         * The editor link is stored only after super(parent) has already built the dialog's fields
         * through initComponents.
         */
        protected RadioButtonFormObjectEditorDialog(RadioButtonFormObjectCellEditor cellEditor, Frame parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }
        
        protected RadioButtonFormObjectEditorDialog(RadioButtonFormObjectCellEditor cellEditor, Dialog parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        protected void doOK() {
            // On a checkValid failure the message is shown and nothing else happens; on success 0
            // is recorded, editing stops and the dialog is hidden and disposed.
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
            // Cancel records 1 and cancels editing, then closes the same way as OK.
            setReturnValue(1);
            cellEditor.cancelCellEditing();
            this.setVisible(false);
            this.dispose();
        }
	}
}
