/*
 * Reportlet that takes a template stream from a stream, a file or a path in the web app, parses it
 * once in init, and gives each request a clone with its parameters filled from the request. The
 * stream is opened in the constructor and closed after import in init, so init has to run before
 * createReport, and the first init uses up the stream.
 */
package com.fr.web;

import com.fr.base.core.ExpManager;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;
import com.fr.util.Utils;

/**
 * 读取模板文件的Reportlet实现。
 * 
 */

public class TemplateReportlet extends GenericReportlet {

	/**
	 * Stays null when the file cannot be opened, when the path leaves the base folder, or when
	 * neither resource lookup finds it.
	 */
	private java.io.InputStream templateInputStream = null;

	private com.fr.report.Report report;

	public TemplateReportlet(java.io.InputStream templateInputStream) {
		super();
		this.templateInputStream = templateInputStream;
	}

	/**
	 * @param templateFile
	 */
	public TemplateReportlet(java.io.File templateFile) {
		try {
			templateInputStream = new java.io.FileInputStream(templateFile);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Looks the template up under /WEB-INF/reportlets, falling back to ../Reportlets.
	 */
	public TemplateReportlet(String reportletPath) {

		// Backslashes are normalised and a leading slash is added, so "sub\a.cpt" becomes
		// "/sub/a.cpt".
		String newReportletPath = Utils.replaceAllString(reportletPath, "\\", "/");

		if (!newReportletPath.startsWith("/"))
			newReportletPath = "/" + newReportletPath;

		// Paths that climb above the reportlet folder leave the stream null.
		if (leavesBaseFolder(newReportletPath))
			return;

		templateInputStream = getReportletConfig().getResourceAsStream("/WEB-INF/reportlets" + newReportletPath);

		if (templateInputStream == null)
			templateInputStream = getReportletConfig().getResourceAsStream("../Reportlets" + newReportletPath);

	}

	/**
	 * Tracks depth segment by segment: a name goes one level down, ".." goes one level up, and
	 * empty or "." segments are ignored; it returns true as soon as depth drops below zero, e.g.
	 * "/a/../../b" goes 1, 0, -1.
	 */
	private static boolean leavesBaseFolder(String path) {
		String[] segments = path.split("/");
		int depth = 0;
		for (int i = 0; i < segments.length; i++) {
			String segment = segments[i];
			if (segment.equals("..")) {
				depth--;
				if (depth < 0)
					return true;
			} else if (segment.length() > 0 && !segment.equals(".")) {
				depth++;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param reportletConfig
	 */
	public void init(com.fr.web.ReportletConfig reportletConfig) throws com.fr.web.ReportletException {
		super.init(reportletConfig);

		try {
			com.fr.report.io.TemplateImporter templateImporter = new com.fr.report.io.TemplateImporter(templateInputStream);
			report = templateImporter.generateReport();
			templateInputStream.close();
		} catch (Exception exp) {
			exp.printStackTrace();
			throw new com.fr.web.ReportletException(exp.getMessage());
		}

	}

	/**
	 * 
	 * @param reportletRequest
	 * @return com.fr.report.Report
	 */
	public com.fr.report.Report createReport(com.fr.web.ReportletRequest reportletRequest) throws com.fr.web.ReportletException {
		com.fr.report.Report newReport;

		try {
			// Cloning keeps the parsed template unchanged, so parameter values from one request do
			// not carry into another; if cloning fails, the shared template itself is returned.
			newReport = (Report) report.clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			cloneNotSupportedException.printStackTrace();
			return report;
		}

		try {
			Parameter[] parameters = newReport.getParameters();

			if (parameters != null) {
				for (int i = 0; i < parameters.length; i++) {
					Parameter parameter = parameters[i];
					// Only parameters that appear in the request are overwritten, and the others
					// keep their template values; errors here are logged and the clone is still
					// returned.
					Object returnValue = reportletRequest.getParameter(parameter.getName());

					if (returnValue != null)
						parameter.setValue(returnValue);

				}

			}

		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}

		return newReport;

	}

}
