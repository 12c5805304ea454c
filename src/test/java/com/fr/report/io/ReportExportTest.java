/*
 * Builds three report kinds over a three-row table (Alpha 1, Alpha 2, Beta 4): a WorkSheet with an
 * expanding bound column, a GroupReport summing amounts per name, and a LinearReport listing each
 * name beside its summed amount. exportAll sends a report through the Excel, PDF, SVG, CSV and
 * plain text exporters. It turns each result back into text with POI, iText, a DOM parser or UTF-8
 * decoding, and assertInOrder then checks that the expected words appear in order. Each test calls
 * getParameters or generateTagElements before exporting.
 */
package com.fr.report.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.data.core.EditableTableData;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.LinearReport;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.BindColumnPainter;
import com.fr.report.painter.core.LinearDSColumn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Executes the three kinds of data reports over a small table and exports each result to every
 * format the server offers, then reads the files back.
 */
public class ReportExportTest {

	@BeforeClass
	public static void headless() {
		System.setProperty("java.awt.headless", "true");
	}

	private static EditableTableData tableData() {
		EditableTableData tableData = new EditableTableData();
		tableData.addColumn("name", 0);
		tableData.addColumn("amount", 1);
		String[] names = {"Alpha", "Alpha", "Beta"};
		int[] amounts = {1, 2, 4};
		for (int i = 0; i < names.length; i++) {
			List row = new ArrayList();
			row.add(names[i]);
			row.add(new Integer(amounts[i]));
			tableData.addRow(row);
		}
		return tableData;
	}

	/**
	 * The exporter writes into output, which the caller created for it. The method returns
	 * everything written there.
	 */
	private static byte[] export(Exporter exporter, ByteArrayOutputStream output, Report report) throws Exception {
		exporter.exportReport(report);
		return output.toByteArray();
	}

	/** Exports the report to all five formats and returns the text each one shows. */
	private static String[] exportAll(Report report) throws Exception {
		// Index order: 0 Excel, 1 PDF, 2 SVG, 3 CSV, 4 text.
		String[] texts = new String[5];

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(export(new ExcelExporter(output), output, report))).getSheetAt(0);
		StringBuffer excel = new StringBuffer();
		// Only column 0 is read and only string cells are kept, so numbers and other columns never
		// reach texts[0]. Rows that POI does not have come back as null and are skipped.
		for (int r = 0; r <= sheet.getLastRowNum(); r++) {
			HSSFRow row = sheet.getRow(r);
			HSSFCell cell = row == null ? null : row.getCell((short) 0);
			if (cell != null && cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
				excel.append(cell.getRichStringCellValue().getString()).append('\n');
			}
		}
		texts[0] = excel.toString();

		output = new ByteArrayOutputStream();
		PdfReader pdfReader = new PdfReader(export(new PDFExporter(output), output, report));
		// Only the text of page 1 is extracted.
		texts[1] = new PdfTextExtractor(pdfReader).getTextFromPage(1);

		output = new ByteArrayOutputStream();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Turns off loading of the external DTD, so parsing does not try to fetch a DTD the SVG
		// document may declare.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		NodeList svgTexts = factory.newDocumentBuilder().parse(new ByteArrayInputStream(export(new SVGExporter(output), output, report)))
				.getElementsByTagName("text");
		StringBuffer svg = new StringBuffer();
		for (int i = 0; i < svgTexts.getLength(); i++) {
			// Each text element's content is trimmed and put on its own line.
			svg.append(svgTexts.item(i).getTextContent().trim()).append('\n');
		}
		texts[2] = svg.toString();

		output = new ByteArrayOutputStream();
		texts[3] = new String(export(new CSVExporter(output), output, report), "UTF-8");
		output = new ByteArrayOutputStream();
		texts[4] = new String(export(new TextExporter(output), output, report), "UTF-8");
		return texts;
	}

	/**
	 * Each word is searched from just past the end of the previous match, so the words must appear
	 * in order without overlapping. For "Name Alpha" with words Name and Alpha: Name is found at
	 * 0, from becomes 4, and Alpha is found at 5. A failing message shows the word, the start
	 * position and the whole text.
	 */
	private static void assertInOrder(String text, String[] words) {
		int from = 0;
		for (int i = 0; i < words.length; i++) {
			int index = text.indexOf(words[i], from);
			assertTrue(words[i] + " after " + from + " in: " + text, index >= 0);
			from = index + words[i].length();
		}
	}

	@Test
	public void expandedWorkSheetExportsToEveryFormat() throws Exception {
		WorkSheet workSheet = new WorkSheet();
		workSheet.addTableData("ds", tableData());
		workSheet.addCellElement(new CellElement(0, 0, "Name"));
		BindColumnPainter painter = new BindColumnPainter();
		painter.setDSName("ds");
		painter.setColumnName("name");
		painter.setType(BindColumnPainter.EXPAND_TYPE);
		painter.setFormula(new Formula("=$$$"));
		workSheet.addCellElement(new CellElement(0, 1, painter));
		workSheet.addCellElement(new CellElement(0, 2, "End"));
		// Called before exporting, as in the other report tests here.
		workSheet.getParameters();

		String[] texts = exportAll(workSheet);
		String[] expected = {"Name", "Alpha", "Alpha", "Beta", "End"};
		for (int i = 0; i < texts.length; i++) {
			assertInOrder(texts[i], expected);
		}
		// \r is removed so either line ending compares equal. The CSV holds one value per line, in
		// row order.
		assertEquals("Name\nAlpha\nAlpha\nBeta\nEnd", texts[3].replaceAll("\r", ""));
	}

	@Test
	public void boundTextWithQuotesStaysOneValue() throws Exception {
		EditableTableData tableData = new EditableTableData();
		tableData.addColumn("name", 0);
		List row = new ArrayList();
		// The value holds double quotes and a backslash. The text export, trimmed, must give it
		// back unchanged.
		row.add("say \"hi\" \\o/");
		tableData.addRow(row);
		WorkSheet workSheet = new WorkSheet();
		workSheet.addTableData("ds", tableData);
		BindColumnPainter painter = new BindColumnPainter();
		painter.setDSName("ds");
		painter.setColumnName("name");
		painter.setType(BindColumnPainter.EXPAND_TYPE);
		painter.setFormula(new Formula("= $$$"));
		workSheet.addCellElement(new CellElement(0, 0, painter));
		workSheet.getParameters();

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		assertEquals("say \"hi\" \\o/", new String(export(new TextExporter(output), output, workSheet), "UTF-8").trim());
	}

	@Test
	public void groupReportExportsToEveryFormat() throws Exception {
		// Groups by column 0 (name) and sums column 1 (amount): Alpha gives 1+2 = 3 and Beta gives
		// 4, and the expected words below also include 7, the sum 3 + 4.
		GroupReport groupReport = new GroupReport(tableData(), new int[] {0}, new int[] {1},
				new DataFunction[] {new SumFunction()}, new DataFunction[] {new SumFunction()});
		groupReport.generateTagElements();

		String[] texts = exportAll(groupReport);
		for (int i = 1; i < texts.length; i++) {
			assertInOrder(texts[i], new String[] {"Alpha", "3", "Beta", "4", "7"});
		}
		// texts[0] holds only string cells of column 0, so the numeric sums cannot be looked for
		// there and only the names are checked.
		assertInOrder(texts[0], new String[] {"Alpha", "Beta"});
	}

	@Test
	public void linearReportExportsToEveryFormat() throws Exception {
		LinearReport linearReport = new LinearReport();
		linearReport.addTableData("ds", tableData());
		linearReport.addCellElement(new CellElement(0, 0, "Name"));
		// The names are grouped; the amounts of each group are summed beside its name.
		LinearDSColumn nameColumn = new LinearDSColumn();
		nameColumn.setDSName("ds");
		nameColumn.setColumnName("name");
		linearReport.addCellElement(new CellElement(0, 1, nameColumn));
		LinearDSColumn amountColumn = new LinearDSColumn();
		amountColumn.setDSName("ds");
		amountColumn.setColumnName("amount");
		amountColumn.setType(LinearDSColumn.FUNCTION);
		amountColumn.setDataFunction(new SumFunction());
		// The amount column goes in column 1 of the same row as the name column, so each sum
		// appears beside its name.
		linearReport.addCellElement(new CellElement(1, 1, amountColumn));
		linearReport.getParameters();

		String[] texts = exportAll(linearReport);
		for (int i = 1; i < texts.length; i++) {
			// As for the group report, the Excel text is left out because its numbers are not
			// string cells.
			assertInOrder(texts[i], new String[] {"Name", "Alpha", "3", "Beta", "4"});
		}
		// The CSV has the header line, then one line per group with name and sum separated by a
		// comma.
		assertEquals("Name\nAlpha,3\nBeta,4", texts[3].replaceAll("\r", ""));
	}
}
