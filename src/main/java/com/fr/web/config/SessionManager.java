/*
 * Holds the session limits that ReportServerManager reads and writes: maxSessionCount defaults to
 * 9999999 and sessionTimeout to 150000.
 */
package com.fr.web.config;

public class SessionManager {
	public int getMaxSessionCount() {
		return maxSessionCount;
	}
	public void setMaxSessionCount(int maxSessionCount) {
		this.maxSessionCount = maxSessionCount;
	}
	public long getSessionTimeout() {
		return sessionTimeout;
	}
	public void setSessionTimeout(long sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}
	
	private int maxSessionCount = 9999999;
	
	private long sessionTimeout = 150000;
}
