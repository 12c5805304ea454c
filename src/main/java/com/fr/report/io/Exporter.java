package com.fr.report.io;

import com.fr.report.Report;

/**
 * Writes a report out in one format (Excel, PDF, SVG, CSV, text, template xml).
 */
public abstract class Exporter {

	/**
	 * Exports the report.
	 *
	 * @param report the report to export
	 * @throws Exception if the report cannot be executed or written
	 */
	public abstract void exportReport(Report report) throws Exception;
}
