/*
 * Checks that EmbeddedDataSrcEditor removes the selected column from the DefaultTableModel it was
 * populated with, acting on that model object: one row a, b, c under X, Y, Z loses column 0 and
 * keeps Y and Z with b and c.
 */
package com.fr.design.dialog;

import static org.junit.Assert.assertEquals;

import com.fr.design.actions.report.ReportDialogActionsTest;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class EmbeddedDataSrcEditorTest {

	/** Removing the first column takes its cells and its name, and keeps the others. */
	@Test
	public void removedColumnTakesItsCellsAndName() {
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "a", "b", "c" } }, new Object[] { "X", "Y", "Z" });
		JFrame frame = new JFrame();
		try {
			EmbeddedDataSrcEditor editor = new EmbeddedDataSrcEditor(frame);
			editor.populate(model);
			// Column selection mode is set first, so the interval set on the editor's table
			// selects a whole column for removeColumn.
			editor.setTableColumnSelectionMode();
			((JTable) ReportDialogActionsTest.find(editor.getContentPane(), JTable.class)).setColumnSelectionInterval(0, 0);
			editor.removeColumn();
			assertEquals(2, model.getColumnCount());
			assertEquals("Y", model.getColumnName(0));
			assertEquals("b", model.getValueAt(0, 0));
			assertEquals("c", model.getValueAt(0, 1));
		} finally {
			frame.dispose();
		}
	}
}
