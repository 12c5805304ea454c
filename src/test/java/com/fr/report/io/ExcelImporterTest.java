/*
 * Builds a two-sheet WorkBook in memory, writes it with ExcelExporter to a byte buffer, reads it
 * back with ExcelImporter and compares the results field by field. The first sheet carries a
 * styled text cell, an integer, a double, a boolean, a formula, a merged block and a custom column
 * width and row height; of the empty second sheet, only the non-ASCII name is checked.
 */
package com.fr.report.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.CellElement;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ExcelImporterTest {

	/** A workbook written by ExcelExporter reads back with its values, styles and layout. */
	@Test
	public void importsWhatExcelExporterWrote() throws Exception {
		WorkSheet sheet = new WorkSheet();
		// Cells take the column first, then the row: this is A1, and the next four land in B1
		// through E1, so the formula sums 42 and 2.5.
		CellElement title = new CellElement(0, 0, "Alpha");
		Style style = new Style();
		style.setFRFont(new FRFont("Arial", Font.BOLD, 12, Color.red));
		style.setHorizontalAlignment(0);
		style.setBorderBottom(1);
		style.setBackground(new ColorBackground(Color.yellow));
		title.setStyle(style);
		sheet.addCellElement(title);
		sheet.addCellElement(new CellElement(1, 0, new Integer(42)));
		sheet.addCellElement(new CellElement(2, 0, new Double(2.5)));
		sheet.addCellElement(new CellElement(3, 0, Boolean.TRUE));
		sheet.addCellElement(new CellElement(4, 0, new Formula("=SUM(B1:C1)")));
		// Starts at column 0, row 2 (A3) and spans 2 columns and 2 rows, covering A3:B4.
		sheet.addCellElement(new CellElement(0, 2, 2, 2, "Merged"));
		sheet.setColumnWidth(0, 100);
		sheet.setRowHeight(0, 30);

		WorkBook book = new WorkBook();
		book.addReport("First", sheet);
		// A name outside ASCII must also come back unchanged.
		book.addReport("第二", new WorkSheet());
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		new ExcelExporter(output).exportReport(book);

		WorkBook imported = new ExcelImporter(new ByteArrayInputStream(output.toByteArray())).generateWorkBook();
		assertEquals(2, imported.getReportCount());
		assertEquals("First", imported.getSheetName(0));
		assertEquals("第二", imported.getSheetName(1));

		WorkSheet read = imported.getWorkSheet(0);
		CellElement readTitle = read.getCellElement(0, 0);
		assertEquals("Alpha", readTitle.getValue());
		FRFont font = readTitle.getStyle().getFRFont();
		assertEquals("Arial", font.getName());
		assertTrue(font.isBold());
		assertEquals(12, font.getSize());
		assertEquals(Color.red, font.getForeground());
		assertEquals(0, readTitle.getStyle().getHorizontalAlignment());
		assertEquals(1, readTitle.getStyle().getBorderBottom());
		assertEquals(Color.yellow, ((ColorBackground) readTitle.getStyle().getBackground()).getColor());

		// Each value must keep its class: 42 has to return as an Integer, since an Integer never
		// equals a Double.
		assertEquals(new Integer(42), read.getCellElement(1, 0).getValue());
		assertEquals(new Double(2.5), read.getCellElement(2, 0).getValue());
		assertEquals(Boolean.TRUE, read.getCellElement(3, 0).getValue());
		assertEquals("=SUM(B1:C1)", ((Formula) read.getCellElement(4, 0).getValue()).getContent());

		CellElement merged = read.getCellElement(0, 2);
		assertEquals("Merged", merged.getValue());
		assertEquals(2, merged.getColumnSpan());
		assertEquals(2, merged.getRowSpan());
		// The covered cell B4 may read as the merged cell itself or as empty; a separate cell
		// there fails.
		assertTrue(read.getCellElement(1, 3) == merged || read.getCellElement(1, 3) == null);

		// The 0.01 tolerance allows the sizes to return as slightly different doubles.
		assertEquals(100, read.getColumnWidth(0), 0.01);
		assertEquals(30, read.getRowHeight(0), 0.01);
		// No format was set on the title style, so the import must not add one.
		assertNull(readTitle.getStyle().getFormat());
	}
}
