package com.fr.report;

import com.fr.base.background.Background;

import java.io.Serializable;

/**
 * Page setup of a report. Paper, margins and header and footer heights are in inches; the paging
 * code turns them into paint units with a factor of 96 (72 * 4 / 3).
 * <p>
 * The defaults are the ones AbstractReport.writeXML leaves out of the template: A4 portrait, top
 * and bottom margins 0.47, left and right 0.75, header and footer 0.53, resolution 96, page order
 * 0 (down, then across), shrinking rows to their content, printing the background.
 */
public class ReportSettings implements Cloneable, Serializable {
	/**
	 * Orientation 0 is portrait and 1 landscape.
	 */
	private int orientation = 0;
	/**
	 * A copy of A4, never the shared constant, because reading a template changes the
	 * PaperSize in place.
	 */
	private PaperSize paperSize = new PaperSize(PaperSize.PAPERSIZE_A4.getWidth(), PaperSize.PAPERSIZE_A4.getHeight());
	/**
	 * Each settings object starts with its own Margin, so editing one report's margins does not
	 * touch another's.
	 */
	private Margin margin = new Margin();
	/**
	 * The default 96 matches the 96 paint units per inch the paging code uses.
	 */
	private int resolution = 96;
	/**
	 * 0 walks down the rows of a column band first, any other value across the columns first.
	 */
	private int pageOrder = 0;
	private boolean shrinkRowHeightToFitContent = true;
	private boolean horizontalCenterOnPage = false;
	private boolean verticalCenterOnPage = false;
	/**
	 * 0.53 inch is about 51 paint units (0.53 * 96 = 50.88).
	 */
	private double headerHeight = 0.53;
	private double footerHeight = 0.53;
	/**
	 * The number the first page starts at; 1 by default.
	 */
	private int firstPageNumber = 1;
	private boolean printBackground = true;
	/**
	 * null means no page background.
	 */
	private Background background = null;

	public ReportSettings() {
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public PaperSize getPaperSize() {
		return paperSize;
	}

	public void setPaperSize(PaperSize paperSize) {
		this.paperSize = paperSize;
	}

	public Margin getMargin() {
		return margin;
	}

	public void setMargin(Margin margin) {
		this.margin = margin;
	}

	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public int getPageOrder() {
		return pageOrder;
	}

	public void setPageOrder(int pageOrder) {
		this.pageOrder = pageOrder;
	}

	public boolean isShrinkRowHeightToFitContent() {
		return shrinkRowHeightToFitContent;
	}

	public void setShrinkRowHeightToFitContent(boolean shrinkRowHeightToFitContent) {
		this.shrinkRowHeightToFitContent = shrinkRowHeightToFitContent;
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

	public int getFirstPageNumber() {
		return firstPageNumber;
	}

	public void setFirstPageNumber(int firstPageNumber) {
		this.firstPageNumber = firstPageNumber;
	}

	public boolean isPrintBackground() {
		return printBackground;
	}

	public void setPrintBackground(boolean printBackground) {
		this.printBackground = printBackground;
	}

	public Background getBackground() {
		return background;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	/**
	 * Paper size, margin and background are cloned, so page setup changes on the copy, such as the
	 * ones an execution makes, leave this report alone.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone shares the mutable members; each one that is not null is replaced by its own
		// clone below.
		ReportSettings newReportSettings = (ReportSettings) super.clone();
		// A null member stays null in the copy.
		if (paperSize != null) {
			newReportSettings.paperSize = (PaperSize) paperSize.clone();
		}
		if (margin != null) {
			newReportSettings.margin = (Margin) margin.clone();
		}
		if (background != null) {
			newReportSettings.background = (Background) background.clone();
		}
		return newReportSettings;
	}
}
