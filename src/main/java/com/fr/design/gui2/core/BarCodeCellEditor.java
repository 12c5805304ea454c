/*
 * Edits a barcode cell through a modal dialog. getCellEditorComponent builds a new
 * BarCodeEditorDialog for the grid's window and fills it with the cell's BarcodePainter, or with a
 * new one when the value is missing or of another type, then returns the dialog as the editor
 * component. The dialog's OK validates and reports editing stopped, Cancel reports it cancelled,
 * and getCellEditorValue reads the result from that same dialog through update, so it depends on
 * getCellEditorComponent having run first.
 */
package com.fr.design.gui2.core;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.core.ReportUtils;
import com.fr.report.painter.BarcodePainter;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**条码单元格编辑器*/
public class BarCodeCellEditor extends AbstractCellEditor {
	
	/**
     * 这个编辑器中对象的值
     * @return
     * @throws Exception
     */
	public Object getCellEditorValue() throws Exception {
		return barCodeEditorDialog.update();
	}
    
    /**
     * 单元格编辑组件
     * @param grid 表格
     * @param cellElement CellElement
     * @return Component 单元格编辑组件
     */
    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
    	Object value = cellElement.getValue();
        if (value == null || !(value instanceof BarcodePainter)) {
            value = new BarcodePainter(); 
        }
        
        Report report = grid.getReportPane().getReport();
        Window window = SwingUtilities.getWindowAncestor(grid);
        	
    	// Any window that is not a Frame is treated as a Dialog; the column list comes from the
    	// cell's column and row in the report.
    	if (window instanceof Frame) {
    		barCodeEditorDialog = new BarCodeCellEditor.BarCodeEditorDialog(this, (Frame)window,
    				 report, ReportUtils.getColumnNameClassList(report, cellElement.getColumn(), cellElement.getRow()));
    	} else {
    		barCodeEditorDialog = new BarCodeCellEditor.BarCodeEditorDialog(this, (Dialog)window,
    				report, ReportUtils.getColumnNameClassList(report, cellElement.getColumn(), cellElement.getRow()));
    	} 
        barCodeEditorDialog.populate((BarcodePainter)value);
        return barCodeEditorDialog;
    }
    
    private BarCodeCellEditor.BarCodeEditorDialog barCodeEditorDialog = null;
    
    static class BarCodeEditorDialog extends BarCodeDialog {
    	
        private final BarCodeCellEditor barCodeCellEditor;

        protected BarCodeEditorDialog(BarCodeCellEditor barCodeCellEditor, Frame parent, Report report,
        		List columnNameClassList) {
			super(parent, report, columnNameClassList);
            this.barCodeCellEditor = barCodeCellEditor;
        }
        
        protected BarCodeEditorDialog(BarCodeCellEditor barCodeCellEditor, Dialog parent, Report report,
        		List columnNameClassList) {
			super(parent, report, columnNameClassList);
            this.barCodeCellEditor = barCodeCellEditor;
        }

        /**
         * 完成
         */
        protected void doOK() {
        	try {
        		// When checkValid throws, its message is shown and the dialog stays open, so
        		// editing is neither stopped nor cancelled.
        		checkValid();
        	} catch (Exception exp) {
        		JOptionPane.showMessageDialog(this, exp.getMessage());
        		return;
        	}
            // Return value 0 marks OK and 1 marks cancel; in both paths the editor is notified
            // before the dialog is hidden and disposed.
            setReturnValue(0);
            barCodeCellEditor.fireEditingStopped();
            this.setVisible(false);
            dispose();
        }

        protected void doCancel() {
            setReturnValue(1);
            barCodeCellEditor.fireEditingCanceled();
            this.setVisible(false);
        	dispose();
        }
    }
}
