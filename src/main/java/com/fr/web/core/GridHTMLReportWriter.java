/*
 * Renders reports as plain HTML tables. writeReport sends each sheet of a workbook, or the single
 * report, through writeTable, which lays every cell on a row-by-column grid and passes each
 * starting cell to writeCell. All tables share one style list, so writeCell numbers each distinct
 * style once, and the CSS that createCSSStyle builds from that list is valid for every sheet. The
 * markup goes to the writer, and the returned buffer holds only the class rules.
 */
package com.fr.web.core;

import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.io.core.IOHelper;
import com.fr.util.Utils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Writes an executed report as one HTML table, without pages: each cell a td spanning its
 * columns and rows, each column and row as wide and high as in the report. Cells of the same
 * style share a CSS class "fr_gN"; the classes are returned for the caller to write in a style
 * element.
 */
public class GridHTMLReportWriter {

	public static StringBuffer writeReport(Report report, HttpServletRequest req, PrintWriter writer) {
		// Index i in this list becomes class fr_gi. writeCell adds to the list and the loop below
		// reads it, so every table must be written before the rules are built.
		List styleList = new ArrayList();

		if (report instanceof WorkBook) {
			WorkBook workBook = (WorkBook) report;
			for (int i = 0; i < workBook.getReportCount(); i++) {
				// A null sheet is skipped and gets no break line.
				if (workBook.getReport(i) != null) {
					writeTable(workBook.getReport(i), req, writer, styleList);
					writer.println("<br>");
				}
			}
		} else {
			writeTable(report, req, writer, styleList);
		}
		writer.flush();

		StringBuffer styleBuf = new StringBuffer();
		for (int i = 0; i < styleList.size(); i++) {
			// For example, the first style met becomes the rule .fr_g0{...}.
			styleBuf.append(".fr_g").append(i).append("{");
			styleBuf.append(createCSSStyle((Style) styleList.get(i)));
			styleBuf.append("}\n");
		}
		return styleBuf;
	}

	private static void writeTable(Report report, HttpServletRequest req, PrintWriter writer, List styleList) {
		int cellElementCount = report.getCellElementCount();

		// The last column and row any cell reaches, spans included.
		int columnCount = 0, rowCount = 0;
		for (int i = 0; i < cellElementCount; i++) {
			CellElement cellElement = report.getCellElement(i);
			// A span below 1 counts as 1. For example, a cell at column 2 spanning 3 columns makes
			// columnCount at least 5.
			columnCount = Math.max(columnCount, cellElement.getColumn() + Math.max(1, cellElement.getColumnSpan()));
			rowCount = Math.max(rowCount, cellElement.getRow() + Math.max(1, cellElement.getRowSpan()));
		}

		// The cell starting at each place, and the places covered by a span of another cell.
		CellElement[][] cellMatrix = new CellElement[rowCount][columnCount];
		boolean[][] covered = new boolean[rowCount][columnCount];
		for (int i = 0; i < cellElementCount; i++) {
			CellElement cellElement = report.getCellElement(i);
			int column = cellElement.getColumn(), row = cellElement.getRow();
			// A later cell that starts at the same place replaces the earlier one in the matrix.
			cellMatrix[row][column] = cellElement;
			for (int r = row; r < row + Math.max(1, cellElement.getRowSpan()); r++) {
				for (int c = column; c < column + Math.max(1, cellElement.getColumnSpan()); c++) {
					// The starting place stays uncovered so its cell is still written. For
					// example, a 2 x 2 span from row 1, column 0 covers (1, 1), (2, 0) and (2, 1).
					if (r != row || c != column) {
						covered[r][c] = true;
					}
				}
			}
		}

		int tableWidth = 0;
		for (int c = 0; c < columnCount; c++) {
			// Each width is truncated before it is added, so the table width equals the sum of the
			// col widths written below.
			tableWidth += (int) report.getColumnWidth(c);
		}

		writer.println("<table class=\"gridTable\" cellspacing=\"0\" cellpadding=\"0\" width=\"" + tableWidth
				+ "\" style=\"border-collapse:collapse;table-layout:fixed;\">");
		for (int c = 0; c < columnCount; c++) {
			writer.println("<col width=\"" + (int) report.getColumnWidth(c) + "\">");
		}
		for (int r = 0; r < rowCount; r++) {
			writer.print("<tr style=\"height:" + (int) report.getRowHeight(r) + "px;\">");
			for (int c = 0; c < columnCount; c++) {
				// A place under a span gets no td, because the spanning cell's colspan and rowspan
				// already fill it. An extra td would push the rest of the row to the right.
				if (covered[r][c]) {
					continue;
				}
				CellElement cellElement = cellMatrix[r][c];
				if (cellElement == null) {
					// An empty place still needs a td so that later cells stay in their own
					// columns.
					writer.print("<td></td>");
					continue;
				}
				writeCell(cellElement, req, writer, styleList);
			}
			writer.println("</tr>");
		}
		writer.println("</table>");
	}

	private static void writeCell(CellElement cellElement, HttpServletRequest req, PrintWriter writer, List styleList) {
		Style style = cellElement.getStyle();

		writer.print("<td");
		if (cellElement.getColumnSpan() > 1) {
			writer.print(" colspan=\"" + cellElement.getColumnSpan() + "\"");
		}
		if (cellElement.getRowSpan() > 1) {
			writer.print(" rowspan=\"" + cellElement.getRowSpan() + "\"");
		}
		if (style != null) {
			// indexOf compares with equals, so two equal Style objects share one class.
			int styleIndex = styleList.indexOf(style);
			if (styleIndex < 0) {
				styleList.add(style);
				styleIndex = styleList.size() - 1;
			}
			writer.print(" class=\"fr_g" + styleIndex + "\"");
			// Alignment 5 depends on the value, as on the report page: numbers right, the rest left.
			if (style.getHorizontalAlignment() == 5) {
				Object value = cellElement.getValue();
				if (value instanceof Formula) {
					value = ((Formula) value).getResult();
				}
				// createCSSStyle writes no text-align for this value, so this inline rule is the
				// cell's only alignment. A formula is judged by its result.
				writer.print(value instanceof Number ? " style=\"text-align:right;\"" : " style=\"text-align:left;\"");
			}
		}
		writer.print(">");

		Hyperlink hyperlink = cellElement.getHyperlink();
		if (hyperlink != null) {
			// The same link as on the report page: doHyperlink of reportPage.js opens it.
			String targetFrame = hyperlink.getTargetFrame();
			// Both strings are JavaScript-encoded because each sits inside a single-quoted literal
			// in the href.
			writer.print("<a href=\"javascript:doHyperlink('" + Utils.javascriptEncode(hyperlink.createFullURL(req)) + "','"
					+ Utils.javascriptEncode(targetFrame == null ? "" : targetFrame) + "');\">");
		}
		// The value is formatted with the style's format, if there is one, and then HTML-encoded,
		// so characters such as < in cell text are shown rather than read as tags.
		writer.print(HTMLWriterUtils.htmlEncode(PaintUtil.valueToText(cellElement.getValue(), style == null ? null : style.getFormat())));
		if (hyperlink != null) {
			writer.print("</a>");
		}
		writer.print("</td>");
	}

	/**
	 * Alignment, font, borders, colour background and wrapping of a style as CSS declarations.
	 */
	private static String createCSSStyle(Style style) {
		StringBuffer cssBuf = new StringBuffer();

		int horizontalAlignment = style.getHorizontalAlignment();
		// Any other value writes no text-align here, which leaves the browser default or the
		// inline rule from writeCell.
		if (horizontalAlignment == 2) {
			cssBuf.append("text-align:left;");
		} else if (horizontalAlignment == 0) {
			cssBuf.append("text-align:center;");
		} else if (horizontalAlignment == 4) {
			cssBuf.append("text-align:right;");
		}
		int verticalAlignment = style.getVerticalAlignment();
		if (verticalAlignment == 1) {
			cssBuf.append("vertical-align:top;");
		} else if (verticalAlignment == 0) {
			cssBuf.append("vertical-align:middle;");
		} else if (verticalAlignment == 3) {
			cssBuf.append("vertical-align:bottom;");
		}
		cssBuf.append(IOHelper.createCSSFont(style.getFRFont()));
		// The first argument names the side. The four calls pair it with top, right, bottom and
		// left, in that order.
		cssBuf.append(IOHelper.createCSSBorder(1, style.getBorderTop(), style.getBorderTopColor()));
		cssBuf.append(IOHelper.createCSSBorder(4, style.getBorderRight(), style.getBorderRightColor()));
		cssBuf.append(IOHelper.createCSSBorder(3, style.getBorderBottom(), style.getBorderBottomColor()));
		cssBuf.append(IOHelper.createCSSBorder(2, style.getBorderLeft(), style.getBorderLeftColor()));
		Background background = style.getBackground();
		// Only a plain colour background becomes CSS; other backgrounds write nothing.
		if (background instanceof ColorBackground) {
			cssBuf.append("background-color:").append(Utils.javaColorToCSSColor(((ColorBackground) background).getColor())).append(";");
		}
		if (style.getTextStyle() == Style.TextStyle_WrapText) {
			cssBuf.append("word-wrap:break-word;");
		} else {
			cssBuf.append("white-space:nowrap;");
		}
		// Hidden overflow clips text that does not fit in the fixed column width.
		cssBuf.append("overflow:hidden;");

		return cssBuf.toString();
	}
}
