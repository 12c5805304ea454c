package com.fr.web;

import java.io.InputStream;

/**
 * What a reportlet gets from the server at init time.
 */
public abstract class ReportletConfig {

	/**
	 * Opens the resource at the path, rooted at the web application; null if there is none.
	 */
	public abstract InputStream getResourceAsStream(String path);
}
