/*
 * roundTrip writes a report to bytes with TemplateXMLExporter and reads them back with
 * TemplateXMLImporter, and each test compares the result with what went in. One test fills many
 * parts of a WorkSheet: plain, numeric, formula and merged cells with a style and a note, a text
 * box float element, a header and footer, page settings and formula parameters. Another test
 * checks a column cell of a WriteSingleReport, another checks that an empty sheet reads back with
 * default settings, and the last checks that a bare Report root becomes a WorkSheet.
 */
package com.fr.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.base.Style;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.headerfooter.PageNumberHFElement;
import com.fr.report.core.headerfooter.TextHFElement;
import com.fr.report.io.TemplateXMLExporter;
import com.fr.report.io.TemplateXMLImporter;
import com.fr.report.painter.ColumnPainter;
import com.fr.report.painter.TextBoxPainter;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.report.write.StringNote;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A WorkSheet written by TemplateXMLExporter and read back by TemplateXMLImporter keeps its cells,
 * float elements, page setup and headers and footers.
 */
public class WorkSheetXMLTest {

	/**
	 * Sets headless mode before any test, so the exports and imports can run without a display.
	 */
	@BeforeClass
	public static void headless() {
		System.setProperty("java.awt.headless", "true");
	}

	/**
	 * The output and input share one byte array, so no file is involved. The importer's result is
	 * cast to WorkSheet for every caller.
	 */
	private static WorkSheet roundTrip(WorkSheet sheet) throws Exception {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		new TemplateXMLExporter(output).exportReport(sheet);
		return (WorkSheet) new TemplateXMLImporter(new ByteArrayInputStream(output.toByteArray())).generateReport();
	}

	@Test
	public void cellsFloatElementsAndPageSetupReadBack() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, "Name"));
		sheet.addCellElement(new CellElement(1, 0, new Integer(42)));
		sheet.addCellElement(new CellElement(2, 0, new Formula("=B1*2")));
		// The cell is anchored at column 0, row 1 and spans 3 columns and 2 rows, so it covers
		// columns 0 to 2 and rows 1 to 2.
		CellElement merged = new CellElement(0, 1, 3, 2, "Merged");
		Style style = new Style();
		style.setHorizontalAlignment(0);
		style.setBorderTop(1);
		merged.setStyle(style);
		merged.setNote(new StringNote("check this"));
		sheet.addCellElement(merged);

		FloatElement floatElement = new FloatElement();
		floatElement.setName("box0");
		floatElement.setColumn(1);
		floatElement.setRow(3);
		floatElement.setLeftDistance(5);
		floatElement.setTopDistance(6);
		floatElement.setSize(new DoubleDimension2D(120, 40));
		floatElement.setValue(new TextBoxPainter("hello"));
		sheet.addFloatElement(floatElement);

		ReportHF header = new ReportHF();
		header.getCenterList().add(new TextHFElement("Title", null));
		sheet.setHeader(0, header);
		ReportHF footer = new ReportHF();
		footer.getRightList().add(new PageNumberHFElement());
		sheet.setFooter(0, footer);

		ReportSettings settings = sheet.getReportSettings();
		settings.setOrientation(1);
		settings.setPaperSize(new PaperSize(8.5, 11));
		settings.getMargin().setLeft(1.25);
		settings.setHeaderHeight(0.4);
		settings.setFirstPageNumber(3);
		sheet.setFormulaParameters(new Parameter[] {new DefaultParameter("year", "2008")});

		WorkSheet read = roundTrip(sheet);

		// Three single cells plus the merged one give 4, with the merged cell counted once.
		assertEquals(4, read.getCellElementCount());
		assertEquals("Name", read.getCellValue(0, 0));
		assertEquals(new Integer(42), read.getCellValue(1, 0));
		assertEquals("=B1*2", ((Formula) read.getCellValue(2, 0)).getContent());
		// (2, 2) is the merged cell's lower-right corner. Looking it up there returns the element
		// anchored at (0, 1), as the next lines check.
		CellElement readMerged = read.getCellElement(2, 2);
		assertEquals("Merged", readMerged.getValue());
		assertEquals(0, readMerged.getColumn());
		assertEquals(1, readMerged.getRow());
		assertEquals(3, readMerged.getColumnSpan());
		assertEquals(2, readMerged.getRowSpan());
		assertEquals(style, readMerged.getStyle());
		assertEquals("check this", ((StringNote) readMerged.getNote()).getText());

		assertEquals(1, read.getFloatElementCount());
		FloatElement readFloat = read.getFloatElement("box0");
		assertEquals(1, readFloat.getColumn());
		assertEquals(3, readFloat.getRow());
		assertEquals(5, readFloat.getLeftDistance(), 0);
		assertEquals(6, readFloat.getTopDistance(), 0);
		assertEquals(new DoubleDimension2D(120, 40), readFloat.getSize());
		assertEquals("hello", ((TextBoxPainter) readFloat.getValue()).getText());

		assertEquals("Title", ((TextHFElement) read.getHeader(0).getCenterList().get(0)).getText());
		assertTrue(read.getFooter(0).getRightList().get(0) instanceof PageNumberHFElement);

		ReportSettings readSettings = read.getReportSettings();
		assertEquals(1, readSettings.getOrientation());
		assertEquals(8.5, readSettings.getPaperSize().getWidth(), 0);
		assertEquals(1.25, readSettings.getMargin().getLeft(), 0);
		// The top margin was never set, so it must read back as the default 0.47.
		assertEquals(0.47, readSettings.getMargin().getTop(), 0);
		assertEquals(0.4, readSettings.getHeaderHeight(), 0);
		assertEquals(3, readSettings.getFirstPageNumber());
		// reading changes the PaperSize of the settings in place, never the shared constant
		assertEquals(8.268, PaperSize.PAPERSIZE_A4.getWidth(), 0);
		assertEquals(8.268, new WorkSheet().getReportSettings().getPaperSize().getWidth(), 0);

		Parameter parameter = read.getFormulaParameters()[0];
		assertTrue(parameter instanceof DefaultParameter);
		assertEquals("year", parameter.getName());
		assertEquals("2008", parameter.getValue());
	}

	@Test
	public void columnCellOfAWriteTemplateReadsBack() throws Exception {
		WriteSingleReport report = new WriteSingleReport();
		report.addCellElement(new CellElement(0, 0, new ColumnPainter("amount", new Integer(4))));
		ColumnPainter read = (ColumnPainter) roundTrip(report).getCellValue(0, 0);
		assertEquals("amount", read.getColumnName());
		assertEquals(new Integer(4), read.getColumnType());
	}

	@Test
	public void defaultsAreLeftOutAndReadBackAsDefaults() throws Exception {
		// Each value read back from an empty sheet must equal its default: orientation 0, A4
		// height 11.693, right margin 0.75, footer height 0.53, and the listed flags true.
		WorkSheet read = roundTrip(new WorkSheet());
		ReportSettings settings = read.getReportSettings();
		assertEquals(0, settings.getOrientation());
		assertEquals(11.693, settings.getPaperSize().getHeight(), 0);
		assertEquals(0.75, settings.getMargin().getRight(), 0);
		assertEquals(0.53, settings.getFooterHeight(), 0);
		assertTrue(settings.isShrinkRowHeightToFitContent());
		assertTrue(settings.isPrintBackground());
		assertTrue(read.getReportGUIAttr().isEditable());
		assertTrue(read.getReportExportAttr().isPDFPrinting());
		// With no formula parameters ever set, the read value is null rather than an empty array.
		assertNull(read.getFormulaParameters());
		assertEquals(0, read.getFloatElementCount());
	}

	@Test
	public void reportRootWithoutClassReadsAsWorkSheet() throws Exception {
		// The root element carries no class attribute, and the importer builds a WorkSheet for it.
		Report read = new TemplateXMLImporter(new ByteArrayInputStream("<Report></Report>".getBytes("UTF-8"))).generateReport();
		assertTrue(read instanceof WorkSheet);
	}
}
