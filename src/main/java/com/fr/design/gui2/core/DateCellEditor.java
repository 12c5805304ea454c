/*
 * Edits a grid cell's date by opening a modal DateTimeDialog preset to the cell's value. The
 * result goes back to the grid through the editor's editing-stopped or editing-canceled events.
 * getCellEditorComponent() must run first, because it creates the dialog that getCellEditorValue()
 * reads.
 */
package com.fr.design.gui2.core;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DateCellEditor extends AbstractCellEditor {
        
    private DateTimeDialog dateTimeDialog = null;
    
    public DateCellEditor() {
        
    }
    
    public Object getCellEditorValue() throws Exception{
       return dateTimeDialog.getTime();
    }
    
    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {

        Object value = cellElement.getValue();

        // Any value that is not a Date, including null, is replaced by the current time, so the
        // dialog always starts from a valid date.
        if(value == null || !(value instanceof Date)){
            value = new Date();
        }
        
        // A new dialog is built for every edit. Its owner is the grid's window, which is cast to
        // Dialog when it is not a Frame.
        Window w = SwingUtilities.getWindowAncestor(grid);
        if (w instanceof Frame) {
            dateTimeDialog = new EditorDateTimeDialog(this, (Frame)w);
        }else{
            dateTimeDialog = new EditorDateTimeDialog(this, (Dialog)w);
        }
        dateTimeDialog.setTime((Date)value);
        return dateTimeDialog;
    }
    
    static class EditorDateTimeDialog extends DateTimeDialog{
        private final DateCellEditor dateCellEditor;
        public EditorDateTimeDialog(DateCellEditor dateCellEditor, Frame frame){
            super(frame);
            this.dateCellEditor = dateCellEditor;
        }
        public EditorDateTimeDialog(DateCellEditor dateCellEditor, Dialog dialog){
            super(dialog);
            this.dateCellEditor = dateCellEditor;
        }
        /**
         * When the check fails, the message is shown and the dialog stays open. On success,
         * editing-stopped is fired before the dialog is hidden and disposed.
         */
        protected void doOK() {
            try{
                checkValid();
            }catch(Exception exp){
                JOptionPane.showMessageDialog(this, exp.getMessage());
                return;
            };
            this.setReturnValue(0);
            dateCellEditor.fireEditingStopped();
            this.setVisible(false);
            this.dispose();
        }
        /**
         * Return value 1 marks cancel, matching 0 for OK in doOK().
         */
        protected void doCancel() {
            setReturnValue(1);
            dateCellEditor.fireEditingCanceled();
            this.setVisible(false);
            this.dispose();
        }
    } 
}
