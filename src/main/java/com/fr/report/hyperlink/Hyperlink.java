package com.fr.report.hyperlink;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * A hyperlink of a cell or float element, opened in a target frame of the browser.
 */
public interface Hyperlink extends Cloneable, Serializable {

	/**
	 * Returns the frame the link opens in, such as "_blank"; null or "" for the current one.
	 */
	public String getTargetFrame();

	/**
	 * Returns the URL the link goes to, with its parameters, for the given request.
	 */
	public String createFullURL(HttpServletRequest req);

	/**
	 * Declared here because Object.clone is protected; this lets callers clone through the
	 * interface type.
	 */
	public Object clone() throws CloneNotSupportedException;
}
