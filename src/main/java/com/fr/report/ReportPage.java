package com.fr.report;

import com.fr.base.background.Background;
import com.fr.report.core.ReportPageCore;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;

/**
 * One page of an executed report, built by the paging code (ReportHelper, GroupIterator) and
 * consumed by the preview, the printer and the HTML writers.
 * <p>
 * All sizes are paint units, 96 per inch: the paper size, the margins and the header and footer
 * heights are already converted. The page is laid out as follows: the header sits inside the
 * margins at the top, the footer inside the margins at the bottom, and the body in between holds
 * the columns and rows of the page, starting at its top left corner or centered in it. The paint
 * elements are placed relative to the first column and row of the page.
 */
public class ReportPage extends ReportPageCore {
	/**
	 * 0 is portrait and 1 landscape, as in ReportSettings. The width and height are the paper
	 * size already turned for the orientation.
	 */
	private int orientation = 0;
	private double width = 0;
	private double height = 0;
	private double marginTop = 0;
	private double marginLeft = 0;
	private double marginBottom = 0;
	private double marginRight = 0;
	private double headerHeight = 0;
	private double footerHeight = 0;
	private boolean horizontalCenterOnPage = false;
	private boolean verticalCenterOnPage = false;
	/**
	 * Painted under the columns and rows of the page; null paints nothing.
	 */
	private Background background = null;

	public ReportPage() {
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(double marginTop) {
		this.marginTop = marginTop;
	}

	public double getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(double marginLeft) {
		this.marginLeft = marginLeft;
	}

	public double getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(double marginBottom) {
		this.marginBottom = marginBottom;
	}

	public double getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(double marginRight) {
		this.marginRight = marginRight;
	}

	public double getHeaderHeight() {
		return headerHeight;
	}

	public void setHeaderHeight(double headerHeight) {
		this.headerHeight = headerHeight;
	}

	public double getFooterHeight() {
		return footerHeight;
	}

	public void setFooterHeight(double footerHeight) {
		this.footerHeight = footerHeight;
	}

	public boolean isHorizontalCenterOnPage() {
		return horizontalCenterOnPage;
	}

	public void setHorizontalCenterOnPage(boolean horizontalCenterOnPage) {
		this.horizontalCenterOnPage = horizontalCenterOnPage;
	}

	public boolean isVerticalCenterOnPage() {
		return verticalCenterOnPage;
	}

	public void setVerticalCenterOnPage(boolean verticalCenterOnPage) {
		this.verticalCenterOnPage = verticalCenterOnPage;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	/**
	 * Paints the whole page with its top left paper corner at (0, 0): header, body and footer.
	 * The paper itself is not filled, callers paint it white first if they need to. The graphics
	 * passed in keeps its clip and transform.
	 */
	public void paint(Graphics2D g2d) {
		// Works on a copy so that clipping and translating the body cannot leak into the caller's
		// graphics; the copy is disposed at the end.
		Graphics2D g = (Graphics2D) g2d.create();
		// For example, a paper width of 794 with left and right margins of 72 leaves a body 650
		// wide.
		double bodyWidth = width - marginLeft - marginRight;
		// Header and footer come out of the body: height 1120, margins 45 each and header and
		// footer 50 each leave 930.
		double bodyHeight = height - marginTop - marginBottom - headerHeight - footerHeight;

		// A header needs a painter and a positive width and height; a body width of zero or less
		// skips header, body and footer alike.
		if (getHeaderPaintable() != null && bodyWidth > 0 && headerHeight > 0) {
			getHeaderPaintable().paint(g, new Rectangle2D.Double(marginLeft, marginTop, bodyWidth, headerHeight));
		}

		if (bodyWidth > 0 && bodyHeight > 0) {
			paintBody(g, new Rectangle2D.Double(marginLeft, marginTop + headerHeight, bodyWidth, bodyHeight));
		}

		if (getFooterPaintable() != null && bodyWidth > 0 && footerHeight > 0) {
			// The footer is placed up from the bottom paper edge, so it sits at the foot of the
			// page whatever the body holds.
			getFooterPaintable().paint(g, new Rectangle2D.Double(marginLeft, height - marginBottom - footerHeight, bodyWidth, footerHeight));
		}
		g.dispose();
	}

	/**
	 * The grid of the page starts at the top left of the body, or is centered in it; for
	 * example, columns 300 wide in total centered in a body 700 wide start 200 to the right.
	 * Nothing is painted outside the body.
	 */
	private void paintBody(Graphics2D g2d, Rectangle2D bodyRectangle) {
		double contentWidth = sum(columnWidthArray);
		double contentHeight = sum(rowHeightArray);
		double placeX = 0;
		double placeY = 0;
		if (horizontalCenterOnPage) {
			// Content wider than the body gives a negative offset, so the grid overhangs both
			// sides equally and the clip cuts it.
			placeX = (bodyRectangle.getWidth() - contentWidth) / 2;
		}
		if (verticalCenterOnPage) {
			placeY = (bodyRectangle.getHeight() - contentHeight) / 2;
		}

		Graphics2D g = (Graphics2D) g2d.create();
		// The clip is set before the translate so bodyRectangle is taken in page coordinates;
		// after the translate it would be shifted too.
		g.clip(bodyRectangle);
		g.translate(bodyRectangle.getX() + placeX, bodyRectangle.getY() + placeY);
		if (background != null) {
			// The background covers only the extent of the grid, not the whole body.
			background.paint(g, new Rectangle2D.Double(0, 0, contentWidth, contentHeight));
		}
		int paintElementCount = getPaintElementCount();
		for (int i = 0; i < paintElementCount; i++) {
			getPaintElement(i).paint(g);
		}
		g.dispose();
	}

	/**
	 * A null array counts as 0, so a page without columns or rows is placed as empty content.
	 */
	private static double sum(double[] values) {
		double total = 0;
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				total += values[i];
			}
		}
		return total;
	}

	/**
	 * Prints this page. The printer graphics counts 72 units per inch and the page 96, so the
	 * page is scaled by 3/4; the orientation is already in the PageFormat GraphHelper builds.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		Graphics2D g2d = (Graphics2D) graphics.create();
		// 96 * 3/4 = 72, so one inch of page, 96 units, fills one inch of printer space.
		g2d.scale(3d / 4d, 3d / 4d);
		paint(g2d);
		g2d.dispose();
		// pageIndex is not used; this page always reports PAGE_EXISTS.
		return PAGE_EXISTS;
	}
}
