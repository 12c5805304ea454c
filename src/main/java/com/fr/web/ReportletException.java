/*
 * Checked exception with a message, thrown when a reportlet fails to initialise.
 */
package com.fr.web;

public class ReportletException extends java.lang.Exception {

	public ReportletException(String message) {
		super(message);
	}
}
