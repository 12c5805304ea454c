package com.fr.web;

import com.fr.report.Report;

/**
 * A reportlet makes the report the server shows: the dispatcher calls init once with the
 * configuration, then createReport for every request.
 */
public abstract class Reportlet {

	/**
	 * Called once, before the first createReport.
	 */
	public abstract void init(ReportletConfig reportletConfig) throws ReportletException;

	/**
	 * Creates the report of one request.
	 */
	public abstract Report createReport(ReportletRequest reportletRequest) throws ReportletException;
}
