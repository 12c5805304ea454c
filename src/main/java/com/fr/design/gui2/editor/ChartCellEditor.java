/*
 * Lets a chart cell be edited in a dialog holding a chart definition pane. getCellEditorComponent
 * builds a new dialog for each edit and fills the pane with the cell's chart. OK validates the
 * pane and ends the edit through this editor, Cancel ends it as cancelled, and getCellEditorValue
 * then reads the chart back from that same pane.
 */
package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.chart.Chart;
import com.fr.chart.core.ChartBindPainter;
import com.fr.design.gui2.chart.ChartDefinePane;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Edits a chart cell through the chart dialog, its style and data, and returns the chart it
 * produces.
 */
public class ChartCellEditor extends AbstractCellEditor {
	/**
	 * Null until the first edit; each edit replaces it.
	 */
	private ChartEditorDialog chartEditorDialog = null;

	/**
	 * Needs getCellEditorComponent to have run first, as the dialog is made there.
	 */
	public Object getCellEditorValue() throws Exception {
		return chartEditorDialog.chartDefinePane.update();
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		// Any other value starts the dialog from a new chart, one that takes a data bind.
		if (!(value instanceof Chart)) {
			value = new ChartBindPainter();
		}
		// The dialog's owner is whatever window holds the grid.
		chartEditorDialog = new ChartEditorDialog(this, SwingUtilities.getWindowAncestor(grid));
		chartEditorDialog.chartDefinePane.populate((Chart) value);
		return chartEditorDialog;
	}

	static class ChartEditorDialog extends BaseDialog {
		private final ChartCellEditor cellEditor;
		ChartDefinePane chartDefinePane;

		/**
		 * initComponents is called here, after cellEditor is set, because BaseDialog's constructor
		 * does not call it; chartDefinePane exists only from this point.
		 */
		ChartEditorDialog(ChartCellEditor cellEditor, Window parent) {
			super(parent);
			this.cellEditor = cellEditor;
			initComponents();
		}

		protected void initComponents() {
			super.initComponents();
			JPanel defaultPane = (JPanel) getContentPane();
			chartDefinePane = new ChartDefinePane();
			defaultPane.add(chartDefinePane, BorderLayout.CENTER);
			defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

			this.setTitle(DesignInter.getLocText("Chart"));
			this.setModal(true);
			this.setSize(540, 560);
			GUIUtil.setWindowCenter(this.getOwner(), this);
		}

		/**
		 * doOK relies on this: the pane's exception message is what the user sees, and the dialog
		 * then stays open.
		 */
		public void checkValid() throws Exception {
			chartDefinePane.checkValid();
		}

		protected void doOK() {
			try {
				checkValid();
			} catch (Exception exp) {
				JOptionPane.showMessageDialog(this, exp.getMessage());
				return;
			}
			setReturnValue(0);
			// Editing is stopped before the dialog is hidden and disposed, the same order doCancel
			// uses.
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
