package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.ReportPage;

import java.awt.Graphics2D;
import java.io.OutputStream;
import java.util.Iterator;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

/**
 * PDF输出器。它将报表分页后的每一页画到PDF的一页上，与预览和打印所画的相同。
 * Page sizes are in pixels at 96 dpi and become PDF points at 3/4, as in printing.
 */
public class PDFExporter extends AbstractExporter {

	/**
	 * 构建PDF输出器。
	 *
	 * @param outputStream 输出流，导出结束时随PDF文档一起关闭
	 */
	public PDFExporter(OutputStream outputStream) {
		super(outputStream);
	}

	/**
	 * 执行报表并导出它的全部页面。
	 *
	 * @param report 数据来源
	 * @throws Exception 错误
	 */
	public void exportReport(Report report) throws Exception {
		exportReport(report.generateReportPageIterator());
	}

	/**
	 * 导出已经分好的页面(ReportPage)，每页一张PDF页面，页面大小取ReportPage的宽和高。
	 * With no page at all the PDF gets one blank A4 page, since a PDF cannot be empty.
	 *
	 * @param reportPageIterator ReportPage迭代器
	 * @throws Exception 错误
	 */
	public void exportReport(Iterator reportPageIterator) throws Exception {
		Document document = null;
		PdfWriter pdfWriter = null;
		while (reportPageIterator.hasNext()) {
			ReportPage reportPage = (ReportPage) reportPageIterator.next();
			// A page 800 pixels wide becomes 600 points.
			float width = (float) (reportPage.getWidth() * 3d / 4d);
			float height = (float) (reportPage.getHeight() * 3d / 4d);
			Rectangle pageSize = new Rectangle(width, height);
			if (document == null) {
				// Zero margins let the page drawing fill the whole PDF page.
				document = new Document(pageSize, 0, 0, 0, 0);
				// The document is created with the first page's size because it must have a size
				// before open.
				pdfWriter = PdfWriter.getInstance(document, getOutputStream());
				document.open();
			} else {
				// The size is set before newPage so that it applies to the page about to start.
				document.setPageSize(pageSize);
				document.newPage();
			}

			PdfContentByte contentByte = pdfWriter.getDirectContent();
			Graphics2D g2d = contentByte.createGraphics(width, height);
			// Scaling by 3/4 lets the page paint in pixels and land on points.
			g2d.scale(3d / 4d, 3d / 4d);
			reportPage.paint(g2d);
			g2d.dispose();
		}

		if (document == null) {
			document = new Document(PageSize.A4);
			pdfWriter = PdfWriter.getInstance(document, getOutputStream());
			document.open();
			// Without this, close would find the only page empty and write no page at all.
			pdfWriter.setPageEmpty(false);
		}
		// Closing the document also closes the output stream.
		document.close();
	}
}
