package com.fr.web.core;

import com.fr.web.Reportlet;

/**
 * An initialized reportlet and the modification time of its file when it was initialized, so the
 * dispatcher can tell whether the file changed since.
 */
public class InitedReportlet {

	private Reportlet reportlet;
	private long lastModifiedTime;

	public InitedReportlet(Reportlet reportlet, long lastModifiedTime) {
		this.reportlet = reportlet;
		this.lastModifiedTime = lastModifiedTime;
	}

	public Reportlet getReportlet() {
		return reportlet;
	}

	/**
	 * Set only in the constructor, so it stays the time taken when the reportlet was initialized.
	 */
	public long getLastModifiedTime() {
		return lastModifiedTime;
	}
}
