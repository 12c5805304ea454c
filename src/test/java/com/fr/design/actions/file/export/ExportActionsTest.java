package com.fr.design.actions.file.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateImporter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportActionsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * TemporaryFolder.newFile fails if the name exists, so each action can be exported only once
	 * per test.
	 */
	private String export(AbstractExportAction action, Report report) throws Exception {
		// The file the user picks in the save chooser is written by exportReport.
		File file = folder.newFile("report." + action.getExtension());
		action.exportReport(report, file);
		// ISO-8859-1 maps every byte to one char, so binary headers such as PDF and OLE2 compare
		// as strings.
		return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
	}

	/** Each export action writes the report to the chosen file in its own format. */
	@Test
	public void eachFormatIsWritten() throws Exception {
		WorkSheet workSheet = new WorkSheet();
		workSheet.setCellValue(0, 0, "a");
		// Column 1, row 0 is B1, so the single row reads A1 then B1.
		workSheet.setCellValue(1, 0, new Integer(12));

		// trim drops the line end written after the row.
		assertEquals("a,12", export(new CSVExportAction(), workSheet).trim());
		assertEquals("a\t12", export(new TextExportAction(), workSheet).trim());
		assertTrue(export(new PDFExportAction(), workSheet).startsWith("%PDF"));
		assertTrue(export(new SVGExportAction(), workSheet).indexOf("<svg") >= 0);
		// An Excel workbook is an OLE2 compound file.
		assertTrue(export(new ExcelExportAction(), workSheet).startsWith("\u00D0\u00CF\u0011\u00E0"));

		export(new EmbbedExportAction(), workSheet);
		// The embedded action's extension is cpt, so its template is read back from report.cpt.
		Report imported = new TemplateImporter(new File(folder.getRoot(), "report.cpt")).generateReport();
		assertEquals("a", imported.getCellValue(0, 0));
	}
}
