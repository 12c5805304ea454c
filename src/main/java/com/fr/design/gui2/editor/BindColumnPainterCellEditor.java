/*
 * Lets a grid cell bound to a data column be edited in a dialog instead of in place.
 * getCellEditorComponent builds a fresh dialog for each edit, fills it from the cell's painter and
 * the columns known at the cell, and returns that dialog as the editor component. The dialog's OK
 * or Cancel then ends the edit through this editor, and getCellEditorValue asks the same dialog
 * for the resulting painter.
 */
package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.gui2.core.BindColumnPainterDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.core.ReportUtils;
import com.fr.report.painter.BindColumnPainter;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Edits a cell bound to a data column through the bind column dialog and returns the
 * BindColumnPainter it produces.
 */
public class BindColumnPainterCellEditor extends AbstractCellEditor {
	/**
	 * Replaced on every call to getCellEditorComponent, so it always belongs to the latest edit;
	 * it is null before the first one.
	 */
	private BindColumnEditorDialog bindColumnEditorDialog = null;

	/**
	 * Needs getCellEditorComponent to have run first, as the dialog is made there.
	 */
	public Object getCellEditorValue() throws Exception {
		return bindColumnEditorDialog.update();
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		// Any other value starts the dialog from a new painter.
		if (!(value instanceof BindColumnPainter)) {
			value = new BindColumnPainter();
		}
		Report report = grid.getReportPane().getReport();
		// Column names and classes are looked up for this cell's own column and row in the current
		// report, so the dialog offers the fields available at that position.
		List columnNameClassList = ReportUtils.getColumnNameClassList(report, cellElement.getColumn(), cellElement.getRow());

		// The dialog is owned by the grid's window; any window that is not a Frame is cast to
		// Dialog.
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			bindColumnEditorDialog = new BindColumnEditorDialog(this, (Frame) window, report, columnNameClassList);
		} else {
			bindColumnEditorDialog = new BindColumnEditorDialog(this, (Dialog) window, report, columnNameClassList);
		}
		bindColumnEditorDialog.populate((BindColumnPainter) value);
		return bindColumnEditorDialog;
	}

	static class BindColumnEditorDialog extends BindColumnPainterDialog {
		private final BindColumnPainterCellEditor cellEditor;

		protected BindColumnEditorDialog(BindColumnPainterCellEditor cellEditor, Frame parent, Report report, List columnNameClassList) {
			super(parent, report, columnNameClassList);
			this.cellEditor = cellEditor;
		}

		protected BindColumnEditorDialog(BindColumnPainterCellEditor cellEditor, Dialog parent, Report report, List columnNameClassList) {
			super(parent, report, columnNameClassList);
			this.cellEditor = cellEditor;
		}

		protected void doOK() {
			try {
				// A failed check shows its message and returns before any editing event, so the
				// edit stays open and the dialog stays up.
				checkValid();
			} catch (Exception exp) {
				JOptionPane.showMessageDialog(this, exp.getMessage());
				return;
			}
			setReturnValue(0);
			// The editor is told editing stopped before the window is hidden and disposed;
			// doCancel below keeps the same order, with editing cancelled and return value 1.
			cellEditor.fireEditingStopped();
			setVisible(false);
			dispose();
		}

		protected void doCancel() {
			setReturnValue(1);
			cellEditor.fireEditingCanceled();
			setVisible(false);
			dispose();
		}
	}
}
