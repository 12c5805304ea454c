package com.fr.design.actions.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;
import com.fr.report.FloatElement;
import com.fr.report.WorkSheet;

import org.junit.Test;

public class MergeActionsTest {

	/** Unmerge splits a merged cell; with a float element selected there are no cells to split. */
	@Test
	public void unmergeSplitsOnlySelectedCells() {
		WorkSheet workSheet = new WorkSheet();
		workSheet.setCellValue(0, 0, "a");
		FloatElement floatElement = new FloatElement();
		workSheet.addFloatElement(floatElement);
		JWorkSheet pane = new JWorkSheet(workSheet);
		// Selects A1:B1, two columns by one row, so the merged cell spans 2 columns.
		pane.setCellSelection(new CellSelection(0, 0, 2, 1, 0, 0, 1, 1));
		// Merging asks nothing when only one cell holds a value.
		assertTrue(pane.mergeCell());
		assertEquals(2, workSheet.getCellElement(0, 0).getColumnSpan());

		// A selected float element wins over the cell selection, so unmerge finds no cells and
		// reports no change.
		pane.setSelectedFloatElement(floatElement);
		assertFalse(new UnmergeCellAction().executeUndoAction(null, pane));

		// Selecting the cells again moves the selection off the float element, so unmerge acts on
		// A1.
		pane.setCellSelection(new CellSelection(0, 0, 2, 1, 0, 0, 1, 1));
		assertTrue(new UnmergeCellAction().executeUndoAction(null, pane));
		assertEquals(1, workSheet.getCellElement(0, 0).getColumnSpan());
	}
}
