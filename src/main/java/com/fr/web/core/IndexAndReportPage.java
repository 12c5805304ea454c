package com.fr.web.core;

import com.fr.report.ReportPage;

/**
 * A report page together with its index in the session; the index is the one the session
 * resolved, which may differ from the page number asked for.
 */
public class IndexAndReportPage {

	private int index;
	private ReportPage reportPage;

	public IndexAndReportPage(int index, ReportPage reportPage) {
		this.index = index;
		this.reportPage = reportPage;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Null when the session's report has no page, and the index is then 0.
	 */
	public ReportPage getReportPage() {
		return reportPage;
	}
}
