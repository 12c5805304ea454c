package com.fr.web.core;

import com.fr.report.Report;
import com.fr.report.ReportPage;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What the server keeps for one session id: the report, its pages and the images of the page
 * last written. Pages are made only as far as they are asked for, so a long report shows its
 * first page without paginating the rest.
 */
public class SessionIDInfor {

	private long lastTime;
	private String reportletPath;
	private Map parameterMap;
	private Report report;

	/*Pages made so far, and the iterator that makes the next ones (null until the first is asked).*/
	private List reportPageList = new ArrayList();
	private Iterator reportPageIterator = null;

	/*Images of the page last written; their index is the imageIndex of op=image.*/
	private List imageList = new ArrayList();

	/*True while a PDF print of this session is in progress.*/
	private volatile boolean checkedPDFPrint = false;

	public SessionIDInfor(long lastTime, String reportletPath, Map parameterMap, Report report) {
		this.lastTime = lastTime;
		this.reportletPath = reportletPath;
		this.parameterMap = parameterMap;
		this.report = report;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public String getReportletPath() {
		return reportletPath;
	}

	public Map getParameterMap() {
		return parameterMap;
	}

	public Report getReport() {
		return report;
	}

	public boolean isCheckedPDFPrint() {
		return checkedPDFPrint;
	}

	public void setCheckedPDFPrint(boolean checkedPDFPrint) {
		this.checkedPDFPrint = checkedPDFPrint;
	}

	/**
	 * Makes pages until there are more than pageIndex of them or the report has no more.
	 */
	private void generateReportPages(int pageIndex) {
		// Made once, on the first page asked for or after clear; it is advanced only in the loop
		// below.
		if (reportPageIterator == null) {
			reportPageIterator = report.generateReportPageIterator();
		}
		// Stops at pageIndex + 1 pages: pageIndex 2 makes pages 0 to 2 and no more.
		while (reportPageList.size() <= pageIndex && reportPageIterator.hasNext()) {
			reportPageList.add(reportPageIterator.next());
		}
	}

	/**
	 * The page at pageIndex; an index past the end gives the last page and a negative one the
	 * first, and the returned index tells which. A report with no page gives index 0 and a null
	 * page.
	 */
	public synchronized IndexAndReportPage getIndexAndReportPage(int pageIndex) {
		if (pageIndex < 0) {
			pageIndex = 0;
		}
		generateReportPages(pageIndex);
		if (reportPageList.isEmpty()) {
			return new IndexAndReportPage(0, null);
		}
		// Past the end gives the last page: asking for 9 of a 4-page report gives index 3.
		int index = Math.min(pageIndex, reportPageList.size() - 1);
		return new IndexAndReportPage(index, (ReportPage) reportPageList.get(index));
	}

	/**
	 * The number of pages made so far, which grows as later pages are asked for.
	 */
	public synchronized int getDynamicReportPageSize() {
		return reportPageList.size();
	}

	/**
	 * Makes one page ahead to learn whether it exists; pageIndex 0 of a one-page report gives
	 * false.
	 */
	public synchronized boolean hasNextReportPage(int pageIndex) {
		generateReportPages(pageIndex + 1);
		return pageIndex + 1 < reportPageList.size();
	}

	/**
	 * Makes no page: once one page exists, any positive index counts as having a previous page.
	 */
	public synchronized boolean hasPreviousReportPage(int pageIndex) {
		return pageIndex > 0 && !reportPageList.isEmpty();
	}

	/**
	 * All the pages of the report, making those not made yet.
	 */
	public synchronized Iterator toIterator() {
		// Asks for more pages than any report has, so the loop runs until the iterator ends.
		generateReportPages(Integer.MAX_VALUE - 1);
		// A copy, so callers can iterate while other requests add pages or clear the session.
		return new ArrayList(reportPageList).iterator();
	}

	/**
	 * Keeps the image and returns its index.
	 */
	public synchronized int addBufferedImage(BufferedImage bufferedImage) {
		imageList.add(bufferedImage);
		// Indexes restart at 0 after clearImage, so an index holds only for the page last written.
		return imageList.size() - 1;
	}

	public synchronized BufferedImage getBufferedImage(int imageIndex) {
		// An index not added since the last clear throws IndexOutOfBoundsException.
		return (BufferedImage) imageList.get(imageIndex);
	}

	public synchronized void clearImage() {
		imageList.clear();
	}

	/**
	 * Drops the pages and images, when the session is closed or timed out.
	 */
	public synchronized void clear() {
		reportPageList.clear();
		// Reset so a later request makes the pages again from a new iterator.
		reportPageIterator = null;
		imageList.clear();
	}
}
