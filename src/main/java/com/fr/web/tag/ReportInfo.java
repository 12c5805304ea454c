/*
 * Serializable holder for one report's path, body type, parameter map and requested page number.
 * InitTag fills it and stores it in page scope under the report id, and the body, head and button
 * tags read it. The map is held by reference.
 */
package com.fr.web.tag;

import java.io.Serializable;
import java.util.Map;

/**
 * 用于存放报表相关参数的bean
 * 
 *
 */
public class ReportInfo implements Serializable {

	private String reportPath;
	private String bodyType;
	private Map parameterMap;
	/**
	 * Raw requested page, which BodyTag and ButtonTag resolve to an actual index through the
	 * session info.
	 */
	private int pageNumber;

	public ReportInfo() {

	}

	public ReportInfo(String reportPath, String bodyType, Map parameterMap, int pageNumber) {
		this.reportPath = reportPath;
		this.bodyType = bodyType;
		this.parameterMap = parameterMap;
		this.pageNumber = pageNumber;
	}

	public String getBodyType() {
		return bodyType;
	}

	public void setBodyType(String bodyType) {
		this.bodyType = bodyType;
	}

	public Map getParameterMap() {
		return parameterMap;
	}

	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}

	public String getReportPath() {
		return reportPath;
	}

	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

}
