/*
 * Holds basic server settings: the maxReportletCount limit and two character encodings whose
 * getters supply a default on first read when none was set.
 */
package com.fr.web.config;

import java.util.Locale;

public class BasicManager {
	public int getMaxReportletCount() {
		return maxReportletCount;
	}
	public void setMaxReportletCount(int maxReportletCount) {
		this.maxReportletCount = maxReportletCount;
	}
	
	/**
	 * A null value is resolved to UTF-8 and stored, so the field is never null after the first
	 * call.
	 */
	public String getServerCharacterEncoding() {
		if(serverCharacterEncoding == null){
			serverCharacterEncoding = "UTF-8";
		}
		return serverCharacterEncoding;
	}
	public void setServerCharacterEncoding(String serverCharacterEncoding) {
		this.serverCharacterEncoding = serverCharacterEncoding;
	}
	/**
	 * The default comes from the JVM default locale at the first call: GBK for China, BIG5 for
	 * Taiwan, ISO-8859-1 for any other locale. The result is cached, so a later locale change has
	 * no effect.
	 */
	public String getBrowserCharacterEncoding() {
		if(browserCharacterEncoding == null){
			if(Locale.getDefault().equals(Locale.CHINA)) {//中国 GBK
				browserCharacterEncoding = "GBK";
			}else if(Locale.getDefault().equals(Locale.TAIWAN)){//台湾 BIG5
				browserCharacterEncoding = "BIG5";
			}else{//其他地区 ISO-8859-1
				browserCharacterEncoding = "ISO-8859-1";
			}
		}
		return browserCharacterEncoding;
	}
	public void setBrowserCharacterEncoding(String browserCharacterEncoding) {
		this.browserCharacterEncoding = browserCharacterEncoding;
	}
	private int maxReportletCount=36;
	
	private String serverCharacterEncoding=null;
	private String browserCharacterEncoding=null;
}
