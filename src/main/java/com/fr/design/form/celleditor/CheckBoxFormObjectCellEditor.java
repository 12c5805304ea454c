/*
 * Edits a grid cell holding a check box form element through a dialog instead of an inline field.
 * Each getCellEditorComponent call replaces the stored dialog with a new one owned by the grid's
 * window and filled from the cell, and getCellEditorValue reads the result from it. The nested
 * subclass turns the dialog's OK and Cancel into stop and cancel calls on this editor.
 */
package com.fr.design.form.celleditor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.form.CheckBoxFormObjectDialog;
import com.fr.report.CellElement;
import com.fr.report.form.CheckBoxFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 复选框编辑器
 *
 */
public class CheckBoxFormObjectCellEditor extends AbstractCellEditor {

	private CheckBoxFormObjectEditorDialog checkBoxFormObjectEditorDialog = null;
	
	public Object getCellEditorValue() throws Exception {
		// Depends on getCellEditorComponent having run first, since the dialog field starts out
		// null.
		return checkBoxFormObjectEditorDialog.update();
	}
	
	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		
		// Any value that is not a check box form element, null included, is replaced by a default
		// one, so the cast below is valid.
		if (value == null || !(value instanceof CheckBoxFormObject)) {
			value = new CheckBoxFormObject();
		} 
		
		Window window = SwingUtilities.getWindowAncestor(grid);
		// A window that is not a Frame is cast to Dialog, so the grid has to sit inside one of the
		// two.
		if (window instanceof Frame) {
			checkBoxFormObjectEditorDialog = new CheckBoxFormObjectEditorDialog(this, (Frame)window);
		} else {
			checkBoxFormObjectEditorDialog = new CheckBoxFormObjectEditorDialog(this, (Dialog)window);
		}
		
		checkBoxFormObjectEditorDialog.populate((CheckBoxFormObject)value);
		
		return checkBoxFormObjectEditorDialog;
	}
	
	static class CheckBoxFormObjectEditorDialog extends CheckBoxFormObjectDialog {
        private final CheckBoxFormObjectCellEditor cellEditor;

        protected CheckBoxFormObjectEditorDialog(CheckBoxFormObjectCellEditor cellEditor, Frame parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }
        
        protected CheckBoxFormObjectEditorDialog(CheckBoxFormObjectCellEditor cellEditor, Dialog parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        protected void doOK() {
            // A failed checkValid shows the exception's message and returns, so the dialog stays
            // open and editing goes on.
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
            // Records 1, unlike the 0 from doOK, before cancelling editing and disposing the
            // dialog.
            setReturnValue(1);
            cellEditor.cancelCellEditing();
            this.setVisible(false);
            this.dispose();
        }
	}
}
