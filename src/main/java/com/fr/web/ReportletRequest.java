package com.fr.web;

/**
 * The request a reportlet creates its report for.
 */
public interface ReportletRequest {

	/**
	 * Returns the value of the named parameter, or null.
	 */
	public Object getParameter(String name);
}
