/*
 * Turns report models into paged, paintable output and prepares their content before that.
 * innerGeneratePages cuts the grid into page-sized column and row bands, builds one ReportPage per
 * pair of bands, and places cell, composite-block and float elements on each page with paint and
 * clip rectangles. executeCompositeReport and fillData bind parameters, run the paginate script,
 * evaluate cells, and execute composite blocks, moving later elements through
 * adjustElementPositions and optionally raising row heights. fillData also splits cross blocks at
 * page breaks so their headers repeat on each page. The remaining helpers evaluate cells for
 * painting, load subreports from reportlets, expose the report's own row height and column width
 * lists, recalculate workbook formulas and merge embedded WorkSheets into their parent; most of
 * them change the report in place.
 */
package com.fr.report.core;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.data.factory.MapFactory;
import com.fr.report.AbstractReport;
import com.fr.report.CellElement;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.FloatElement;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.compositeElement.CrossCompositeElement;
import com.fr.report.core.cadapter.CellAdapter;
import com.fr.report.core.cadapter.CompositeCellAdapter;
import com.fr.report.core.cadapter.ReportCellAdapter;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.FloatPaintElement;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.core.paint.ReportSeparatorPainter;
import com.fr.report.core.paint.TextSeparatorPainter;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;
import com.fr.report.io.TemplateImporter;
import com.fr.report.painter.BarcodePainter;
import com.fr.report.painter.ImagePainter;
import com.fr.report.painter.SubReportPainter;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ReportletParameter;
import com.fr.report.script.Calculator;
import com.fr.report.script.PreparedFunction;
import com.fr.report.script.PreparedFunctionFactory;
import com.fr.report.script.core.bsh.Interpreter;
import com.fr.util.Utils;
import com.fr.web.Reportlet;
import com.fr.web.ReportletConfig;
import com.fr.web.TemplateReportlet;
import com.fr.web.core.ReportletConfigImpl;
import com.fr.web.core.ReportletRequestImp;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Has no fields; every method is static and works on the reports, elements and row height and
 * column width lists passed to it, changing many of them in place.
 */
public class ReportHelper {

	/**
	 * Splits a report into pages and fills each page with paint elements. Float extents are
	 * computed first, then the printable area, then column and row band boundaries. One ReportPage
	 * is made per pair of bands in the order set by getPageOrder. Each cell, composite-block cell
	 * and float element is then added to every page whose band rectangle it touches. Last, every
	 * page gets its own header and footer paintables. The returned list comes from
	 * ReportPageCacheList.
	 */
	public static List innerGeneratePages(Report report) {
		// The float end columns and rows are needed later to build each float's rectangle in grid
		// units; the list keeps the report's float order.
		List floatElementExecuteHelperList = calculateLastColRowAndFlowElementExecuteHelper(report);

		ReportSettings reportSettings = report.getReportSettings();
		PaperSize paperSize = reportSettings.getPaperSize();
		Margin margin = reportSettings.getMargin();
		double paperWidth = paperSize.getWidth();
		double paperHeight = paperSize.getHeight();
		// With orientation 1 on paper that is taller than wide, the sides are swapped so the width
		// is the larger one: 8.5 by 11 becomes 11 wide and 8.5 high. Paper that is already wider
		// than tall is left as it is.
		if (
			reportSettings.getOrientation() == 1
			&& paperSize.getWidth() < 
			paperSize.getHeight()
		) {
			paperWidth = 
				Math.max(
					paperSize.getWidth(), 
					paperSize.getHeight()
				);
				paperHeight = 
					Math.min(
						paperSize.getWidth(), 
						paperSize.getHeight()
					);
		}
		// Printable width is the paper width less both side margins, scaled by 72*4/3 (that is 96)
		// so it can be compared with column widths. For example, 8.5 wide with 0.75 margins gives
		// 7*96 = 672.
		double paperPaintWidth = 
		 	(paperWidth - margin.getLeft() - margin.getRight())*72.0*4.0/3.0;
		// Printable height also leaves out the header and footer heights, so body rows only fill
		// the space between them.
		double paperPaintHeight = 
			(paperHeight - margin.getTop() - margin.getBottom() - reportSettings.getHeaderHeight() - reportSettings.getFooterHeight())*72.0*4.0/3.0;
	
		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
		// Band boundaries start at column 0. Widths are added greedily; once the running total
		// passes the printable width, the current column starts a new band and the total restarts
		// with that column's width. Widths 300, 300, 300 against 672 give boundaries 0, 2, 3, that
		// is bands [0,2) and [2,3).
		List columnIndexList = new ArrayList();
		columnIndexList.add(new Integer(0));
		double tmpWidth = 0.0;
		// getLastColumn is an index, so one is added to get an exclusive bound, which also closes
		// the last band below.
		int lastColumn = report.getLastColumn() + 1;
		for (int i = 0; i < lastColumn; i++) {
			tmpWidth += columnWidthList.get(i);
			if (tmpWidth > paperPaintWidth) {
				columnIndexList.add(new Integer(i));
				tmpWidth = columnWidthList.get(i);
			}
		}
		columnIndexList.add(new Integer(lastColumn));
		// Row bands are cut by the same greedy rule, against the printable height.
		List rowIndexList = new ArrayList();
		rowIndexList.add(new Integer(0));
		double tmpHeight = 0.0;
		int lastRow = report.getLastRow() + 1;
		for (int i = 0; i < lastRow; i++) {
			tmpHeight += rowHeightList.get(i);
			if (tmpHeight > paperPaintHeight) {
				rowIndexList.add(new Integer(i));
				tmpHeight = rowHeightList.get(i);
			}
		}
		rowIndexList.add(new Integer(lastRow));

		// These two lists run in parallel: entry j of reportPageRectList is the grid rectangle
		// (start column, start row, column count, row count) of page j. The placement loops below
		// rely on that match.
		List reportPageList = ReportPageCacheList.createReportPageCacheList();
		List reportPageRectList = new ArrayList();
		int pageOrder = reportSettings.getPageOrder();
		// Order 0 keeps a column band outermost, so pages run down each column band before moving
		// right; any other value runs across each row band first. With two bands each way, order 0
		// yields (c0,r0), (c0,r1), (c1,r0), (c1,r1).
		if (pageOrder == 0) {
			for (int i = 1; i < columnIndexList.size(); i++) {
				int startColumn = ((Integer)columnIndexList.get(i-1)).intValue();
				int endColumn = ((Integer)columnIndexList.get(i)).intValue();
				// Holds only the widths of this band, so index 0 of the array is the band's first
				// column when the page paints.
				double[] columnWidthArray = new double[endColumn - startColumn];
				int kk = 0;
				for (int ii = startColumn; ii < endColumn; ii++) {
					columnWidthArray[kk++] = columnWidthList.get(ii);
				}

				for (int j = 1; j < rowIndexList.size(); j++) {
					int startRow = ((Integer)rowIndexList.get(j-1)).intValue();
					int endRow = ((Integer)rowIndexList.get(j)).intValue();
					double[] rowHeightArray = new double[endRow - startRow];
					kk = 0;
					for (int jj = startRow; jj < endRow; jj++) {
						rowHeightArray[kk++] = rowHeightList.get(jj);
					}
					ReportPage reportPage = createReportPage(report, paperWidth, paperHeight, columnWidthArray, rowHeightArray);
			
					reportPageList.add(reportPage);
					reportPageRectList.add(new Rectangle(startColumn, startRow, endColumn-startColumn, endRow - startRow));
				}

			}
		} else {
			for (int j = 1; j < rowIndexList.size(); j++) {
				int startRow = ((Integer)rowIndexList.get(j-1)).intValue();
				int endRow = ((Integer)rowIndexList.get(j)).intValue();
				double[] rowHeightArray = new double[endRow - startRow];
				int kk = 0;
				for (int jj = startRow; jj < endRow; jj++) {
					rowHeightArray[kk++] = rowHeightList.get(jj);
				}

				for (int i = 1; i < columnIndexList.size(); i++) {
					int startColumn = ((Integer)columnIndexList.get(i-1)).intValue();
					int endColumn = ((Integer)columnIndexList.get(i)).intValue();
					double[] columnWidthArray = new double[endColumn - startColumn];
					kk = 0;
					for (int ii = startColumn; ii < endColumn; ii++) {
						columnWidthArray[kk++] = columnWidthList.get(ii);
					}
					ReportPage reportPage = createReportPage(report, paperWidth, paperHeight, columnWidthArray, rowHeightArray);
			
					reportPageList.add(reportPage);
					reportPageRectList.add(new Rectangle(startColumn, startRow, endColumn-startColumn, endRow - startRow));
				}

			}
		}

		// Each plain cell is tested against every page rectangle, so a cell that crosses a band
		// boundary gets one paint element on each page it touches.
		int cellElementCount = report.getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement cellElement = report.getCellElement(i);
			Rectangle elementRectangle = new Rectangle(
							cellElement.getColumn(), 
						  cellElement.getRow(), 
						  cellElement.getColumnSpan(), 
						  cellElement.getRowSpan()
						);
			for (int j = 0; j < reportPageRectList.size(); j++) {
				Rectangle pageRectangle = (Rectangle)reportPageRectList.get(j);
				int startColumn = pageRectangle.x;
				int startRow = pageRectangle.y;
				if (pageRectangle.contains(elementRectangle)) {
					// The origin is the total width of the columns and height of the rows between
					// the page's first column and row and the cell, so a cell in the page's first
					// column has x 0. The size is the full span of the merged cell.
					Rectangle2D paintRectangle = new Rectangle2D.Double(
						columnWidthList.getRangeValue(startColumn, cellElement.getColumn()),
						rowHeightList.getRangeValue(startRow, cellElement.getRow()),
						(columnWidthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan())),
						(rowHeightList.getRangeValue(cellElement.getRow(), cellElement.getRow() + cellElement.getRowSpan()))
					);
					// A cell wholly inside the page is clipped to its own full size.
					Rectangle2D clipRectangle = new Rectangle2D.Double(0, 0, paintRectangle.getWidth(), paintRectangle.getHeight());
					ReportPage reportPage = (ReportPage)reportPageList.get(j);
					reportPage.addPaintElement(generateCellPaintElement(cellElement, paintRectangle, clipRectangle));
				} else if (pageRectangle.intersects(elementRectangle)) {
					Rectangle sectRectangle = pageRectangle.intersection(elementRectangle);
					Rectangle2D paintRectangle = new Rectangle2D.Double(
						columnWidthList.getRangeValue(startColumn, cellElement.getColumn()),
						rowHeightList.getRangeValue(startRow, cellElement.getRow()),
						(columnWidthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan())),
						(rowHeightList.getRangeValue(cellElement.getRow(), cellElement.getRow() + cellElement.getRowSpan()))
					);
					double clipX = 0.0;
					if (pageRectangle.x > elementRectangle.x) {
						clipX = columnWidthList.getRangeValue(elementRectangle.x, pageRectangle.x);
					} 
					double clipWidth = columnWidthList.getRangeValue(sectRectangle.x, (sectRectangle.x+sectRectangle.width));
					
					// The vertical clip follows the same rule with row heights.
					double clipY = 0.0;
					if (pageRectangle.y > elementRectangle.y) {
						clipY = rowHeightList.getRangeValue(elementRectangle.y, pageRectangle.y);
					} 
					double clipHeight = rowHeightList.getRangeValue(sectRectangle.y, (sectRectangle.y + sectRectangle.height));

					Rectangle2D clipRectangle = new Rectangle2D.Double(clipX, clipY, clipWidth, clipHeight);
					ReportPage reportPage = (ReportPage)reportPageList.get(j);
					reportPage.addPaintElement(generateCellPaintElement(cellElement, paintRectangle, clipRectangle));
				}
			}
		}
		// Cells inside composite blocks are placed by the same rules as plain cells, one block at
		// a time.
		if (report instanceof CompositeReport) {
			CompositeReport compositeReport = (CompositeReport) report;
			int compositeElementCount = compositeReport.getCompositeElementCount();
			for (int i = 0; i < compositeElementCount; i++) {
				CompositeElement compositeElement = compositeReport.getCompositeElement(i);
				cellElementCount = compositeElement.getCellElementCount();
				for (int ii = 0; ii < cellElementCount; ii++) {
					CellElement cellElement = compositeElement.getCellElement(ii);
					// Composite cells are stored relative to their block. Here they are turned
					// into report coordinates by adding the block's origin. They are set back to
					// block coordinates once the cell has been placed on the pages.
					cellElement.setColumn(cellElement.getColumn() + compositeElement.getColumn());
					cellElement.setRow(cellElement.getRow() + compositeElement.getRow());
					Rectangle elementRectangle = new Rectangle(
							cellElement.getColumn(),
							cellElement.getRow(), 
							cellElement.getColumnSpan(), 
							cellElement.getRowSpan()
							);
					for (int j = 0; j < reportPageRectList.size(); j++) {
						Rectangle pageRectangle = (Rectangle)reportPageRectList.get(j);
						int startColumn = pageRectangle.x;
						int startRow = pageRectangle.y;
						if (pageRectangle.contains(elementRectangle)) {
							Rectangle2D paintRectangle = new Rectangle2D.Double(
									columnWidthList.getRangeValue(startColumn, cellElement.getColumn()),
									rowHeightList.getRangeValue(startRow, cellElement.getRow()),
									(columnWidthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan())),
									(rowHeightList.getRangeValue(cellElement.getRow(), cellElement.getRow() + cellElement.getRowSpan()))
								);
							Rectangle2D clipRectangle = new Rectangle2D.Double(0, 0, paintRectangle.getWidth(), paintRectangle.getHeight());
							ReportPage reportPage = (ReportPage)reportPageList.get(j);
							reportPage.addPaintElement(generateCellPaintElement(cellElement, paintRectangle, clipRectangle));
						} else if (pageRectangle.intersects(elementRectangle)) {
							Rectangle sectRectangle = pageRectangle.intersection(elementRectangle);
							Rectangle2D paintRectangle = new Rectangle2D.Double(
									columnWidthList.getRangeValue(startColumn, cellElement.getColumn()),
									rowHeightList.getRangeValue(startRow, cellElement.getRow()),
									(columnWidthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan())),
									(rowHeightList.getRangeValue(cellElement.getRow(), cellElement.getRow() + cellElement.getRowSpan()))
								);
							double clipX = 0.0;
							if (pageRectangle.x > elementRectangle.x) {
								clipX = columnWidthList.getRangeValue(elementRectangle.x, pageRectangle.x);
							} 
							double clipWidth = columnWidthList.getRangeValue(sectRectangle.x, (sectRectangle.x+sectRectangle.width));
							
							double clipY = 0.0;
							if (pageRectangle.y > elementRectangle.y) {
								clipY = rowHeightList.getRangeValue(elementRectangle.y, pageRectangle.y);
							} 
							double clipHeight = rowHeightList.getRangeValue(sectRectangle.y, (sectRectangle.y + sectRectangle.height));
	
							Rectangle2D clipRectangle = new Rectangle2D.Double(clipX, clipY, clipWidth, clipHeight);
							ReportPage reportPage = (ReportPage)reportPageList.get(j);
							reportPage.addPaintElement(generateCellPaintElement(cellElement, paintRectangle, clipRectangle));
						}
					}
					// Undoing the shift leaves the block's cells in block coordinates, which other
					// methods here expect when they add the block origin themselves.
					cellElement.setColumn(cellElement.getColumn() - compositeElement.getColumn());
					cellElement.setRow(cellElement.getRow() - compositeElement.getRow());
				}
			}	
		}

		// Uses the exclusive end column and end row from calculateLastColumnAndRowOfFloatElement,
		// so the rectangle covers every grid cell the float overlaps.
		for (int i = 0; i < floatElementExecuteHelperList.size(); i++) {
			FloatElementExecuteHelper floatElementExecuteHelper = (FloatElementExecuteHelper)floatElementExecuteHelperList.get(i);
			FloatElement floatElement = floatElementExecuteHelper.getFloatElement();
			Rectangle floatElementRectangle = new Rectangle(
						floatElement.getColumn(), 
						floatElement.getRow(),
						floatElementExecuteHelper.getEndColumn() - floatElement.getColumn(),
						floatElementExecuteHelper.getEndRow() - floatElement.getRow()
					);
			for (int j = 0; j < reportPageRectList.size(); j++) {
				Rectangle pageRectangle = (Rectangle)reportPageRectList.get(j);
				int startColumn = pageRectangle.x;
				int startRow = pageRectangle.y;
				if (pageRectangle.contains(floatElementRectangle)) {
					// The float is positioned at its anchor cell's offset within the page plus its
					// left and top distance inside that cell; its size is its own, not the grid's.
					Rectangle2D paintRectangle = new Rectangle2D.Double(
							columnWidthList.getRangeValue(startColumn, floatElement.getColumn()) + floatElement.getLeftDistance(),
							rowHeightList.getRangeValue(startRow, floatElement.getRow()) + floatElement.getTopDistance(),
							floatElement.getSize().getWidth(),
							floatElement.getSize().getHeight()
						);
					ReportPage reportPage = (ReportPage)reportPageList.get(j);
					// A negative position occurs here when a float anchored at column 0 or row 0
					// has a negative distance and sticks out before the grid; that part is clipped
					// off. With leftDistance -20 the paint x is -20, so clipX becomes 20 and
					// clipWidth becomes the float width minus 20.
					if (
						(floatElement.getColumn() == 0 && paintRectangle.getX() < 0) 
						|| (floatElement.getRow() == 0 && paintRectangle.getY() < 0)
					){
						double clipX = 0.0;
						double clipWidth = 0.0;
						if (
							floatElement.getColumn() == 0 
							&& paintRectangle.getX() < 0
						) {
							clipX = Math.abs(paintRectangle.getX());
							clipWidth = floatElement.getSize().getWidth() - Math.abs(paintRectangle.getX());
						} else {
							clipX = 0.0;
							clipWidth = floatElement.getSize().getWidth();						
						}
						double clipY = 0.0;
						double clipHeight = 0.0;
						if (
							floatElement.getRow() == 0
							&& paintRectangle.getY() < 0
						) {
							clipY = Math.abs(paintRectangle.getY());
							clipHeight = floatElement.getSize().getHeight() - Math.abs(paintRectangle.getY());
						} else {
							clipY = 0.0;
							clipHeight = floatElement.getSize().getHeight();
						}
						Rectangle2D clipRectangle = new Rectangle2D.Double(clipX, clipY, clipWidth, clipHeight);
						reportPage.addPaintElement(generateFloatPaintElement(floatElement, paintRectangle, clipRectangle));
					} else {
						// A float that lies wholly inside the page and does not stick out gets a
						// null clip rectangle.
						reportPage.addPaintElement(generateFloatPaintElement(floatElement, paintRectangle, null));
					}
				} else if (pageRectangle.intersects(floatElementRectangle)) {
					Rectangle sectRectangle = pageRectangle.intersection(floatElementRectangle);
					Rectangle2D paintRectangle = new Rectangle2D.Double(
							columnWidthList.getRangeValue(startColumn, floatElement.getColumn()) + floatElement.getLeftDistance(),
							rowHeightList.getRangeValue(startRow, floatElement.getRow()) + floatElement.getTopDistance(),
							floatElement.getSize().getWidth(),
							floatElement.getSize().getHeight()
						);
					double clipX = 0.0;
					if (paintRectangle.getX() < 0) {
						clipX = columnWidthList.getRangeValue(Math.min(pageRectangle.x, floatElementRectangle.x), sectRectangle.x) - floatElement.getLeftDistance();
					}
					double clipY = 0.0;
					if (paintRectangle.getY() < 0) {
						clipY = rowHeightList.getRangeValue(Math.min(pageRectangle.y, floatElementRectangle.y), sectRectangle.y) - floatElement.getTopDistance();
					}
					double clipWidth = 0.0;
					// If the page holds all the float's columns, the whole width shows. If the
					// float started on an earlier page, the width shown there is subtracted from
					// its size. Otherwise the float runs off the right edge of this page, and only
					// the width of the shared columns less the left distance is kept.
					if (sectRectangle.getWidth() == floatElementRectangle.getWidth()) {
						clipWidth = paintRectangle.getWidth();
					} else if (paintRectangle.getX() < 0) {
						clipWidth = floatElement.getSize().getWidth() 
													- (
															columnWidthList.getRangeValue(floatElement.getColumn(), sectRectangle.x) 
															- floatElement.getLeftDistance()
													);
					} else {
						clipWidth = columnWidthList.getRangeValue(sectRectangle.x, (sectRectangle.x+sectRectangle.width)) - floatElement.getLeftDistance();
					}
					double clipHeight = 0.0;
					// Heights follow the same three cases, using row heights and the top distance.
					if (sectRectangle.getHeight() == floatElementRectangle.getHeight()) {
						clipHeight = paintRectangle.getHeight() ;
					} else if (paintRectangle.getY() < 0) {
						clipHeight = floatElement.getSize().getHeight() - 
												( rowHeightList.getRangeValue(floatElement.getRow(), sectRectangle.y) - floatElement.getTopDistance() );
					} else {
						clipHeight = rowHeightList.getRangeValue(sectRectangle.y, (sectRectangle.y + sectRectangle.height)) - floatElement.getTopDistance() ;
					}
					Rectangle2D clipRectangle = new Rectangle2D.Double(clipX, clipY, clipWidth, clipHeight);
					ReportPage reportPage = (ReportPage)reportPageList.get(j);
					reportPage.addPaintElement(generateFloatPaintElement(floatElement, paintRectangle, clipRectangle));
				}
			}
		}

		// Header and footer 0 are cloned for each page, so every page's paintable has its own
		// object. Page numbers count from getFirstPageNumber; with a first number of 1, the third
		// page shows 3. The total is the page count. If cloning fails, that page is left without
		// header and footer paintables.
		int firstPageNumber = reportSettings.getFirstPageNumber();
		for (int i = 0; i < reportPageList.size(); i++) {
			ReportPage reportPage = (ReportPage)reportPageList.get(i);
			ReportHF reportHeader = null;
			ReportHF reportFooter = null;
			try {
				reportHeader = (ReportHF)report.getHeader(0).clone();
				reportFooter = (ReportHF)report.getFooter(0).clone();
			} catch (CloneNotSupportedException e) {
				continue;
			}
			ReportHFPaintable header = new ReportHFPaintable(
				reportHeader,
				paperPaintWidth,
				reportSettings.getHeaderHeight()*72.0*4.0/3.0,
				firstPageNumber + i, new ObjectInteger(reportPageList.size())
			);
			reportPage.setHeaderPaintable(header);
			ReportHFPaintable footer = new ReportHFPaintable(
				reportFooter,
				paperPaintWidth,
				reportSettings.getFooterHeight()*72.0*4.0/3.0,
				firstPageNumber + i, new ObjectInteger(reportPageList.size())
			);
			reportPage.setFooterPaintable(footer);
		}

		return reportPageList;
	}

	/**
	 * Copies page settings into a new ReportPage. Paper size, margins and header and footer
	 * heights are scaled by 72*4/3 into the units of the column and row arrays, which are stored
	 * as given. The caller passes paperWidth and paperHeight already swapped for orientation.
	 */
	private static ReportPage createReportPage(Report report, double paperWidth, double paperHeight, double[] columnWidthArray, double[] rowHeightArray) {
		ReportSettings reportSettings = report.getReportSettings(); 
		Margin margin = reportSettings.getMargin();

		ReportPage reportPage = new ReportPage();

		reportPage.setOrientation(reportSettings.getOrientation());
		reportPage.setWidth(paperWidth*72.0*4.0/3.0);
		reportPage.setHeight(paperHeight*72.0*4.0/3.0);

		reportPage.setMarginTop(margin.getTop()*72.0*4.0/3.0);
		reportPage.setMarginLeft(margin.getLeft()*72.0*4.0/3.0);
		reportPage.setMarginBottom(margin.getBottom()*72.0*4.0/3.0);
		reportPage.setMarginRight(margin.getRight()*72.0*4.0/3.0);

		reportPage.setHorizontalCenterOnPage(reportSettings.isHorizontalCenterOnPage());
		reportPage.setVerticalCenterOnPage(reportSettings.isVerticalCenterOnPage());
		reportPage.setHeaderHeight(reportSettings.getHeaderHeight()*72.0*4.0/3.0);
		reportPage.setFooterHeight(reportSettings.getFooterHeight()*72.0*4.0/3.0);
		reportPage.setBackground(reportSettings.getBackground());

    reportPage.setColumnWidthArray(columnWidthArray);

		reportPage.setRowHeightArray(rowHeightArray);

		return reportPage;
	}


	/**
	 * Finds the grid cell in which a float's bottom-right corner falls. Starting at the anchor
	 * column with a total of minus the left distance, column widths are added until the total
	 * reaches the float width. For anchor column 2, left distance 30, 72-wide columns and width
	 * 100: -30+72 = 42, then 114 >= 100, so the end column is 3 and the offset inside it is
	 * 100-(114-72) = 58. Rows are found the same way from heights.
	 */
	public static Point2D[] calculateLastColumnAndRowOfFloatElement(Report report, FloatElement floatElement) {
		int column = floatElement.getColumn();
		int row = floatElement.getRow();
		double leftDistance = floatElement.getLeftDistance();
		double topDistance = floatElement.getTopDistance();
		Dimension2D size = floatElement.getSize();

		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);

		int endColumn = column;
		int endRow = row;
		double endLeftDistance = 0;
		double endTopDistance = 0;

		double distance = -leftDistance;
		// The loop has no upper bound; it ends only when the added widths reach the float's width.
		for (int i = column; ; i++) {
			distance += columnWidthList.get(i);
			if (distance >= size.getWidth()) {
				endColumn = i;
				endLeftDistance = size.getWidth() - (distance - columnWidthList.get(i));
				break;
			}
		}
		distance = - topDistance;
		for (int i = row; ; i++) {
			distance += rowHeightList.get(i);
			if (distance >= size.getHeight()) {
				endRow = i;
				endTopDistance = size.getHeight() - (distance - rowHeightList.get(i));
				break;
			}
		}



		// Element 0 holds the end column and end row plus one, an exclusive bound; element 1 holds
		// the corner's offset inside that last column and row.
		Point2D[] pointArray = new Point2D[2];
		pointArray[0] = new Point(endColumn + 1, endRow + 1);
		pointArray[1] = new Point2D.Double(endLeftDistance, endTopDistance);

		return pointArray;
	}

	/**
	 * Builds one FloatElementExecuteHelper per float element. Each helper carries the float's
	 * exclusive end column and row and its corner offset from
	 * calculateLastColumnAndRowOfFloatElement. innerGeneratePages reads them to learn which pages
	 * a float touches.
	 */
	public static List calculateLastColRowAndFlowElementExecuteHelper(Report report) {
		int cellLastCol = 0;
		int cellLastRow = 0;
		int cellElementCount = report.getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement tmpCellElement = report.getCellElement(i);
			cellLastCol = Math.max(
				cellLastCol, 
				tmpCellElement.getColumn()+tmpCellElement.getColumnSpan()
			);
			cellLastRow = Math.max(
				cellLastRow, 
				tmpCellElement.getRow()+tmpCellElement.getRowSpan()
			);
			
		}
		List floatElementExecuteHelperList = new ArrayList();

		int floatElementCount = report.getFloatElementCount();
		int floatLastCol = 0;
		int floatLastRow = 0;
		// Floats are visited from last to first and each helper is inserted at index 0, so the
		// returned list ends up in the report's own float order.
		for (int i = floatElementCount - 1; i >= 0; i--) {
			FloatElement floatElement = report.getFloatElement(i);

			Point2D[] lastRowColPointArray = calculateLastColumnAndRowOfFloatElement(report, floatElement);

			floatElementExecuteHelperList.add(
				0, 
				new FloatElementExecuteHelper(
					floatElement,
					((Point)lastRowColPointArray[0]).x,
					((Point)lastRowColPointArray[0]).y,
					lastRowColPointArray[1].getX(),
					lastRowColPointArray[1].getY()
				)
			);

			floatLastCol = Math.max(floatLastCol, ((Point)lastRowColPointArray[0]).x);
			floatLastRow = Math.max(floatLastRow, ((Point)lastRowColPointArray[0]).y);
		}

		return floatElementExecuteHelperList;
	}

	/**
	 * Evaluates a composite report in place. Formula parameters are bound as "$" plus their name,
	 * and the paginate script is run. Plain cells are evaluated for painting. Each composite block
	 * is then executed, and the elements after it are moved by the amount it grew. When the report
	 * fits row heights to content, rows are raised to what their cells need. A failing parameter
	 * binding or script is printed, and processing goes on.
	 */
	public static void executeCompositeReport(CompositeReport compositeReport) {
		//置入执行的参数
		Calculator calculator = new Calculator(compositeReport);
		Parameter[] thisFormulaParameters = compositeReport.getFormulaParameters();
		if(thisFormulaParameters != null) {
			for(int i=0; i<thisFormulaParameters.length; i++) {
				try {
					calculator.set(
						new StringBuffer("$").append(thisFormulaParameters[i].getName()).toString(),
						thisFormulaParameters[i].getValue()
					);
				} catch (Exception e) {
					ExpManager.printStackTrace(e);
				}
			}
		}

		//excute compositeRepor's script
		{
			String executeScript = compositeReport.getPaginateScript();
			if (executeScript != null && executeScript.length() > 0) {
				try {
					calculator.eval(executeScript);
				} catch(Exception exp) {
					ExpManager.printStackTrace(exp);
				}
			}
		}
		//cellElement execute formula for execute composite or for paint
		int cellElementCount = compositeReport.getCellElementCount();

		//compositeElement execute formula for paint
		int compositeElementCount = compositeReport.getCompositeElementCount();

		// Plain cells are evaluated before any block runs; applyCellElementForPaint replaces a
		// formula value with its result.
		for (int i = 0; i < cellElementCount; i++) {
			CellElement cellElement = compositeReport.getCellElement(i);
			applyCellElementForPaint(calculator, cellElement);
		}

		ReportSettings reportSettings = compositeReport.getReportSettings();

		for (int i = 0; i < compositeElementCount; i++) {
			CompositeElement compositeElement = compositeReport.getCompositeElement(i);
			//记录原始的基值
			int baseStartRow = compositeElement.getRow();
			int baseStartColumn = compositeElement.getColumn();
			int baseRowCount = compositeElement.getRowCount();
			int baseColumnCount = compositeElement.getColumnCount();

			compositeElement.execute(compositeReport);
			
			int newRowCount = compositeElement.getRowCount();
			int newColumnCount = compositeElement.getColumnCount();
			adjustElementPositions(
				compositeReport,
				baseStartRow,
				baseStartColumn,
				baseRowCount,
				baseColumnCount,
				newRowCount,
				newColumnCount
			);
			// For each cell of this block, a single-row cell raises its row to at least its
			// preferred height. A cell spanning several rows raises only its last row, by what the
			// rows above it within the span do not already give. A two-row cell needing 50, over a
			// first row 19 high, makes the last row at least 31. Rows are never lowered here.
			if (reportSettings.isShrinkRowHeightToFitContent()) {
				// For an AbstractReport these are the report's own lists, so set writes straight
				// into the report.
				DynamicValueList rowHeightList = getRowHeightList(compositeReport);
				DynamicValueList columnWidthList = getColumnWidthList(compositeReport);
				int compositeCellElementCount = compositeElement.getCellElementCount();
				for (int j = 0; j < compositeCellElementCount; j++) {
					CellElement tmpCompositeCellElement = compositeElement.getCellElement(j);
					
					// Block cells are stored relative to the block, so the block's column is added
					// to find which report columns give the cell's width.
					double preferredHeight = 
						PaintUtil.analyzeCellElementPreferredHeight(
							tmpCompositeCellElement, 
							(columnWidthList.getRangeValue(
								compositeElement.getColumn() + tmpCompositeCellElement.getColumn(),
								compositeElement.getColumn() + tmpCompositeCellElement.getColumn() + tmpCompositeCellElement.getColumnSpan()
							))
						);
					if (tmpCompositeCellElement.getRowSpan() == 1) {
						rowHeightList.set(
								compositeElement.getRow() + tmpCompositeCellElement.getRow(), 
								Math.max(
									preferredHeight, 
									rowHeightList.get(compositeElement.getRow() + tmpCompositeCellElement.getRow())
								)
						);
					} else {
						int lastRowIndex = compositeElement.getRow() + tmpCompositeCellElement.getRow() + tmpCompositeCellElement.getRowSpan() - 1;
						rowHeightList.set(
							lastRowIndex, 
							Math.max(
								preferredHeight - rowHeightList.getRangeValue(compositeElement.getRow() + tmpCompositeCellElement.getRow(), lastRowIndex), 
								rowHeightList.get(lastRowIndex)
							)
						);
					}
				}
			}
				
		}

		// Plain cells are measured after every block has run, so their preferred heights use the
		// final column widths, and a larger raise already made by a block is kept.
		if (reportSettings.isShrinkRowHeightToFitContent()) {
			DynamicValueList rowHeightList = getRowHeightList(compositeReport);
			DynamicValueList columnWidthList = getColumnWidthList(compositeReport);
			for (int i = 0; i < cellElementCount; i++) {
				CellElement cellElement = compositeReport.getCellElement(i);
				double preferredHeight = 
						PaintUtil.analyzeCellElementPreferredHeight(
							cellElement, 
							columnWidthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan())
						);
				if (cellElement.getRowSpan() == 1) {
					rowHeightList.set(
							cellElement.getRow(), 
							Math.max(
								preferredHeight, 
								rowHeightList.get(cellElement.getRow())
							)
					);
				} else {
					int lastRowIndex = cellElement.getRow() + cellElement.getRowSpan() - 1;
					rowHeightList.set(
						lastRowIndex, 
						Math.max(
							preferredHeight - rowHeightList.getRangeValue(cellElement.getRow(), lastRowIndex), 
							rowHeightList.get(lastRowIndex)
						)
					);
				}
			}
		}
}

	/**
	 * Does the same evaluation, block execution and height fitting as executeCompositeReport, then
	 * splits each cross block at page breaks. Wherever the page height is passed inside a cross
	 * block, its column header rows are repeated as new rows and row header cells that cross the
	 * break are cut. The same is then done across columns, repeating the row header. Row heights,
	 * column widths, elements and the blocks' cell lists all change in place.
	 */
	public static void fillData(CompositeReport compositeReport) {
		//置入执行的参数
		Calculator calculator = new Calculator(compositeReport);
		Parameter[] thisFormulaParameters = compositeReport.getFormulaParameters();
		if(thisFormulaParameters != null) {
			for(int i=0; i<thisFormulaParameters.length; i++) {
				try {
					calculator.set(
						new StringBuffer("$").append(thisFormulaParameters[i].getName()).toString(),
						thisFormulaParameters[i].getValue()
					);
				} catch (Exception e) {
					ExpManager.printStackTrace(e);
				}
			}
		}

		//excute compositeRepor's script
		{
			String executeScript = compositeReport.getPaginateScript();
			if (executeScript != null && executeScript.length() > 0) {
				try {
					calculator.eval(executeScript);
				} catch(Exception exp) {
					ExpManager.printStackTrace(exp);
				}
			}
		}
		//cellElement execute formula for execute composite or for paint
		int cellElementCount = compositeReport.getCellElementCount();

		//compositeElement execute formula for paint
		int compositeElementCount = compositeReport.getCompositeElementCount();

		for (int i = 0; i < cellElementCount; i++) {
			CellElement cellElement = compositeReport.getCellElement(i);
			applyCellElementForPaint(calculator, cellElement);
		}

		ReportSettings reportSettings = compositeReport.getReportSettings();

		for (int i = 0; i < compositeElementCount; i++) {
			CompositeElement compositeElement = compositeReport.getCompositeElement(i);
			//记录原始的基值
			int baseStartRow = compositeElement.getRow();
			int baseStartColumn = compositeElement.getColumn();
			int baseRowCount = compositeElement.getRowCount();
			int baseColumnCount = compositeElement.getColumnCount();

			compositeElement.execute(compositeReport);
			
			int newRowCount = compositeElement.getRowCount();
			int newColumnCount = compositeElement.getColumnCount();
			adjustElementPositions(
				compositeReport,
				baseStartRow,
				baseStartColumn,
				baseRowCount,
				baseColumnCount,
				newRowCount,
				newColumnCount
			);
			if (reportSettings.isShrinkRowHeightToFitContent()) {
				DynamicValueList rowHeightList = getRowHeightList(compositeReport);
				DynamicValueList columnWidthList = getColumnWidthList(compositeReport);
				int compositeCellElementCount = compositeElement.getCellElementCount();
				for (int j = 0; j < compositeCellElementCount; j++) {
					CellElement tmpCompositeCellElement = compositeElement.getCellElement(j);
					
					double preferredHeight = 
						PaintUtil.analyzeCellElementPreferredHeight(
							tmpCompositeCellElement, 
							(columnWidthList.getRangeValue(
								compositeElement.getColumn() + tmpCompositeCellElement.getColumn(),
								compositeElement.getColumn() + tmpCompositeCellElement.getColumn() + tmpCompositeCellElement.getColumnSpan()
							))
						);
					if (tmpCompositeCellElement.getRowSpan() == 1) {
						rowHeightList.set(
								compositeElement.getRow() + tmpCompositeCellElement.getRow(), 
								Math.max(
									preferredHeight, 
									rowHeightList.get(compositeElement.getRow() + tmpCompositeCellElement.getRow())
								)
						);
					} else {
						int lastRowIndex = compositeElement.getRow() + tmpCompositeCellElement.getRow() + tmpCompositeCellElement.getRowSpan() - 1;
						rowHeightList.set(
							lastRowIndex, 
							Math.max(
								preferredHeight - rowHeightList.getRangeValue(compositeElement.getRow() + tmpCompositeCellElement.getRow(), lastRowIndex), 
								rowHeightList.get(lastRowIndex)
							)
						);
					}
				}
			}
				
		}
		if (reportSettings.isShrinkRowHeightToFitContent()) {
			DynamicValueList rowHeightList = getRowHeightList(compositeReport);
			DynamicValueList columnWidthList = getColumnWidthList(compositeReport);
			for (int i = 0; i < cellElementCount; i++) {
				CellElement cellElement = compositeReport.getCellElement(i);
				double preferredHeight = 
						PaintUtil.analyzeCellElementPreferredHeight(
							cellElement, 
							columnWidthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan())
						);
				if (cellElement.getRowSpan() == 1) {
					rowHeightList.set(
							cellElement.getRow(), 
							Math.max(
								preferredHeight, 
								rowHeightList.get(cellElement.getRow())
							)
					);
				} else {
					int lastRowIndex = cellElement.getRow() + cellElement.getRowSpan() - 1;
					rowHeightList.set(
						lastRowIndex, 
						Math.max(
							preferredHeight - rowHeightList.getRangeValue(cellElement.getRow(), lastRowIndex), 
							rowHeightList.get(lastRowIndex)
						)
					);
				}
			}
		}

		//建立一个新列表保存原来的值，以免循环过程中有太多的逻辑来recalculate高度值
		DynamicValueList myTmpHeightList =getRowHeightList(compositeReport);
		int myTmpLastRow = compositeReport.getLastRow() + 1;
		// myTmpList is kept in step with the report rows: whenever a row is opened below, a value
		// is inserted at the same index, so calculateRowHeightMax can use entry j as the lower
		// bound for row j.
		List myTmpList = new ArrayList();
		for ( int ii = 0; ii < myTmpLastRow; ii++ ){
			myTmpList.add(new Double(myTmpHeightList.get(ii)));
		}
		//先按行拆分，再按列拆分
		for (int i = 0; i < compositeElementCount; i++) {
			CompositeElement compositeElement = compositeReport.getCompositeElement(i);
			// Only cross blocks are split; other blocks are left as executed.
			if (compositeElement instanceof CrossCompositeElement){
				CrossCompositeElement crossCompositeElement = (CrossCompositeElement)compositeElement;
				PaperSize paperSize = reportSettings.getPaperSize();
				Margin margin = reportSettings.getMargin();
				double paperWidth = paperSize.getWidth();
				double paperHeight = paperSize.getHeight();
				// Printable width and height use the same formula as innerGeneratePages, so the
				// breaks found here are measured against the same limits.
				if (
						reportSettings.getOrientation() == 1
						&& paperSize.getWidth() < 
						paperSize.getHeight()
					) {
						paperWidth = 
							Math.max(
								paperSize.getWidth(), 
								paperSize.getHeight()
							);
							paperHeight = 
								Math.min(
									paperSize.getWidth(), 
									paperSize.getHeight()
								);
					}
				double paperPaintWidth = 
				 	(paperWidth - margin.getLeft() - margin.getRight())*72.0*4.0/3.0;
				double paperPaintHeight = 
					(paperHeight - margin.getTop() - margin.getBottom() - reportSettings.getHeaderHeight() - reportSettings.getFooterHeight())*72.0*4.0/3.0;
				DynamicValueList columnWidthList = getColumnWidthList(compositeReport);
				DynamicValueList rowHeightList = getRowHeightList(compositeReport);
				//当前已使用的高度。
				double tmpHeight = 0.0;
				int lastRow = compositeReport.getLastRow() + 1;
				int lastColumn = compositeReport.getLastColumn() + 1;
				//记录被拆分的叉叉报表的四个角
				List tmpCList = new ArrayList();
				List tmpCornerList = crossCompositeElement.getCornerCellElementList();
				// Copies of the corner cells are taken before any split. The corners added for
				// each new band come from this snapshot, not from cells already appended during
				// the loop.
				for (int iii = 0; iii < tmpCornerList.size(); iii++){
					CellElement tmpCellElement = (CellElement)tmpCornerList.get(iii);
					CellElement defaultCellElement = new CellElement(tmpCellElement.getColumn(),tmpCellElement.getRow(),tmpCellElement.getColumnSpan(),tmpCellElement.getRowSpan(),tmpCellElement.getValue());
					defaultCellElement.setStyle(tmpCellElement.getStyle());
					tmpCList.add(defaultCellElement);
				}
				// The row walk adds heights the way innerGeneratePages does. lastRow grows each
				// time a row is opened, so opened rows are walked too. A split is made when row j
				// is below the block's first row and not past its last row; the upper test is
				// inclusive.
				for (int j = 0; j < lastRow; j++) {    
					// With height fitting on, each row from the block's first row down is
					// recomputed from its current content, with myTmpList as the lower bound.
					if (j >= compositeElement.getRow() && reportSettings.isShrinkRowHeightToFitContent()){
						rowHeightList.set(j, calculateRowHeightMax(compositeReport,myTmpList,j));
					}
					tmpHeight += rowHeightList.get(j);
					if (tmpHeight > paperPaintHeight) {
						//只有当起始行大于整个crossCE的row，因为数据区不能拆分左右表头。
						if (j>crossCompositeElement.getRow() && j<=crossCompositeElement.getRowCount()+crossCompositeElement.getRow()){
									
										//以下在空白的地方增加单元格
										//先获得行表头的左上角
										List tmpRowHeaderList = crossCompositeElement.getHeaderRowCellElement();
										// Row header cells that start above row j and reach past
										// it are cut at j: the original keeps the rows above, and
										// a copy with the same value and style holds the rest.
										// With the block at row 5, a header cell at relative row 1
										// spanning 4 rows and j = 8, the original spans 2 rows and
										// the copy starts at relative row 3 with a span of 2. size
										// is read first, so appended copies are not examined
										// again.
										int size = tmpRowHeaderList.size();
										for (int jjj = 0; jjj < size; jjj++){
											CellElement cellElement = (CellElement)tmpRowHeaderList.get(jjj);
											int tmpRow = cellElement.getRow();
											int tmpRowSpan = cellElement.getRowSpan();
											int tmpCol = cellElement.getColumn();
											//如果该左上块不是以当前行开始的，并且跨位置包括当前行的单元格
											if ( ( (tmpRow+crossCompositeElement.getRow()+tmpRowSpan) > j ) && ((tmpRow+crossCompositeElement.getRow()) < j) ){
												//改变原单元格的大小
												cellElement.setRowSpan(j-cellElement.getRow()-crossCompositeElement.getRow());
												//增加一个新的单元格
												CellElement defaultCellElement = new CellElement(tmpCol,j-crossCompositeElement.getRow(),cellElement.getColumnSpan(),tmpRow+crossCompositeElement.getRow()+tmpRowSpan-j,cellElement.getValue());
												defaultCellElement.setStyle(cellElement.getStyle());
												tmpRowHeaderList.add(defaultCellElement);										
											}
										}
										List tmpHeaderList = new ArrayList();
										List tmpList = crossCompositeElement.getHeaderColumnCellElement();
										// For each jj below getColumnHeaderColumnCount, an empty
										// row is opened at report row j+jj. With a base of zero
										// rows that grows to one, every element at or below that
										// row that overlaps the block's columns moves down one
										// row. The column shift in the same code never applies,
										// because the base and new column counts are equal.
										for (int jj = 0; jj < crossCompositeElement.getColumnHeaderColumnCount(); jj++){
											//以下尝试着将右表头附加到下一页
											int baseStartRow = j+jj;
											int baseStartColumn = crossCompositeElement.getColumn();
											int baseRowCount = 0;
											int baseColumnCount = crossCompositeElement.getColumnCount();
											int newRowCount = 1;
											int newColumnCount = crossCompositeElement.getColumnCount();
											int baseEndRow = baseStartRow + baseRowCount;
											int baseEndColumn = baseStartColumn + baseColumnCount;
								
											int cElementCout = compositeReport.getCellElementCount();
											for (int ai=0; ai<cElementCout; ai++) {
												CellElement tmpCellElement = compositeReport.getCellElement(ai);
												//修改处于基准之间的所有单元格的行号
												if(tmpCellElement.getRow()>=baseEndRow) {
													int startColumn = tmpCellElement.getColumn();
													int endColumn = tmpCellElement.getColumn()+tmpCellElement.getColumnSpan();
													for(int c=startColumn; c<endColumn; c++) {
														if(c>=baseStartColumn && c<baseEndColumn) {
															tmpCellElement.setRow(tmpCellElement.getRow() + newRowCount - baseRowCount);
															break;
														}
													}
								
												}
												if (tmpCellElement.getColumn()>=baseEndColumn){
													int startRow = tmpCellElement.getRow();
													int endRow = tmpCellElement.getRow()+tmpCellElement.getRowSpan();
													for (int r=startRow;r<endRow;r++){
														if(r>=baseStartRow && r<baseEndRow) {
															tmpCellElement.setColumn(tmpCellElement.getColumn() + newColumnCount - baseColumnCount);
															break;
														}
													}
												}
											}
										

											int compositeCout = compositeReport.getCompositeElementCount();
											for (int ai=0; ai<compositeCout; ai++) {
												CompositeElement tmpCompositeElement = compositeReport.getCompositeElement(ai);
												// Blocks are tested strictly here: a block moves
												// only if it starts below the opened row and one of
												// its columns lies strictly between the block's
												// first column and its end column.
												if(tmpCompositeElement.getRow()>baseEndRow) {
													int startColumn = tmpCompositeElement.getColumn();
													int endcolumn = tmpCompositeElement.getColumn()+tmpCompositeElement.getColumnCount();
													for(int c=startColumn; c<endcolumn; c++) {
														if(c>baseStartColumn && c<baseEndColumn) {
															tmpCompositeElement.setRow(tmpCompositeElement.getRow() + newRowCount - baseRowCount);
															break;
														}
													}
												}
												if (tmpCompositeElement.getColumn()>=baseEndColumn){
													int startRow = tmpCompositeElement.getRow();
													int endRow = tmpCompositeElement.getRow()+tmpCompositeElement.getRowCount();
													for (int r=startRow;r<endRow;r++){
														if(r>=baseStartRow && r<baseEndRow) {
															tmpCompositeElement.setColumn(tmpCompositeElement.getColumn() + newColumnCount - baseColumnCount);
															break;
														}
													}
												}
											}
							
											// The cross block's own cells are stored relative to
											// it, so the block origin is added before comparing
											// with the opened row; only the relative row is
											// changed.
											for (int aj=0;aj<compositeElement.getCellElementCount();aj++){
												CellElement tmpCellElement = compositeElement.getCellElement(aj);
												if((tmpCellElement.getRow() + compositeElement.getRow())>=baseEndRow) {
													int startColumn = tmpCellElement.getColumn() + compositeElement.getColumn();
													int endColumn = tmpCellElement.getColumn()+tmpCellElement.getColumnSpan() + compositeElement.getColumn();
													for(int c=startColumn; c<endColumn; c++) {
														if(c>=baseStartColumn && c<baseEndColumn) {
															tmpCellElement.setRow(tmpCellElement.getRow() + newRowCount - baseRowCount);
															break;
														}
													}
												}
												if((tmpCellElement.getColumn() + compositeElement.getColumn())>=baseEndColumn) {
													int startRow = tmpCellElement.getRow() + compositeElement.getRow();
													int endRow = tmpCellElement.getRow()+tmpCellElement.getRowSpan() + compositeElement.getRow();
													for(int r=startRow; r<endRow; r++) {
														if(r>=baseStartRow && r<baseEndRow) {
															tmpCellElement.setColumn(tmpCellElement.getColumn() + newColumnCount - baseColumnCount);
															break;
														}
													}
												}
											}
								
											int floatElementCout = compositeReport.getFloatElementCount();
											for(int ai=0; ai<floatElementCout; ai++) {
												FloatElement tmpFloatElement = compositeReport.getFloatElement(ai);
												if(tmpFloatElement.getRow() >= baseEndRow) {
													int startColumn = tmpFloatElement.getColumn();
													if(startColumn>=baseStartColumn && startColumn<baseEndColumn) {
														tmpFloatElement.setRow(tmpFloatElement.getRow() + newRowCount - baseRowCount);
														break;
													}
												}
												if(tmpFloatElement.getColumn() >= baseEndColumn) {
													int startRow = tmpFloatElement.getRow();
													if(startRow>=baseStartRow && startRow<baseEndRow) {
														tmpFloatElement.setColumn(tmpFloatElement.getColumn() + newColumnCount - baseColumnCount);
														break;
													}
												}
											}
											// Column header cells in header row jj are copied to
											// relative row j+jj minus the block row, which repeats
											// that header row on the new page. The copies collect
											// in tmpHeaderList and are added to tmpList only after
											// every header row has been handled.
											Iterator iterator = tmpList.iterator();
											while ( iterator.hasNext() ){
												CellElement cellElement = (CellElement)iterator.next();
												//如果表头的单元格是本行的单元格，即需要分拆
												if (cellElement.getRow() == jj){
													CellElement tmp = new CellElement(cellElement.getColumn(),j+jj-crossCompositeElement.getRow(),cellElement.getColumnSpan(),cellElement.getRowSpan(),cellElement.getValue());
													tmp.setStyle(cellElement.getStyle());
													tmpHeaderList.add(tmp);
												}
											}
											//保留每一行原始的高度，当新增加行时，使用这里的高度
											myTmpList.add(j+jj,new Double(rowHeightList.get(crossCompositeElement.getRow()+jj)));
											
											//行数增加一行
											lastRow ++;
											//crossCompositeElement拆了一个新行，所以上级的叉叉元素的行数需要增加
											crossCompositeElement.setAllRowCount(crossCompositeElement.getRowCount()+1);
										}
										//在新行中增加各个角的默认单元格
										for(int ci=0; ci<tmpCList.size(); ci++) {
											// Fresh copies of the snapshot corners are placed at
											// row j plus their own relative row and appended to
											// the block's corner list, so the new band gets its
											// own corner cells.
											CellElement tmpCellElement = (CellElement)tmpCList.get(ci);
											CellElement defaultCellElement = new CellElement(tmpCellElement.getColumn(),tmpCellElement.getRow(),tmpCellElement.getColumnSpan(),tmpCellElement.getRowSpan(),tmpCellElement.getValue());
											defaultCellElement.setStyle(tmpCellElement.getStyle());
											defaultCellElement.setRow(j+defaultCellElement.getRow() - crossCompositeElement.getRow());
											tmpCornerList.add(defaultCellElement);
										}
										
										int headerSize = tmpHeaderList.size();
										for ( int ii = 0; ii < headerSize; ii++){
											tmpList.add(tmpHeaderList.get(ii));
										}
										//当前已使用的高度,需要重算。
										if ( reportSettings.isShrinkRowHeightToFitContent()){
											// With height fitting on, row j is recomputed now that
											// header rows have been opened. If the rows above plus
											// the new row j fit, row j is stretched to fill the
											// rest of the page and one more row is opened at j, so
											// what follows starts on the next page. With a limit
											// of 1000, 1030 used, an old row j height of 60 and a
											// new one of 20: 1030-60+20 = 990 fits, so row j
											// becomes 1000-1030+60 = 30.
											double oldHeight = rowHeightList.get(j);
											rowHeightList.set(j, calculateRowHeightMax(compositeReport,myTmpList,j));
											if ( tmpHeight-oldHeight+rowHeightList.get(j)<=paperPaintHeight){
												//用当前行填满本页剩余的高度，其后的元素下移一行
												rowHeightList.set(j, paperPaintHeight - tmpHeight + oldHeight);
												myTmpList.add(j,new Double(paperPaintHeight - tmpHeight + oldHeight));
												int baseStartRow = j;
												int baseStartColumn = crossCompositeElement.getColumn();
												int baseRowCount = 0;
												int baseColumnCount = crossCompositeElement.getColumnCount();
												int newRowCount = 1;
												int newColumnCount = crossCompositeElement.getColumnCount();
												int baseEndRow = baseStartRow + baseRowCount;
												int baseEndColumn = baseStartColumn + baseColumnCount;
												// The same downward shift as above, for the single
												// row opened at j.
												int cElementCot = compositeReport.getCellElementCount();
												for (int ai=0; ai<cElementCot; ai++) {
													CellElement tmpCellElement = compositeReport.getCellElement(ai);
													//修改处于基准之间的所有单元格的行号
													if(tmpCellElement.getRow()>=baseEndRow) {
														int startColumn = tmpCellElement.getColumn();
														int endColumn = tmpCellElement.getColumn()+tmpCellElement.getColumnSpan();
														for(int c=startColumn; c<endColumn; c++) {
															if(c>=baseStartColumn && c<baseEndColumn) {
																tmpCellElement.setRow(tmpCellElement.getRow() + newRowCount - baseRowCount);
																break;
															}
														}
									
													}
													if (tmpCellElement.getColumn()>=baseEndColumn){
														int startRow = tmpCellElement.getRow();
														int endRow = tmpCellElement.getRow()+tmpCellElement.getRowSpan();
														for (int r=startRow;r<endRow;r++){
															if(r>=baseStartRow && r<baseEndRow) {
																tmpCellElement.setColumn(tmpCellElement.getColumn() + newColumnCount - baseColumnCount);
																break;
															}
														}
													}
												}
												int compositeCot = compositeReport.getCompositeElementCount();
												for (int ai=0; ai<compositeCot; ai++) {
													CompositeElement tmpCompositeElement = compositeReport.getCompositeElement(ai);
													if(tmpCompositeElement.getRow()>baseEndRow) {
														int startColumn = tmpCompositeElement.getColumn();
														int endcolumn = tmpCompositeElement.getColumn()+tmpCompositeElement.getColumnCount();

														for(int c=startColumn; c<endcolumn; c++) {
															if(c>baseStartColumn && c<baseEndColumn) {
																tmpCompositeElement.setRow(tmpCompositeElement.getRow() + newRowCount - baseRowCount);
																break;
															}
														}
													}
													if (tmpCompositeElement.getColumn()>=baseEndColumn){
														int startRow = tmpCompositeElement.getRow();
														int endRow = tmpCompositeElement.getRow()+tmpCompositeElement.getRowCount();
														for (int r=startRow;r<endRow;r++){
															if(r>=baseStartRow && r<baseEndRow) {
																tmpCompositeElement.setColumn(tmpCompositeElement.getColumn() + newColumnCount - baseColumnCount);
																break;
															}
														}
													}
												}
								
												for (int aj=0;aj<compositeElement.getCellElementCount();aj++){
													CellElement tmpCellElement = compositeElement.getCellElement(aj);
													if((tmpCellElement.getRow() + compositeElement.getRow())>=baseEndRow) {
														int startColumn = tmpCellElement.getColumn() + compositeElement.getColumn();
														int endColumn = tmpCellElement.getColumn()+tmpCellElement.getColumnSpan() + compositeElement.getColumn();
														for(int c=startColumn; c<endColumn; c++) {
															if(c>=baseStartColumn && c<baseEndColumn) {
																tmpCellElement.setRow(tmpCellElement.getRow() + newRowCount - baseRowCount);
																break;
															}
														}
													}
													if((tmpCellElement.getColumn() + compositeElement.getColumn())>=baseEndColumn) {
														int startRow = tmpCellElement.getRow() + compositeElement.getRow();
														int endRow = tmpCellElement.getRow()+tmpCellElement.getRowSpan() + compositeElement.getRow();
														for(int r=startRow; r<endRow; r++) {
															if(r>=baseStartRow && r<baseEndRow) {
																tmpCellElement.setColumn(tmpCellElement.getColumn() + newColumnCount - baseColumnCount);
																break;
															}
														}
													}
												}
								
												int floatElementCot = compositeReport.getFloatElementCount();
												for(int ai=0; ai<floatElementCot; ai++) {
													FloatElement tmpFloatElement = compositeReport.getFloatElement(ai);
													if(tmpFloatElement.getRow() >= baseEndRow) {
														int startColumn = tmpFloatElement.getColumn();
														if(startColumn>=baseStartColumn && startColumn<baseEndColumn) {
															tmpFloatElement.setRow(tmpFloatElement.getRow() + newRowCount - baseRowCount);
															break;
														}
													}
													if(tmpFloatElement.getColumn() >= baseEndColumn) {
														int startRow = tmpFloatElement.getRow();
														if(startRow>=baseStartRow && startRow<baseEndRow) {
															tmpFloatElement.setColumn(tmpFloatElement.getColumn() + newColumnCount - baseColumnCount);
															break;
														}
													}
												}
												int tmpCrossSize = tmpHeaderList.size();
												for ( int ii = 0 ; ii < tmpCrossSize; ii++) {
													CellElement cellElement = (CellElement)tmpHeaderList.get(ii);
													if ( cellElement.getRow() == 0 ){
														CellElement defaultCellElement = new CellElement(cellElement.getColumn(),j-crossCompositeElement.getRow(),cellElement.getColumnSpan(),1,"");
														List tmpCrossList= crossCompositeElement.getDataElementList();
														tmpCrossList.add(defaultCellElement);
													}
												}
												lastRow++;
												//crossCompositeElement拆了一个新行，所以上级的叉叉元素的行数需要增加
												crossCompositeElement.setAllRowCount(crossCompositeElement.getRowCount()+1);
												// j moves past the row just opened, so the walk
												// continues with the row that was pushed down.
												j++;
											}

										}
										// Row j's height is recomputed again, because its content
										// may have changed once the rows were opened.
										if ( reportSettings.isShrinkRowHeightToFitContent()){
											rowHeightList.set(j, calculateRowHeightMax(compositeReport,myTmpList,j));
										}

									}
									// The page total restarts with row j, which now begins a new
									// page, as in innerGeneratePages.
									tmpHeight = rowHeightList.get(j);
								}				
							}
							//各个角
							tmpCList.clear();
							// The corner snapshot is taken again so the column pass also copies
							// the corners that the row pass appended.
							for (int iii = 0; iii < tmpCornerList.size(); iii++){
								CellElement tmpCellElement = (CellElement)tmpCornerList.get(iii);
								CellElement defaultCellElement = new CellElement(tmpCellElement.getColumn(),tmpCellElement.getRow(),tmpCellElement.getColumnSpan(),tmpCellElement.getRowSpan(),tmpCellElement.getValue());
								defaultCellElement.setStyle(tmpCellElement.getStyle());
								tmpCList.add(defaultCellElement);
							}
							
							// The column walk mirrors the row walk, using widths and the printable
							// width; here the upper test against the block's last column is
							// strict.
							double tmpWidth = 0.0;
							for (int j = 0; j<lastColumn; j++) {
								tmpWidth += columnWidthList.get(j);
								if (tmpWidth > paperPaintWidth) {
									//只有当起始行大于整个crossCE的column，因为数据区不能拆分上下表头。
									if (j>crossCompositeElement.getColumn() && j<crossCompositeElement.getColumnCount()+crossCompositeElement.getColumn()){
										
										//以下在空白的地方增加单元格
										//先获得列表头的左上角
										List tmpColumnHeaderList = crossCompositeElement.getHeaderColumnCellElement();
										int size = tmpColumnHeaderList.size();
										// Column header cells that start left of column j and
										// reach past it are cut at j, and the copy holds the
										// remaining span. With the block at column 2, a header
										// cell at relative column 1 spanning 4 and j = 5, the
										// original spans 2 columns and the copy starts at relative
										// column 3 with a span of 2.
										for (int jjj = 0; jjj < size; jjj++){
											CellElement cellElement = (CellElement)tmpColumnHeaderList.get(jjj);
											int tmpRow = cellElement.getRow();
											int tmpColumnSpan = cellElement.getColumnSpan();
											int tmpCol = cellElement.getColumn();
											//如果该左上块不是以当前列开始的，并且跨位置包括当前列的单元格
											if ( ( (tmpCol+crossCompositeElement.getColumn()+tmpColumnSpan) > j ) && ((tmpCol+crossCompositeElement.getColumn()) < j) ){
												//改变原单元格的大小
												cellElement.setColumnSpan(j-cellElement.getColumn()-crossCompositeElement.getColumn());
												//增加一个新的单元格
												CellElement defaultCellElement = new CellElement(j-crossCompositeElement.getColumn(),tmpRow,tmpCol+crossCompositeElement.getColumn()+tmpColumnSpan-j,cellElement.getRowSpan(),cellElement.getValue());
												defaultCellElement.setStyle(cellElement.getStyle());
												tmpColumnHeaderList.add(defaultCellElement);										
											}
										}
										
										//尝试着将下表头附加到右下一页
										for (int jj = 0;jj<crossCompositeElement.getRowHeaderColumnCount();jj++){
											int baseStartRow = crossCompositeElement.getRow();
											int baseStartColumn = j+jj;
											int baseRowCount = crossCompositeElement.getRowCount();
											int baseColumnCount = 0;
											int newRowCount = crossCompositeElement.getRowCount();
											int newColumnCount = 1;
											int baseEndRow = baseStartRow + baseRowCount;
											int baseEndColumn = baseStartColumn + baseColumnCount;
								
											int cElementCt = compositeReport.getCellElementCount();
											for (int ai=0; ai<cElementCt; ai++) {
												CellElement tmpCellElement = compositeReport.getCellElement(ai);
												//修改处于基准之间的所有单元格的行号
												if(tmpCellElement.getRow()>=baseEndRow) {
													int startColumn = tmpCellElement.getColumn();
													int endColumn = tmpCellElement.getColumn()+tmpCellElement.getColumnSpan();
													for(int c=startColumn; c<endColumn; c++) {
														if(c>=baseStartColumn && c<baseEndColumn) {
															tmpCellElement.setRow(tmpCellElement.getRow() + newRowCount - baseRowCount);
															break;
														}
													}
												}
								

												if (tmpCellElement.getColumn()>=baseEndColumn){
													int startRow = tmpCellElement.getRow();
													int endRow = tmpCellElement.getRow()+tmpCellElement.getRowSpan();
													for (int r=startRow;r<endRow;r++){
														if(r>=baseStartRow && r<baseEndRow) {
															tmpCellElement.setColumn(tmpCellElement.getColumn() + newColumnCount - baseColumnCount);
															break;
														}
													}
												}
											}
								

											int compositeSize = compositeReport.getCompositeElementCount();
											for (int ai=0; ai<compositeSize; ai++) {
												CompositeElement tmpCompositeElement = compositeReport.getCompositeElement(ai);
												if(tmpCompositeElement.getRow()>baseEndRow) {
													int startColumn = tmpCompositeElement.getColumn();
													int endcolumn = tmpCompositeElement.getColumn()+tmpCompositeElement.getColumnCount();
													for(int c=startColumn; c<endcolumn; c++) {
														if(c>baseStartColumn && c<baseEndColumn) {
															tmpCompositeElement.setRow(tmpCompositeElement.getRow() + newRowCount - baseRowCount);
															break;
														}
													}
												}
												if (tmpCompositeElement.getColumn()>=baseEndColumn){
													int startRow = tmpCompositeElement.getRow();
													int endRow = tmpCompositeElement.getRow()+tmpCompositeElement.getRowCount();
													for (int r=startRow;r<endRow;r++){
														if(r>=baseStartRow && r<baseEndRow) {
															tmpCompositeElement.setColumn(tmpCompositeElement.getColumn() + newColumnCount - baseColumnCount);
															break;
														}
													}
												}
											}
								
											for (int aj=0;aj<compositeElement.getCellElementCount();aj++){
												CellElement tmpCellElement = compositeElement.getCellElement(aj);
												if((tmpCellElement.getRow() + compositeElement.getRow())>=baseEndRow) {
													int startColumn = tmpCellElement.getColumn() + compositeElement.getColumn();
													int endColumn = tmpCellElement.getColumn()+tmpCellElement.getColumnSpan() + compositeElement.getColumn();
													for(int c=startColumn; c<endColumn; c++) {
														if(c>=baseStartColumn && c<baseEndColumn) {
															tmpCellElement.setRow(tmpCellElement.getRow() + newRowCount - baseRowCount);
															break;
														}
													}
												}
												if((tmpCellElement.getColumn() + compositeElement.getColumn())>=baseEndColumn) {
													int startRow = tmpCellElement.getRow() + compositeElement.getRow();
													int endRow = tmpCellElement.getRow()+tmpCellElement.getRowSpan() + compositeElement.getRow();
													for(int r=startRow; r<endRow; r++) {
														if(r>=baseStartRow && r<baseEndRow) {
															// When the cross block's own cell moves right, the
															// column it lands in is widened to at least the
															// width of the column it left, so the moved content
															// keeps its room.
															int oldColumn = tmpCellElement.getColumn();
															tmpCellElement.setColumn(tmpCellElement.getColumn() + newColumnCount - baseColumnCount);
															columnWidthList.set(tmpCellElement.getColumn()+compositeElement.getColumn(),Math.max(columnWidthList.get(oldColumn+compositeElement.getColumn()),columnWidthList.get(tmpCellElement.getColumn()+compositeElement.getColumn())));
															break;
														}
													}
												}
											}
								
											int floatElementSize = compositeReport.getFloatElementCount();
											for(int ai=0; ai<floatElementSize; ai++) {
												FloatElement tmpFloatElement = compositeReport.getFloatElement(ai);
												if(tmpFloatElement.getRow() >= baseEndRow) {
													int startColumn = tmpFloatElement.getColumn();
													if(startColumn>=baseStartColumn && startColumn<baseEndColumn) {
														tmpFloatElement.setRow(tmpFloatElement.getRow() + newRowCount - baseRowCount);
														break;
													}
												}
												if(tmpFloatElement.getColumn() >= baseEndColumn) {
													int startRow = tmpFloatElement.getRow();
													if(startRow>=baseStartRow && startRow<baseEndRow) {
														tmpFloatElement.setColumn(tmpFloatElement.getColumn() + newColumnCount - baseColumnCount);
														break;
													}
												}
											}
											// Row header cells in header column jj are copied to
											// relative column j+jj minus the block column and
											// added as data cells, which repeats the row header on
											// the new page band.
											List tmpList = crossCompositeElement.getHeaderRowCellElement();
											Iterator iterator = tmpList.iterator();
											while ( iterator.hasNext() ){
												CellElement cellElement = (CellElement)iterator.next();
												//如果行表头的单元格是本列的单元格，即需要分拆
												if (cellElement.getColumn() == jj){
													CellElement tmp = new CellElement(j+jj-crossCompositeElement.getColumn(),cellElement.getRow(),cellElement.getColumnSpan(),cellElement.getRowSpan(),cellElement.getValue());
													tmp.setStyle(cellElement.getStyle());
													crossCompositeElement.addDataCellElmenent(tmp);
												}
											}
											
										//列数增加一列
										lastColumn ++;
										//crossCompositeElement拆了一个新列，所以上级的叉叉元素的列数需要增加
										crossCompositeElement.setAllColumnCount(crossCompositeElement.getColumnCount()+1);
									}
									//在新列中增加各个角的默认单元格
									for(int ci=0; ci<tmpCList.size(); ci++) {
										// Corner copies are placed at column j plus their relative
										// column and appended, so the new column band gets its own
										// corners.
										CellElement tmpCellElement = (CellElement)tmpCList.get(ci);
										CellElement defaultCellElement = new CellElement(tmpCellElement.getColumn(),tmpCellElement.getRow(),tmpCellElement.getColumnSpan(),tmpCellElement.getRowSpan(),tmpCellElement.getValue());
										defaultCellElement.setStyle(tmpCellElement.getStyle());
										defaultCellElement.setColumn(j + defaultCellElement.getColumn() - crossCompositeElement.getColumn());
										tmpCornerList.add(defaultCellElement);
									}
								}
								
								//当前已使用的宽度,需要重算。
								tmpWidth = columnWidthList.get(j);
					}
				}				
			}
		}


	}


	/**
	 * Moves elements that lie after a region whose size changed. The region starts at baseStartRow
	 * and baseStartColumn with baseRowCount by baseColumnCount cells and now has newRowCount by
	 * newColumnCount. An element at or after the region's end row that shares a column with it
	 * moves down by the row difference. One at or after the end column that shares a row moves
	 * right by the column difference. For a 3 by 2 region at row 2, column 1, grown to 10 rows, a
	 * cell at row 6 in column 2 moves to row 13; a cell at row 6 in column 5 stays.
	 */
	public static void adjustElementPositions(
			Report newReport, 
			
			int baseStartRow,
			int baseStartColumn,
			int baseRowCount,
			int baseColumnCount,
			
			int newRowCount,
			int newColumnCount
	) {

		int baseEndRow = baseStartRow + baseRowCount;
		int baseEndColumn = baseStartColumn + baseColumnCount;
		
		//修改单元格的行号
		int cellElementCount = newReport.getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement tmpCellElement = newReport.getCellElement(i);
			
			//修改处于基准之间的所有单元格的行号
			if(tmpCellElement.getRow()>=baseEndRow) {
				int startColumn = tmpCellElement.getColumn();
				int endColumn = tmpCellElement.getColumn()+tmpCellElement.getColumnSpan();
				for(int c=startColumn; c<endColumn; c++) {
					if(c>=baseStartColumn && c<baseEndColumn) {
						tmpCellElement.setRow(tmpCellElement.getRow() + newRowCount - baseRowCount);
						break;
					}
				}
				
			}
			// The column test runs after the row test and uses the row as updated, so a cell that
			// moved down is checked against the region's rows at its new row.
			if (tmpCellElement.getColumn()>=baseEndColumn){
				int startRow = tmpCellElement.getRow();
				int endRow = tmpCellElement.getRow()+tmpCellElement.getRowSpan();
				for (int r=startRow;r<endRow;r++){
					if(r>=baseStartRow && r<baseEndRow) {
						tmpCellElement.setColumn(tmpCellElement.getColumn() + newColumnCount - baseColumnCount);
						break;
					}
				}
			}
		}
		
		//修改报表块的位置
		if(newReport instanceof CompositeReport) {
			int compositeElementCount = ((CompositeReport)newReport).getCompositeElementCount();
			for (int i = 0; i < compositeElementCount; i++) {
				CompositeElement tmpCompositeElement = ((CompositeReport)newReport).getCompositeElement(i);
				if(tmpCompositeElement.getRow()>=baseEndRow) {
					int startColumn = tmpCompositeElement.getColumn();
					int endColumn = tmpCompositeElement.getColumn()+tmpCompositeElement.getColumnCount();
					for(int c=startColumn; c<endColumn; c++) {
						if(c>=baseStartColumn && c<baseEndColumn) {
							tmpCompositeElement.setRow(tmpCompositeElement.getRow() + newRowCount - baseRowCount);
							break;
						}
					}
				}
				if (tmpCompositeElement.getColumn()>=baseEndColumn){
					int startRow = tmpCompositeElement.getRow();
					int endRow = tmpCompositeElement.getRow()+tmpCompositeElement.getRowCount();
					for (int r=startRow;r<endRow;r++){
						if(r>=baseStartRow && r<baseEndRow) {
							tmpCompositeElement.setColumn(tmpCompositeElement.getColumn() + newColumnCount - baseColumnCount);
							break;
						}
					}
				}
			}
		}
		
		// Floats are tested only by their anchor cell. After one shift the loop continues with the
		// next float, so a float moves down or right but not both.
		int floatElementCount = newReport.getFloatElementCount();
		for(int i=0; i<floatElementCount; i++) {
			FloatElement tmpFloatElement = newReport.getFloatElement(i);
			if(tmpFloatElement.getRow() >= baseEndRow) {
				int startColumn = tmpFloatElement.getColumn();
				if(startColumn>=baseStartColumn && startColumn<baseEndColumn) {
					tmpFloatElement.setRow(tmpFloatElement.getRow() + newRowCount - baseRowCount);
					continue;
				}
			}
			if(tmpFloatElement.getColumn() >= baseEndColumn) {
				int startRow = tmpFloatElement.getRow();
				if(startRow>=baseStartRow && startRow<baseEndRow) {
					tmpFloatElement.setColumn(tmpFloatElement.getColumn() + newColumnCount - baseColumnCount);
					continue;
				}
			}
		}
	}

	/**
	 * Returns typeName followed by the smallest number, from 0 up, that no float element already
	 * uses as its name. With floats named Image0 and Image1 the result is Image2; with no floats
	 * it is Image0.
	 */
	public static String createNextFloatElementName(String typeName, Report report) {
		int floatElementCount = report.getFloatElementCount();
		for (int i = 0;; i++) {
			String tmpName = new StringBuffer().append(typeName).append(i).toString();
			boolean isContain = false;
			for (int j = 0; j < floatElementCount; j++) {
				FloatElement tmpFloatElement = report.getFloatElement(j);
				if (tmpFloatElement.getName().equals(tmpName)) {
					isContain = true;
					break;
				}
			}
			if (isContain == false) {
				return tmpName;
			}
		}
	}

	/**
	 * Returns true as soon as one entry intersects pointStartEnd; an empty list gives false.
	 */
	public static boolean intersects(PointStartEnd pointStartEnd, List pointStartEndList) {
		for (int i = 0; i < pointStartEndList.size(); i++) {
			if (pointStartEnd.intersects((PointStartEnd)pointStartEndList.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	*	计算某一行所需的最大行高，以myTmpList中保存的原始行高为下限。
	*/
	public static double calculateRowHeightMax(CompositeReport compositeReport,List myTmpList,int current){
		//为了兼容报表块分页功能，只考虑那些在当前行最后一行的元素
		double max = ((Double)myTmpList.get(current)).doubleValue();
		// Starts from the stored height for the row, so the result is never below it. Only cells
		// whose last row is current count: a single-row cell offers its preferred height, and a
		// multi-row cell offers only what its rows above within the span do not already give.
		// Block cells are moved by their block's origin first.
		DynamicValueList rowHeightList = getRowHeightList(compositeReport);
		DynamicValueList columnWidthList = getColumnWidthList(compositeReport);

		//重写计算最高的Cell元素
		int elementCount = compositeReport.getCellElementCount();
		for ( int i = 0; i < elementCount; i++){
			CellElement cellElement = compositeReport.getCellElement(i);
			if ( (cellElement.getRow()+cellElement.getRowSpan()-1) == current){
				double preferredHeight = 
						PaintUtil.analyzeCellElementPreferredHeight(
							cellElement, 
							columnWidthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan())
						);
				if ( cellElement.getRowSpan() == 1 ) {
					max = Math.max(
								preferredHeight, 
								max
							);
				}else{
					double height = preferredHeight  - rowHeightList.getRangeValue(cellElement.getRow(),cellElement.getRow()+cellElement.getRowSpan()-1);
					max = Math.max(
							height,
							max
							);
				}
			}
		}
		//重写计算可能最高的子报表的Cell
		elementCount = compositeReport.getCompositeElementCount();
		for ( int i = 0; i < elementCount; i++){
			CompositeElement tmpCompositeElement = compositeReport.getCompositeElement(i);
			int tmpCellElementCount = tmpCompositeElement.getCellElementCount();
			for ( int ii = 0; ii < tmpCellElementCount; ii++){
				CellElement cellElement = tmpCompositeElement.getCellElement(ii);
				if ( (tmpCompositeElement.getRow() +cellElement.getRow()+cellElement.getRowSpan()-1) == current){
					double preferredHeight = 
						PaintUtil.analyzeCellElementPreferredHeight(
							cellElement, 
							columnWidthList.getRangeValue(tmpCompositeElement.getColumn() + cellElement.getColumn(), tmpCompositeElement.getColumn() + cellElement.getColumn() + cellElement.getColumnSpan())
						);
					if ( cellElement.getRowSpan() == 1 ) {
						max = Math.max(
								preferredHeight, 
								max
							);
					}else{
						double height = preferredHeight  - rowHeightList.getRangeValue(tmpCompositeElement.getRow() + cellElement.getRow(),tmpCompositeElement.getRow() + cellElement.getRow() + cellElement.getRowSpan()-1);
						max = Math.max(
								height,
								max
								);
					}
				}
			}
		}
		return max;
	}

	/**
	 * Unlike applyCellElementForPaint, the Formula stays as the cell's value and only its result
	 * is set. A barcode whose data is a formula gets that formula's result set too. A null value
	 * does nothing.
	 */
	public static void doExecuteFormula(Calculator calculator, CellElement cellElement) {
		Object value = cellElement.getValue();
		if(value == null) {
			return;
		}

		if(value instanceof Formula) {
			Formula formula = (Formula)value;
			formula.setResult(ScriptUtil.executeFormula(calculator, formula));
		}

		if(value instanceof BarcodePainter) {
			Object data = ((BarcodePainter)value).getData();
			if(data instanceof Formula) {
				Formula formula = (Formula)data;
				formula.setResult(ScriptUtil.executeFormula(calculator, formula));
			}
		}
	}

	/**
	 * Any value replacement happens on the clone, so the given cell keeps its own value object;
	 * returns null if cloning fails.
	 */
	public static CellElement cloneCellElementForPaint(Calculator calculator, CellElement oldCellElement) {
		CellElement newCellElement = null;
		try {
			newCellElement = (CellElement)oldCellElement.clone();
		} catch (CloneNotSupportedException e) {
			ExpManager.printStackTrace(e);
			return newCellElement;
		}

		applyCellElementForPaint(calculator, newCellElement);
		
		return newCellElement;
	}

	
	/**
	 * Replaces formulas with their results and leaves strings as strings.
	 */
	public static void applyCellElementForPaint(Calculator calculator, CellElement cellElement) {
		applyCellElementForPaint(calculator, cellElement, false,false);
	}

	/**
	 * Prepares a cell for painting in a fixed order. First the formula is evaluated. Then the
	 * value is converted by type: barcode data, subreport, chart painter, string, or image. Next a
	 * highlight may alter the value and style, the map factory may swap the value, and finally
	 * hyperlink parameters are filled. Each step reads the value the earlier steps left in the
	 * cell. A null value stops at once.
	 */
	public static void applyCellElementForPaint(Calculator calculator, CellElement cellElement, boolean leaveFormula,boolean isConvertString) {

		Object value = cellElement.getValue();
		if(value == null) {
			return;
		}

		if(value instanceof Formula) {
			// With leaveFormula set, the Formula stays in the cell and holds its result. The local
			// value is still the Formula, so none of the type conversions below apply.
			if (leaveFormula){
				((Formula)value).setResult(ScriptUtil.executeFormula(calculator, (Formula)value));
			}else{
				value = ScriptUtil.executeFormula(calculator, (Formula)value);
				cellElement.setValue(value);
			}
		}

		// When a formula was replaced, the type checks below see its result, so a formula that
		// returns an Image is wrapped in an ImagePainter.
		if(value instanceof BarcodePainter) {
			Object data = ((BarcodePainter)value).getData();
			if(data instanceof Formula) {
				((Formula)data).setResult(ScriptUtil.executeFormula(calculator, (Formula)data));
			}
		} else if (value instanceof SubReportPainter) {
			SubReportPainter subReportPainter = ((SubReportPainter)value);
			// The cell's value becomes a painter around the report that applyReportFromReportlet
			// builds; this calculator evaluates the subreport's parameter formulas.
			cellElement.setValue(applyReportFromReportlet(subReportPainter, calculator));
		} else if (ChartReflectHelper.instanceofChartBindPainter(value)) {
			ChartReflectHelper.setModelOfChartBindPainter(value, 1);			
		} else if (value instanceof String && isConvertString ){
			cellElement.setValue(new TextSeparatorPainter((String)value,cellElement.getStyle())); 
		} else if (value instanceof Image) {
			cellElement.setValue(new ImagePainter((Image)value));
		}

		HighlightGroup highlightGroup = cellElement.getHighlightGroup();
		if(highlightGroup != null) {
			for(int ii=0; ii<highlightGroup.size(); ii++) {
				Highlight highlight = highlightGroup.getHighlight(ii);
				// Highlights are tried in order against the current value. The first
				// DefaultHighlight whose condition holds may replace the value and applies its
				// style, and no later highlight is tried. A matching highlight of another kind is
				// passed over.
				if(highlight.eval(cellElement.getValue()) && highlight instanceof DefaultHighlight) {
					if(((DefaultHighlight)highlight).isValueChanged()){
						cellElement.setValue(((DefaultHighlight)highlight).getValue());
					}
					ReportUtils.applyDefaultHightlightToStyle(cellElement.getStyle(), (DefaultHighlight)highlight);
					break;
				}
			}
		}

		// The value left after highlighting is looked up in the map, and only a non-null result
		// replaces it. A failure is printed and the value is kept.
		MapFactory mapFactory = cellElement.getMapFactory();
		if(mapFactory != null) {
		  try{
		    Map map = mapFactory.createMap();
		    Object object = map.get(cellElement.getValue());
		    if(object != null) {
		      cellElement.setValue(object);
		    }
		  } catch (Exception exp) {
		    exp.printStackTrace();
		  }
		}

		if (cellElement.getHyperlink() != null) {
			Parameter[] parameters = null;
			Hyperlink hyperlink = cellElement.getHyperlink(); 
			if (hyperlink instanceof ReportletHyperlink) {
				parameters = ((ReportletHyperlink) hyperlink).getParameters();
			} else if (hyperlink instanceof WebHyperlink){
				parameters = ((WebHyperlink) hyperlink).getParameters();
			}
			// Parameters of the current type receive the local value, which is the formula result
			// or the original value from before the highlight and map steps. Formula-type
			// parameters get their own formula's result set.
			if (parameters != null){
				for (int i = 0; i < parameters.length; i++) {
					Parameter reportletParameter = parameters[i];
					int type = reportletParameter.getType();
					if (type == ReportletParameter.CURRENT_TYPE) {
						reportletParameter.setValue(value);
					} else if (type == ReportletParameter.FORMULA_TYPE) {
						Formula reportletFormula = (Formula) reportletParameter.getValue(); 
						reportletFormula.setResult(ScriptUtil.executeFormula(calculator, reportletFormula));
					}
				}
			}
		}
	}

	/**
	*	通过CellElement生成绘制对象
	*/
	public static CellPaintElement generateCellPaintElement(CellElement cellElement, Rectangle2D paintRect2D, Rectangle2D clipRect2D) {
		// Uses the two rectangles as given and takes the style, hyperlink, print-background flag,
		// tooltip and value from the cell.
		CellPaintElement cellPaintElement = new CellPaintElement();
		cellPaintElement.setPaintRectangle(paintRect2D);
		cellPaintElement.setClipRectangle(clipRect2D);
		cellPaintElement.setStyle(cellElement.getStyle());
		cellPaintElement.setHyperlink(cellElement.getHyperlink());
		cellPaintElement.setPrintBackground(cellElement.getCellGUIAttr().isPrintBackground());
		//将报表设置的toolTipText记录于此
		cellPaintElement.setTooltipText(cellElement.getCellGUIAttr().getTooltipText());

		Object value = cellElement.getValue();
		cellPaintElement.setValue(value);

		return cellPaintElement;
	}

	/**
	*	通过FloatElement生成绘制对象
	*/
	public static FloatPaintElement generateFloatPaintElement(FloatElement floatElement, Rectangle2D paintRect2D, Rectangle2D clipRect2D) {
		// A chart value is replaced by the object from cloneOfChartBindPainter before its model is
		// set, so the model is set on that object and not on the float's own value.
		FloatPaintElement cellPaintElement = new FloatPaintElement(paintRect2D, clipRect2D);
		Object value = floatElement.getValue();
		if (value != null && ChartReflectHelper.instanceofChartBindPainter(value)) {
			value = ChartReflectHelper.cloneOfChartBindPainter(value);
			ChartReflectHelper.setModelOfChartBindPainter(value, 1);
		}
		cellPaintElement.setValue(value);		
		cellPaintElement.setHyperlink(floatElement.getHyperlink());

		return cellPaintElement;
	}

	/**
	 * Returns null when the path does not end in .cpt (in any case), when no file exists under the
	 * reportlet directory, or when loading fails. Otherwise it returns the parameters of the
	 * loaded template.
	 */
	public static Parameter[] generateTempletReportParametersFromReportletPath(String reportletPath) {
		if (reportletPath.toLowerCase().endsWith(".cpt") == false) {
			return null;
		}

		String newReportletPath = converNewReportletPath(reportletPath);

		File reportletFile = new File(FRCoreContext.getFRCoreContext().getReportletDirectory(), newReportletPath);

		if(reportletFile.exists()) {
			try {
				TemplateImporter templateImporter = new TemplateImporter(reportletFile);
				Report report = templateImporter.generateReport();
				return report.getParameters();
			} catch (Exception exp){
				ExpManager.printStackTrace(exp);
			}
		}
		return null;
	}

	/**
	 * A .cpt path has double and single backslashes turned into slashes and gets File.separator in
	 * front unless it starts with a slash, so "a\b.cpt" becomes "/a/b.cpt". Any other path is
	 * taken as a class name: "x.y.Z" becomes File.separator + "x/y/Z.class".
	 */
	public static String converNewReportletPath(String reportletPath) {
		String newReportletPath= null;
		if (reportletPath.toLowerCase().endsWith(".cpt")) {
			newReportletPath = Utils.replaceAllString(reportletPath, "\\\\", "/");
			newReportletPath = Utils.replaceAllString(newReportletPath, "\\", "/");
			if (!newReportletPath.startsWith("/")) {
				newReportletPath = new StringBuffer(). append(File.separator).append(newReportletPath).toString();
			}
		} else {
			newReportletPath = new StringBuffer().
			append(File.separator).
			append(Utils.replaceAllString(reportletPath, ".", "/")).
			append(".class").toString();
		}
		return newReportletPath;
}

	/**
	 * Builds the report behind a subreport cell. reportletPath is loaded as a Reportlet class, or
	 * else as a template resource, and the Reportlet is given a config made from null. The
	 * subreport's parameters are put into a request, with formula parameters evaluated by the
	 * calculator, and the report is created and executed. The result comes back wrapped in a
	 * ReportSeparatorPainter.
	 */
	public static ReportSeparatorPainter applyReportFromReportlet(SubReportPainter subReportPainter, Calculator calculator) {
		String reportletPath = subReportPainter.getReportletPath();

		String newReportletPath= null;
		if (reportletPath.toLowerCase().endsWith(".cpt")) {
			newReportletPath = Utils.replaceAllString(reportletPath, "\\\\", "/");
			newReportletPath = Utils.replaceAllString(newReportletPath, "\\", "/");
		} else {
			newReportletPath = Utils.replaceAllString(reportletPath, ".", "/");
		}

		if (!newReportletPath.startsWith("/")){
			newReportletPath = new StringBuffer(). 
				append("/").append(newReportletPath).toString();
		}	
		
		File reportletDirectory = FRCoreContext.getFRCoreContext().getReportletDirectory();

		Reportlet reportlet = null;

		try {
			URLClassLoader urlClassLoader = new URLClassLoader(new URL[]{reportletDirectory.toURL()}, ReportHelper.class.getClassLoader());
			

			try {
				// reportletPath is first tried as a class name, through a loader over the
				// reportlet directory that delegates to this class's loader.
				reportlet = (Reportlet)Class.forName(reportletPath, true, urlClassLoader).newInstance();
			} catch(Exception exp) {
				// If no class loads, the path is treated as a template resource. Backslashes
				// become slashes and a leading slash is dropped, because ClassLoader resource
				// names are given without one.
				newReportletPath = Utils.replaceAllString(reportletPath, "\\\\", "/");
				newReportletPath = Utils.replaceAllString(newReportletPath, "\\", "/"); 
				if (newReportletPath.startsWith("/")){
					newReportletPath = newReportletPath.substring(1);
				}
				try{
					URL templateURL = urlClassLoader.findResource(newReportletPath);
					reportlet = new TemplateReportlet(Utils.analyzeURLtoCreateFile(templateURL));
				}catch(Exception templateExp){
					ExpManager.printStackTrace(templateExp);
				}
			}

			ReportletConfig reportletConf = new ReportletConfigImpl(null);

			reportlet.init(reportletConf);
		} catch (Exception reportletException){
			ExpManager.printStackTrace(reportletException);
		}

		// If no reportlet was created, or creating or executing the report throws, the result is a
		// WorkSheet holding the exception message in cell 0,0.
		Report report;
		try {
			ReportletRequestImp reportletRequestImp = new ReportletRequestImp();
			Parameter[] parameters = subReportPainter.getParameters();
			// Formula-type parameters are evaluated with the caller's calculator; all other
			// parameters are passed on as they are.
			if(parameters != null) {
				for (int i = 0; i < parameters.length; i++) {
					Parameter tmpParameter = parameters[i];
					if (
						tmpParameter.getType() == ReportletParameter.FORMULA_TYPE
						&& tmpParameter.getValue() instanceof Formula
					){
						Object result = 
							ScriptUtil.executeFormula(calculator, (Formula)tmpParameter.getValue());
						reportletRequestImp.setParameter(tmpParameter.getName(), result);
					} else {
						reportletRequestImp.setParameter(tmpParameter.getName(), tmpParameter.getValue());
					}
				}
			}
			report = reportlet.createReport(reportletRequestImp);
			report = report.execute();
		} catch (Exception exp){
			exp.printStackTrace();
			WorkSheet errorSpeadSheet = new WorkSheet();
			CellElement cellE = new CellElement(0, 0, exp.getMessage());
			cellE.getStyle().setHorizontalAlignment(0);
      cellE.getStyle().setFRFont(new FRFont("Dialog", 1, 12));
      errorSpeadSheet.addCellElement(cellE);
			report = errorSpeadSheet;
		}
		return new ReportSeparatorPainter(report);
	}

	/**
	 * Looks for a plain cell first. Failing that, in a composite report, it finds the block
	 * covering the position and converts the position to block-relative coordinates. Otherwise it
	 * returns a ReportCellAdapter, even when no cell exists at that position.
	 */
	public static CellAdapter getCellAdapter(Report report, int column, int row) {
		CellElement cellElement = report.getCellElement(column, row);
		
		if(cellElement == null && report instanceof CompositeReport) {
			CompositeElement compositeElement = ((CompositeReport)report).getCompositeElement(column, row);
			if(compositeElement != null) {
				cellElement = compositeElement.getCellElement(column - compositeElement.getColumn(), row - compositeElement.getRow());
				return new CompositeCellAdapter(cellElement, compositeElement);
			}
		}
		
		return new ReportCellAdapter(cellElement, report);
	}

	/**
	*	从Report中取得行高信息,自动对WorkBook做出了相应的处理哦
	*/
	public static DynamicValueList getRowHeightList(Report report) {
		// Returns the report's live list, so changes go into the report; for a WorkBook the
		// selected report's list is used. For any other report, or on an exception, it returns a
		// new list built with 19d that belongs to no report, so changes to it are lost.
		try {
			if (report instanceof AbstractReport) {
				return ((AbstractReport) report).rowHeightList_DEC;
			} else if (report instanceof WorkBook) {
				report = ((WorkBook) report).getReport(((WorkBook) report).getSelectedIndex());
				if (report instanceof AbstractReport) {
					return ((AbstractReport) report).rowHeightList_DEC;
				}
			}
		} catch (Exception exp){
			ExpManager.printStackTrace(exp);
		}
		return new DynamicValueList(19d);
	}

	/**
	*	从Report中取得列宽信息,自动对WorkBook做出了相应的处理哦
	*/
	public static DynamicValueList getColumnWidthList(Report report) {
		// Works like getRowHeightList; the fallback is a new list built with 72d that no report
		// holds.
		try {
			if (report instanceof AbstractReport) {
				return ((AbstractReport) report).columnWidthList_DEC;
			} else if (report instanceof WorkBook) {
				report = ((WorkBook) report).getReport(((WorkBook) report).getSelectedIndex());
				if (report instanceof AbstractReport) {
					return ((AbstractReport) report).columnWidthList_DEC;
				}
			}
		} catch (Exception exp){
			ExpManager.printStackTrace(exp);
		}
		return new DynamicValueList(72d);
	}

	/**
	 * Sets every parameter of the report to the map's value under that parameter's name, so a name
	 * missing from the map gets null. A null map changes nothing; an exception is printed and ends
	 * the loop.
	 */
	public static void applyParameterNameValuesToReport(Report report, Map parameterNameValues) {
		if (parameterNameValues == null) {
			return;
		}


		try {
			Parameter[] parameters = report.getParameters();
			for (int i = 0; i < parameters.length; i++) {
				Parameter parameter = parameters[i];
				Object returnValue = parameterNameValues.get(parameter.getName());
				parameter.setValue(returnValue);
			}
		} catch(Exception exp) {
			ExpManager.printStackTrace(exp);
		}
	}

	/**
	*	计算WorkBook中公式单元格的值
	*/
	public static void recalculate(WorkBook workBook, boolean isGUICalculate) throws Exception{
		// Recalculates formula cells in a workbook with one child interpreter. If the workbook
		// contains prepared functions, formulas are first scanned to build those functions and
		// hand them to the interpreter. Then, for each report in scope, formula parameters are
		// bound as "$" plus their name and every formula cell is evaluated in place. In GUI mode
		// only the selected report is in scope, and the first failure ends the method; otherwise
		// every report is done and failures are only printed.
		Interpreter interpreter = ScriptUtil.getInitInterpreter().createChildInterpreter();
		interpreter.setWorkBookMap(new HashMap());
		//处理prepared function，如果有的话

		if ( workBook.isContainPreparedFunction() ){
			// Maps each prepared-function key found in the formulas to the list collected for it
			// by createPreparedFunctionList.
			Map preparedListMap = new HashMap();
			int reportCount = workBook.getReportCount();
				for (int i = 0; i < reportCount; i++) {
					Report report = workBook.getReport(i);

				if (isGUICalculate == false || i == workBook.getSelectedIndex()) {
					int cellElementCount = report.getCellElementCount();
					for(int j=0; j<cellElementCount; j++) {
  					CellElement cellElement = report.getCellElement(j);
					Object cellValue = cellElement.getValue();
					if(cellValue instanceof Formula){
						Formula formula = (Formula)cellValue;
						// The first character of the formula content is dropped before it is
						// scanned.
						String subContent = formula.getContent().substring(1);
						ScriptUtil.createPreparedFunctionList(subContent,preparedListMap);
					}
				}
			}
		}
			Map preparedFunctionMap = new HashMap();
			FRContext frContext = FRContext.getFRContext();
			PreparedFunctionFactory preparedFunctionFactory = frContext.getPreparedFunctionFactory();
			if ( preparedFunctionFactory != null){
				Iterator keyIterator = preparedListMap.keySet().iterator();
				while ( keyIterator.hasNext() ){
					Object nextObj = keyIterator.next();
					List cacheList = (List)preparedListMap.get(nextObj);
					// Each key and its collected list become one PreparedFunction; keys for which
					// the factory returns null are left out. With no factory, the interpreter gets
					// an empty map.
					PreparedFunction preparedFunction = preparedFunctionFactory.createPreparedFunction((String)nextObj,cacheList,null,workBook);
					if ( preparedFunction != null ){
						preparedFunctionMap.put(nextObj,preparedFunction);
					}
				}
			}
			interpreter.setPreparedFunctionMap(preparedFunctionMap);
		}

        interpreter.setCurrentWorkBook(workBook);
		int reportCount = workBook.getReportCount();
		for (int i = 0; i < reportCount; i++) {
			Report report = workBook.getReport(i);

			// In GUI mode only the selected report is calculated; otherwise every report is.
			if (isGUICalculate == false || i == workBook.getSelectedIndex()) {
				//导入参数
				Parameter[] thisFormulaParameters = report.getFormulaParameters();
				if(thisFormulaParameters != null) {
					for(int j=0; j<thisFormulaParameters.length; j++) {
                        interpreter.set("$" + thisFormulaParameters[j].getName(),thisFormulaParameters[j].getValue());
					}
				}

				int cellElementCount = report.getCellElementCount();
				for(int j=0; j<cellElementCount; j++) {
  				CellElement cellElement = report.getCellElement(j);

					Object cellValue = cellElement.getValue();
					if(cellValue instanceof Formula) {
						Formula formula = (Formula)cellValue;
						try {
							// The cell's own column and row go to the evaluation, and the result
							// is stored in the Formula, which stays as the cell's value.
							formula.setResult(ScriptUtil.executeFormula(interpreter, formula, workBook, report, cellElement.getColumn(), cellElement.getRow()));
						} catch(Throwable exp) {
						  exp.printStackTrace();
							//后台计算时只打印错误并继续，界面计算时中断
							if(isGUICalculate) {
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	*	分析子WorkSheet与父WorkSheet的单元格归属并合并
	*/
	public static WorkSheet removeSubReportToGenerate(WorkSheet report){
		//优先查找可转化的单元格
		int cellElementCount = report.getCellElementCount();
		// Merges one embedded WorkSheet into its parent. The last cell whose value is a WorkSheet
		// is the host. The column and row edges of the host's span and of the embedded sheet are
		// interleaved into one grid, and every cell of both is remapped onto it. The host cell
		// itself is dropped. The method recurses until no embedded sheet is left; with none, the
		// input is returned unchanged.
		int i;
		CellElement tmpCellElement;
		// Searches from the last cell backwards; i ends at -1 when no cell holds a WorkSheet.
		for (i = cellElementCount-1; i >= 0; i--) {
			tmpCellElement = report.getCellElement(i);
			if (tmpCellElement.getValue() instanceof WorkSheet) {
				break;
			}
		}
		if(i>=0){
			//此时如果发现有满足条件的单元格，该单元格位于i
			//建立新对象
			tmpCellElement = report.getCellElement(i);
			WorkSheet newReport, oldReport, son;
			try{
				// oldReport is read and may gain an inserted column or row; newReport is emptied
				// and receives the merged grid. The embedded sheet is cloned as well. If cloning
				// fails, the input comes back unchanged.
				newReport = (WorkSheet)report.clone();
				oldReport = (WorkSheet)report.clone();
				son = (WorkSheet)((WorkSheet)tmpCellElement.getValue()).clone();
			}catch(CloneNotSupportedException e){
				return report;
			}
			newReport.removeAllCellElements();
			
			int j, k;
			//列处理
			
			//获得一个CellElement在oldReport中的列起止位置
			int startColumn = tmpCellElement.getColumn();
			// endColumn is inclusive: a cell at column 3 with a span of 2 ends at column 4.
			int endColumn = startColumn + tmpCellElement.getColumnSpan() - 1;
			//获得son的列起止位置（需要考虑0位置）
			int sonStartColumn = 0;
			int sonEndColumn = son.getLastColumn();
			//获得startColumn和endColumn之间的列宽总和
			double width = 0.0;
			for(j = startColumn;j <= endColumn;j++)
				width += oldReport.getColumnWidth(j);
			//获得sonStartColumn和sonEndColumn之间的列宽总和
			double sonWidth = 0.0;
			for(k = sonStartColumn;k <= sonEndColumn;k++)
				sonWidth += son.getColumnWidth(k);
			//如果列宽不等，则在较窄的一方末尾加上一列补足差值
			if(Math.abs(width - sonWidth) >= 1e-06)
			{
				// Widths within 1e-06 count as equal; otherwise the narrower side gets an extra
				// column for the difference. A host 150 wide over an embedded sheet 100 wide gives
				// the sheet a 50-wide column after its last one. In the reverse case, a column is
				// inserted after endColumn in both the old and the new sheet.
				if(width > sonWidth)
					son.setColumnWidth(++sonEndColumn, width - sonWidth);
				else
				{
					oldReport.insertColumn(++endColumn);
					oldReport.setColumnWidth(endColumn, sonWidth - width);
					newReport.insertColumn(endColumn);
					newReport.setColumnWidth(endColumn, sonWidth - width);
				}
			}
			int lastColumn = oldReport.getLastColumn();
			int newj, newk;
			// convertColumn maps each old column index, plus one past the last, to its index in
			// the merged grid. sonConvertColumn does the same for the embedded sheet's columns,
			// relative to startColumn. Spans are later found as differences between entries.
			List convertColumn = new ArrayList(lastColumn+2);
			List sonConvertColumn = new ArrayList(sonEndColumn+2);
			// Columns up to startColumn keep their index.
			for(j=0;j<=startColumn;j++)
				convertColumn.add(j, new Integer(j));
			j = newj = startColumn;
			k = newk = sonStartColumn;
			sonConvertColumn.add(k,new Integer(newk));
			double tmpWidth = oldReport.getColumnWidth(startColumn);
			double tmpSonWidth = 0.0;
			// Walks the embedded columns, comparing their running width with what is left of the
			// current old column. If equal, both edges meet and both sides advance. If smaller,
			// the old column is split and the rest carried. If larger, newk is bumped without
			// advancing k, and subtracting that column's width cancels its re-add at the top of
			// the next pass. Old 100, 100 against embedded 50, 150 gives merged widths 50, 50,
			// 100, and the old second column maps to the third.
			while(k <= sonEndColumn)
			{
				//求得sonStartColumn到当前列的宽度
				tmpSonWidth += son.getColumnWidth(k);
				//如果他与tmpWidth的差足够小则说明正好在该列处分离
				if(Math.abs(tmpSonWidth - tmpWidth) <= 1e-06)
				{
					newReport.setColumnWidth(newj,tmpWidth);
					tmpSonWidth = 0.0;
					j++;
					tmpWidth = oldReport.getColumnWidth(j);
					convertColumn.add(j, new Integer(++newj));
					k++;
					sonConvertColumn.add(k, new Integer(++newk));
				}
				//如果tmpSonWidth小于tmpWidth，
				//表示oldReport的一个列对应了SonReport的多个列
				else if(tmpSonWidth < tmpWidth)
				{
					newReport.setColumnWidth(newj,tmpSonWidth);
					newReport.columnWidthList_DEC.insert(++newj);
					tmpWidth -= tmpSonWidth;
					tmpSonWidth = 0.0;
					k++;
					sonConvertColumn.add(k, new Integer(++newk));
				}
				//否则表示SonReport一个列对应了oldReport的两个列
				else
				{
					newReport.setColumnWidth(newj,tmpWidth);
					newk++;
					tmpSonWidth -= tmpWidth;
					j++;
					tmpWidth = oldReport.getColumnWidth(j);
					convertColumn.add(j, new Integer(++newj));
					tmpSonWidth -= son.getColumnWidth(k);
				}
				
			}
			// A closing entry, so a span that ends at the embedded sheet's last column can be
			// looked up.
			sonConvertColumn.add(k, new Integer(newk));
			// Columns after the host's span keep their order, shifted by the columns added inside
			// it; the final entry covers one past the last column.
			while(j <= lastColumn)
			{
				convertColumn.add(j, new Integer(newj));
				j++;
				newj++;
			}
			convertColumn.add(j, new Integer(newj));
			//行处理
			//获得一个CellElement在oldReport中的行起止位置
			int startRow = tmpCellElement.getRow();
			// Rows are balanced and merged exactly as columns are, with heights in place of
			// widths.
			int endRow = startRow + tmpCellElement.getRowSpan() - 1;
			//获得son的行起止位置（需要考虑0位置）
			int sonStartRow = 0;
			int sonEndRow = son.getLastRow();
			//获得startRow和endRow之间的行高总和
			double height = 0.0;
			for(j = startRow;j <= endRow;j++)
				height += oldReport.getRowHeight(j);
			//获得sonStartRow和sonEndRow之间的行高总和
			double sonHeight = 0.0;
			for(k = sonStartRow;k <= sonEndRow;k++)
				sonHeight += son.getRowHeight(k);
			//如果行高不等，则在较矮的一方末尾加上一行补足差值
			if(Math.abs(height - sonHeight) >= 1e-06)
			{
				if(height > sonHeight)
					son.setRowHeight(++sonEndRow, height - sonHeight);
				else
				{
					oldReport.insertRow(++endRow);
					oldReport.setRowHeight(endRow, sonHeight - height);
					newReport.insertRow(endRow);
					newReport.setRowHeight(endRow, sonHeight - height);
				}
			}
			
			int lastRow = oldReport.getLastRow();
			List convertRow = new ArrayList(lastRow+2);
			List sonConvertRow = new ArrayList(sonEndRow+2);
			for(j = 0;j <= startRow;j++)
				convertRow.add(j, new Integer(j));
			j = newj = startRow;
			k = newk = sonStartRow;
			sonConvertRow.add(k,new Integer(newk));
			double tmpHeight = oldReport.getRowHeight(startRow);
			double tmpSonHeight = 0.0;
			// The same walk as for columns: equal edges advance both sides, a smaller embedded row
			// splits the old row, and a larger one carries over.
			while(k <= sonEndRow){
				//求得sonStartRow到当前行的高度
				tmpSonHeight += son.getRowHeight(k);
				//如果他与tmpHeight的差足够小则说明正好在该行处分离
				if(Math.abs(tmpSonHeight - tmpHeight) <= 1e-06)
				{
					newReport.setRowHeight(newj,tmpHeight);
					tmpSonHeight = 0.0;
					j++;
					tmpHeight = oldReport.getRowHeight(j);
					convertRow.add(j, new Integer(++newj));
					k++;
					sonConvertRow.add(k, new Integer(++newk));
				}
				//如果tmpSonHeight小于tmpHeight，
				//表示oldReport的一个行对应了SonReport的多个行
				else if(tmpSonHeight < tmpHeight)
				{
					newReport.setRowHeight(newj,tmpSonHeight);
					newReport.rowHeightList_DEC.insert(++newj);
					tmpHeight -= tmpSonHeight;
					tmpSonHeight = 0.0;
					k++;
					sonConvertRow.add(k,  new Integer(++newk));
				}
				//否则表示SonReport一个行对应了oldReport的两个行
				else
				{
					newReport.setRowHeight(newj, tmpHeight);
					newk++;
					tmpSonHeight -= tmpHeight;
					j++;
					tmpHeight = oldReport.getRowHeight(j);
					convertRow.add(j, new Integer(++newj));
					tmpSonHeight -= son.getRowHeight(k);
				}
			}
			sonConvertRow.add(k, new Integer(newk));
			while(j <= lastRow)
			{
				convertRow.add(j, new Integer(newj));
				j++;
				newj++;
			}
			convertRow.add(j, new Integer(newj));
			
			//计算单元格
			int tmpCol, tmpColSpan, tmpRow, tmpRowSpan;
			// Every old cell except the host at index i is remapped. Its start comes from
			// convertColumn, and its span is the difference to the entry at start plus span: a
			// cell at column 2 spanning 2, with 2 mapped to 2 and 4 mapped to 5, ends up at column
			// 2 spanning 3.
			for(k= oldReport.getCellElementCount()-1;k>=0;k--)
			{
				tmpCellElement = oldReport.getCellElement(k);
				if(k!=i)
				{	
					tmpCol = tmpCellElement.getColumn();
					tmpColSpan = tmpCellElement.getColumnSpan();
					tmpRow = tmpCellElement.getRow();
					tmpRowSpan = tmpCellElement.getRowSpan();
					tmpCellElement.setColumn(((Integer)convertColumn.get(tmpCol)).intValue());
					tmpCellElement.setColumnSpan(((Integer)convertColumn.get(tmpCol+tmpColSpan)).intValue()
							- ((Integer)convertColumn.get(tmpCol)).intValue());
					tmpCellElement.setRow(((Integer)convertRow.get(tmpRow)).intValue());
					tmpCellElement.setRowSpan(((Integer)convertRow.get(tmpRow+tmpRowSpan)).intValue()
							- ((Integer)convertRow.get(tmpRow)).intValue());
					newReport.addCellElement(tmpCellElement, false);
				}
			}
			// Embedded cells are remapped with sonConvertColumn and sonConvertRow and then offset
			// by the host's start column and row.
			for(k = son.getCellElementCount()-1; k >= 0; k--)
			{
				tmpCellElement = son.getCellElement(k);	
				tmpCol = tmpCellElement.getColumn();
				tmpRow = tmpCellElement.getRow();
				tmpColSpan = tmpCellElement.getColumnSpan();
				tmpRowSpan = tmpCellElement.getRowSpan();
				tmpCellElement.setColumn(((Integer)sonConvertColumn.get(tmpCol)).intValue() + startColumn);
				tmpCellElement.setColumnSpan(((Integer)sonConvertColumn.get(tmpCol+tmpColSpan)).intValue() 
						- ((Integer)sonConvertColumn.get(tmpCol)).intValue());
				tmpCellElement.setRow(((Integer)sonConvertRow.get(tmpRow)).intValue() + startRow);
				tmpCellElement.setRowSpan(((Integer)sonConvertRow.get(tmpRow+tmpRowSpan)).intValue()
						- ((Integer)sonConvertRow.get(tmpRow)).intValue());
				newReport.addCellElement(tmpCellElement, false);
				
			}
			// The merged sheet is processed again, so every remaining embedded sheet is handled in
			// turn, including one that sat inside the sheet just merged.
			return removeSubReportToGenerate(newReport);
		}
		return report;
	}
}
