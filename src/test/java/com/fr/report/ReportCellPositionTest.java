package com.fr.report;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Cells are found by position, and a merged cell keeps its place when a column is removed.
 */
public class ReportCellPositionTest {

	/** Removing the first column of a merged cell keeps its start: column 1 span 3 becomes column 1 span 2. */
	@Test
	public void removingFirstColumnOfMergedCellKeepsItsStart() {
		WorkSheet sheet = new WorkSheet();
		CellElement merged = new CellElement(1, 0, 3, 1, "Merged");
		sheet.addCellElement(merged);
		// Column 1 is the merged cell's first column. The span shrinks to 2, and the cell neither
		// moves nor goes away.
		sheet.removeColumn(1);
		assertEquals(1, merged.getColumn());
		assertEquals(2, merged.getColumnSpan());
	}

	/** A composite report returns the value of the cell that covers the asked position. */
	@Test
	public void compositeReportFindsCellValueByPosition() {
		CompositeReport report = new CompositeReport();
		report.addCellElement(new CellElement(2, 3, "C4"));
		// CellElement and getCellValue take the column first: column 2, row 3 is C4.
		assertEquals("C4", report.getCellValue(2, 3));
	}
}
