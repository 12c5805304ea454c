package com.fr.web;

/**
 * Reportlet that keeps the configuration it was initialized with; subclasses only need
 * createReport.
 */
public abstract class GenericReportlet extends Reportlet {

	private ReportletConfig reportletConfig;

	/**
	 * Stores the configuration; subclasses that override this must call super.init.
	 */
	public void init(ReportletConfig reportletConfig) throws ReportletException {
		// Kept so a subclass's createReport can reach resources through getReportletConfig.
		this.reportletConfig = reportletConfig;
	}

	/**
	 * The configuration given to init, or null before init.
	 */
	public ReportletConfig getReportletConfig() {
		return reportletConfig;
	}
}
