/*
 * Checks that cancelling the data column dialog leaves the cell's value as it was. For a cell on a
 * new sheet's grid, LinearDSColumnCellEditor's editor component is its dialog, and doCancel is
 * called on that dialog.
 */
package com.fr.design.gui2.editor;

import static org.junit.Assert.assertEquals;

import com.fr.design.DesignJWorkSheet;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import org.junit.Test;

public class LinearDSColumnCellEditorTest {

	/** Cancelling the data column dialog leaves the cell's earlier value in place. */
	@Test
	public void cancelKeepsTheCellValue() throws Exception {
		DesignJWorkSheet pane = new DesignJWorkSheet(new WorkSheet());
		// The cell already holds Name, so any write during editing would change what is asserted.
		CellElement cellElement = new CellElement(0, 0, "Name");
		LinearDSColumnCellEditor editor = new LinearDSColumnCellEditor();
		LinearDSColumnCellEditor.LinearDSColumnEditorDialog dialog = (LinearDSColumnCellEditor.LinearDSColumnEditorDialog) editor.getCellEditorComponent(pane.getGrid(), cellElement);
		dialog.doCancel();
		assertEquals("Name", cellElement.getValue());
	}
}
