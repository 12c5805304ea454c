/*
 * Checks two WorkBook behaviours: which sheet becomes selected after the selected sheet is
 * removed, and whether a sheet name with XML-special characters survives export to template XML
 * and import back. The round trip couples TemplateXMLExporter and TemplateXMLImporter through an
 * in-memory byte buffer, so no file is written.
 */
package com.fr.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fr.report.io.TemplateXMLExporter;
import com.fr.report.io.TemplateXMLImporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sheet selection after removal, and sheet names through a template round trip.
 */
public class WorkBookTest {

	@BeforeClass
	public static void headless() {
		// Set once before any test runs, so any AWT code the tests reach works without a display.
		System.setProperty("java.awt.headless", "true");
	}

	@Test
	public void removingTheSelectedLastSheetSelectsTheNewLastSheet() {
		WorkBook book = new WorkBook();
		WorkSheet first = new WorkSheet();
		book.addReport("A", first);
		book.addReport("B", new WorkSheet());
		// With two sheets, index 1 is the last one; removing it leaves only index 0, which must
		// then become the selection.
		book.setSelectedIndex(1);
		book.removeReport(1);
		assertSame(first, book.getSelectedReport());
	}

	@Test
	public void sheetNameWithAmpersandAndQuoteReadsBack() throws Exception {
		WorkBook book = new WorkBook();
		// Both & and " are special in XML markup, so this name reads back equal only if export
		// escapes them and import restores them.
		book.addReport("R&D \"2008\"", new WorkSheet());
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		new TemplateXMLExporter(output).exportReport(book);
		WorkBook read = (WorkBook) new TemplateXMLImporter(new ByteArrayInputStream(output.toByteArray())).generateReport();
		assertEquals("R&D \"2008\"", read.getSheetName(0));
	}
}
