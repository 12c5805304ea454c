package com.fr.design.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.cell.ReportPane;
import com.fr.design.actions.edit.clear.ClearContentsAction;
import com.fr.design.actions.edit.order.BringFloatElementForwardAction;
import com.fr.report.WorkSheet;

import org.junit.Test;

public class UndoableActionTest {

	private ReportPane createReportPane() {
		WorkSheet workSheet = new WorkSheet();
		workSheet.setCellValue(0, 0, "a");
		ReportPane reportPane = new ReportPane();
		reportPane.setReport(workSheet);
		return reportPane;
	}

	/** A change made by an action can be undone from the pane's undo manager. */
	@Test
	public void changeIsUndone() {
		// A1 holds "a", so clearing it is a change the report can show.
		ReportPane reportPane = createReportPane();

		assertTrue(new ClearContentsAction().executeUndoAction(null, reportPane));
		assertNull(reportPane.getReport().getCellValue(0, 0));

		// The clear must have recorded a step, or there is nothing for undo to restore "a" from.
		assertTrue(reportPane.getUndoManager().canUndo());
		reportPane.getUndoManager().undo();
		assertEquals("a", reportPane.getReport().getCellValue(0, 0));
	}

	/** An action that changes nothing records no undo step. */
	@Test
	public void noChangeRecordsNoUndo() {
		ReportPane reportPane = createReportPane();

		// No float element is selected, so there is nothing to bring forward.
		assertFalse(new BringFloatElementForwardAction().executeUndoAction(null, reportPane));
		// A false result and an empty undo history go together: an unchanged report adds no step.
		assertFalse(reportPane.getUndoManager().canUndo());
	}
}
