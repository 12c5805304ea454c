/*
 * Tests insert actions on a worksheet holding "b2" at column 1, row 1, with each check made by
 * where that value moves. Row and column insertion put in as many rows or columns as the selection
 * spans, before the selection, and undo takes them out again. The row header action inserts at its
 * own index, whatever the selection is.
 */
package com.fr.design.actions.insert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;
import com.fr.design.actions.other.InsertRowAction;
import com.fr.report.WorkSheet;

import org.junit.Test;

public class InsertActionsTest {

	private JWorkSheet createPane(CellSelection cellSelection) {
		WorkSheet workSheet = new WorkSheet();
		workSheet.setCellValue(1, 1, "b2");
		JWorkSheet pane = new JWorkSheet(workSheet);
		pane.setCellSelection(cellSelection);
		return pane;
	}

	/** Insert > Rows puts in as many rows as are selected, above the selection; undo takes them out. */
	@Test
	public void rowsAndColumnsGoBeforeTheSelection() {
		// Two rows are selected from row 1, so two rows go in above it and b2 moves from row 1 to
		// row 3.
		JWorkSheet pane = createPane(new CellSelection(0, 1, 1, 2, 0, 1, 1, 1));
		assertTrue(new RowsAction().executeUndoAction(null, pane));
		assertNull(pane.getReport().getCellValue(1, 1));
		assertEquals("b2", pane.getReport().getCellValue(1, 3));
		pane.getUndoManager().undo();
		assertEquals("b2", pane.getReport().getCellValue(1, 1));

		pane = createPane(new CellSelection(1, 0, 3, 1, 1, 0, 1, 1));
		// Three columns are selected from column 1, so three columns go in and b2 moves from
		// column 1 to column 4.
		assertTrue(new ColumnsAction().executeUndoAction(null, pane));
		assertEquals("b2", pane.getReport().getCellValue(4, 1));
	}

	/** The row header actions work on the row they were opened on. */
	@Test
	public void columnRowActionUsesItsIndex() {
		JWorkSheet pane = createPane(new CellSelection(0, 0));
		InsertRowAction insertRowAction = new InsertRowAction();
		// The index sets where the row goes in, not the selection at A1. One row is inserted at
		// row 1, so b2 moves down to row 2.
		insertRowAction.setIndex(1);
		assertTrue(insertRowAction.executeUndoAction(null, pane));
		assertEquals("b2", pane.getReport().getCellValue(1, 2));
	}
}
