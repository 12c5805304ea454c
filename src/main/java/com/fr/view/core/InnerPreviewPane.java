/*
 * Draws one report page centred in a scrollable Swing panel. When margin adjustment is on, it also
 * draws margin guide lines, black grab handles at every margin and column boundary, and a guide
 * line that follows the current drag. The page arrives through print or setReportPage; print also
 * re-lays out the parent, so the preferred size, which follows the page size, takes effect before
 * the repaint. Drag type, position and column are set from outside and are only read while
 * painting. The Scrollable methods scroll by a tenth of the visible area per unit and a full view
 * per block, and they stretch the panel when the viewport is larger than the page.
 */
package com.fr.view.core;

import com.fr.base.core.GraphHelper;
import com.fr.report.PaperSize;
import com.fr.report.ReportPage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class InnerPreviewPane extends JPanel implements Scrollable {
	private ReportPage reportPage;
	private boolean ajustMargin = false;
	/**
	 * Holds one of the constants below; DEFAULT means no drag guide line is painted.
	 */
	private int dragType = DEFAULT;
	/**
	 * Given in page coordinates after the centring translation: an x value for left, right and
	 * column drags, a y value for top and bottom drags.
	 */
	private double dragXY = -1;
	private double columnIndex = -1;
	
	public static int DEFAULT = 0;
	public static int MARGIN_TOP = 1;
	public static int MARGIN_LEFT = 2;
	public static int MARGIN_BOTTOM = 3;
	public static int MARGIN_RIGHT = 4;
	public static int COLUMN = 5;
	
	public InnerPreviewPane() {
		super();
		setBackground(new Color(128, 128, 128));
		setOpaque(false);
	}
	
	public ReportPage getReportPage() {
		return reportPage;
	}

	public void setReportPage(ReportPage hreportPage) {
		this.reportPage = hreportPage;
	}

	public boolean isAjustMargin() {
		return ajustMargin;
	}

	public void setAjustMargin(boolean ajustMargin) {
		this.ajustMargin = ajustMargin;
	}

	public int getDragType() {
		return dragType;
	}

	public void setDragType(int dragType) {
		this.dragType = dragType;
	}

	public double getDragXY() {
		return dragXY;
	}

	public void setDragXY(double dragXY) {
		this.dragXY = dragXY;
	}

	public double getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(double columnIndex) {
		this.columnIndex = columnIndex;
	}

	/**
	 * Validating and laying out the parent first lets the panel take a preferred size that matches
	 * the new page before it repaints.
	 */
	public void print(ReportPage reportPage) {
		this.reportPage = reportPage;
		getParent().validate();
		getParent().doLayout();
		repaint();
	}
	
	public void paintComponent(Graphics g ) {
		super.paintComponent( g );
		if (reportPage == null)return;
		
		Graphics2D g2d = (Graphics2D)g;
		Dimension size = getSize();
	  	
		// Translating by half the leftover space centres the page, e.g. a 1000-wide panel and an
		// 800-wide page shift by 100; all drawing below is page-relative, and the offset goes
		// negative when the panel is smaller than the page.
		g2d.translate((size.getWidth() - reportPage.getWidth()) / 2, (size.getHeight() - reportPage.getHeight()) / 2);
		reportPage.paint(g2d);
		
		double reportPageWidth = reportPage.getWidth();
		double reportPageHeight = reportPage.getHeight();
		double marginTop = reportPage.getMarginTop();
		double marginLeft = reportPage.getMarginLeft();
		double marginBottom = reportPage.getMarginBottom();
		double marginRight = reportPage.getMarginRight();
		
		if (isAjustMargin()) {
			g2d.setPaint(Color.DARK_GRAY);
			
			// Top and bottom guides span the full page width and left and right guides the full
			// height; the bottom and right margins are measured in from the far edges.
			GraphHelper.drawLine(g2d, 0, marginTop, reportPageWidth, marginTop, 7);
			GraphHelper.drawLine(g2d, 0, reportPageHeight - marginBottom, reportPageWidth, reportPageHeight - marginBottom, 7);
			GraphHelper.drawLine(g2d, marginLeft, 0, marginLeft, reportPageHeight, 7);
			GraphHelper.drawLine(g2d, reportPageWidth - marginRight, 0, reportPageWidth - marginRight, reportPageHeight, 7);
			
			g2d.setPaint(Color.BLACK);
			
			// Each handle is pixBoxShort*2+1 = 4 units thick and pixBoxLong = 8 units long,
			// centred on its margin line and placed at both page edges.
			double pixBoxShort = 1.5;
        	double pixBoxLong = 8.0;
        	
        	GraphHelper.fillRect(g2d, 0, marginTop - pixBoxShort, pixBoxLong, pixBoxShort * 2 + 1);
        	GraphHelper.fillRect(g2d, reportPageWidth - pixBoxLong, marginTop - pixBoxShort, pixBoxLong, pixBoxShort * 2 + 1);
        	GraphHelper.fillRect(g2d, marginLeft - pixBoxShort, 0, pixBoxShort * 2 + 1, pixBoxLong);
        	GraphHelper.fillRect(g2d, marginLeft - pixBoxShort, reportPageHeight - pixBoxLong, pixBoxShort * 2 + 1, pixBoxLong); 
        	
        	GraphHelper.fillRect(g2d, 0, reportPageHeight - marginBottom - pixBoxShort, pixBoxLong, pixBoxShort * 2 + 1);
        	GraphHelper.fillRect(g2d, reportPageWidth - pixBoxLong, reportPageHeight - marginBottom - pixBoxShort, pixBoxLong, pixBoxShort * 2 + 1);
        	GraphHelper.fillRect(g2d, reportPageWidth - marginRight - pixBoxShort, 0, pixBoxShort * 2 + 1, pixBoxLong);
        	GraphHelper.fillRect(g2d, reportPageWidth - marginRight - pixBoxShort, reportPageHeight - pixBoxLong, pixBoxShort * 2 + 1, pixBoxLong);
        	
        	// Column boundaries are running sums that start at the left margin, e.g. a margin of
        	// 20 with widths 50 and 30 puts handles at x=70 and x=100, each with a tick 12 units
        	// (8*3/2) long from the top edge.
        	double[] columnWidths = reportPage.getColumnWidthArray();
        	double sumColumn = marginLeft;
        	for (int i = 0; i < columnWidths.length; i++) {
        		sumColumn += columnWidths[i];
        		GraphHelper.fillRect(g2d, sumColumn - pixBoxShort, 0, pixBoxShort * 2 + 1, pixBoxLong);
        		GraphHelper.drawLine(g2d, sumColumn, 0, sumColumn, pixBoxLong * 3 / 2);
        	}
        	
        	// Left, right and column drags draw a vertical line at dragXY; top and bottom drags
        	// draw a horizontal one.
        	int dragType = getDragType();
        	if (dragType != DEFAULT) {
        		g2d.setPaint(Color.DARK_GRAY);
	        	if (dragType == MARGIN_LEFT || dragType == MARGIN_RIGHT || dragType == COLUMN) {
	        		GraphHelper.drawLine(g2d, getDragXY(), 0, getDragXY(), reportPageHeight, 7);
	        	} else if (dragType == MARGIN_TOP || dragType == MARGIN_BOTTOM) {
	        		GraphHelper.drawLine(g2d, 0, getDragXY(), reportPageWidth, getDragXY(), 7);
	        	}
        	}
        }
    }
	
	/**
	 * With no page, width and height of A4 are each truncated to an int and multiplied by 72*4/3,
	 * i.e. 96.
	 */
	public Dimension getPreferredSize() {
		if (reportPage == null)
			return new Dimension((int)PaperSize.PAPERSIZE_A4.getWidth() * 72 * 4 / 3, (int)PaperSize.PAPERSIZE_A4.getHeight() * 72 * 4 / 3);
		
		// Otherwise the page size is truncated to whole pixels, which is the area paintComponent
		// draws.
		return new Dimension((int)reportPage.getWidth(), (int)reportPage.getHeight());
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * One unit is a tenth of the visible extent along the given axis.
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		switch(orientation) {
		case SwingConstants.HORIZONTAL:
			return visibleRect.width / 10;
		case SwingConstants.VERTICAL:
			return visibleRect.height / 10;
		default:
			throw new IllegalArgumentException("Invalid orientation: " + orientation);
		}
	}

	/**
	 * One block is the whole visible extent, so each block scroll moves a full view.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		switch(orientation) {
		case SwingConstants.HORIZONTAL:
			return visibleRect.width;
		case SwingConstants.VERTICAL:
			return visibleRect.height;
		default:
			throw new IllegalArgumentException("Invalid orientation: " + orientation);
		}
	}

	/**
	 * Returns true only inside a JViewport that is wider than the page, so the panel stretches and
	 * the centring in paintComponent keeps the page in the middle; otherwise it scrolls
	 * horizontally.
	 */
	public boolean getScrollableTracksViewportWidth() {
		return (getParent() instanceof JViewport) && (getParent().getWidth() > getPreferredSize().width);
	}

	public boolean getScrollableTracksViewportHeight() {
		return (getParent() instanceof JViewport) && (getParent().getHeight() > getPreferredSize().height);
	}
}
