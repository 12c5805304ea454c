/*
 * Renders every page of an executed report into one SVG document at pixel scale, pages stacked top
 * to bottom. exportReport takes pages from the report's page iterator and paints each into a child
 * graphics shifted down by the heights already drawn. It then sizes the canvas and streams the SVG
 * as UTF-8 to the constructor's stream.
 */
package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.ReportPage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Document;

/**
 * SVG输出器。报表分页后的页面从上到下排在一张SVG图中，每页画法与预览相同，
 * 单位为像素。
 */
public class SVGExporter extends AbstractExporter {

	/**
	 * 构建SVG输出器。
	 *
	 * @param outputStream 输出流
	 */
	public SVGExporter(OutputStream outputStream) {
		super(outputStream);
	}

	/**
	 * 执行报表，把它的全部页面写成一个UTF-8编码的SVG文档。每页先铺白底，
	 * 画布宽取最宽的一页，高为各页高度之和。注意该方法不关闭流。
	 *
	 * @param report 数据来源
	 * @throws Exception 错误
	 */
	public void exportReport(Report report) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		SVGGraphics2D svgGraphics = new SVGGraphics2D(document);

		double canvasWidth = 0;
		double canvasHeight = 0;
		Iterator reportPageIterator = report.generateReportPageIterator();
		while (reportPageIterator.hasNext()) {
			ReportPage reportPage = (ReportPage) reportPageIterator.next();
			double width = reportPage.getWidth();
			double height = reportPage.getHeight();

			// A child graphics keeps this page's translation and paint from carrying over to later
			// pages.
			Graphics2D g2d = (Graphics2D) svgGraphics.create();
			// The running height puts each page right under the last; pages 400 and 300 high start
			// at y 0 and 400.
			g2d.translate(0, canvasHeight);
			g2d.setPaint(Color.white);
			g2d.fill(new Rectangle2D.Double(0, 0, width, height));
			reportPage.paint(g2d);
			g2d.dispose();

			canvasWidth = Math.max(canvasWidth, width);
			canvasHeight += height;
		}
		// The size is known only after every page is drawn; ceil keeps fractional pixels inside.
		// With no pages the canvas is 0 by 0.
		svgGraphics.setSVGCanvasSize(new Dimension((int) Math.ceil(canvasWidth), (int) Math.ceil(canvasHeight)));

		Writer writer = new OutputStreamWriter(getOutputStream(), "UTF-8");
		svgGraphics.stream(writer, false);
		// Flushing pushes the buffered text out while leaving the stream open.
		writer.flush();
	}
}
