/*
 * Static helpers that fetch report-tag state from JSP scopes and servlet context settings. They
 * cover the page-scope ReportInfo stored under a tag id, a per-session map from tag id to report
 * session id, and an application-wide map from that session id to its session info. The two map
 * getters create and store an empty HashMap on first access, so they never return null. The
 * reportlet map and server manager getters do not, and can return null.
 */
package com.fr.web.tag;

import com.fr.web.config.ReportServerManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.PageContext;

public class TagUtils {
	/**
	 * 标签的TAG , 对应 EDIT
	 */
	public static String edit = "EDIT"; 
	
	/**
	 * 标签的TAG , 对应 REPORT
	 */
	public static String report = "REPORT"; 
	
	/**
	 * 标签的TAG , 对应 PAGE
	 */
	public static String page = "PAGE"; 
	
	/**
	 * 标签的TAG , 对应 GRID
	 */
	public static String grid = "GRID"; 
	
	/**
	 * Reads page scope only, so the ReportInfo must have been stored under the same id earlier in
	 * the same page request.
	 */
	public static ReportInfo getReportInfo(PageContext pageContext, String id) {
		return (ReportInfo) pageContext.getAttribute(id);
	}

	/**
	 * Held in session scope, so each browser session keeps its own mapping from tag id to report
	 * session id.
	 */
	public static Map getReportIdSessionMap(PageContext pageContext) {
		Map rsMap = (Map) pageContext.getAttribute("fr_report_session_map", PageContext.SESSION_SCOPE);
		if (rsMap == null) {
			rsMap = new HashMap();
			pageContext.setAttribute("fr_report_session_map", rsMap, PageContext.SESSION_SCOPE);
		}
		return rsMap;
	}

	/**
	 * Held in application scope, so one map is shared by every session of the web application.
	 */
	public static Map getSessionIDMap(PageContext pageContext) {
		Map sessionIDMap = (Map) pageContext.getAttribute("fr_sessionIDMap", PageContext.APPLICATION_SCOPE);
		if (sessionIDMap == null) {
			sessionIDMap = new HashMap();
			pageContext.setAttribute("fr_sessionIDMap", sessionIDMap, PageContext.APPLICATION_SCOPE);
		}
		return sessionIDMap;
	}

	public static Map getInitedReportletMap(PageContext pageContext) {
		return (Map) pageContext.getAttribute("fr_initedReportletMap", PageContext.APPLICATION_SCOPE);
	}

	/**
	 * Returns null when the fr_home init parameter is not configured.
	 */
	public static String getFRServletPath(PageContext pageContext) {
		return pageContext.getServletContext().getInitParameter("fr_home");
	}

	public static String getRealRootPath(PageContext pageContext) {
		String realRootPath = pageContext.getServletContext().getRealPath("/");
		if (realRootPath == null) {
			// Fall back to the report.home init parameter when no real path is available
			realRootPath = pageContext.getServletContext().getInitParameter("report.home");
			if (realRootPath == null) {
				realRootPath = pageContext.getServletContext().getInitParameter("report.home");
			}
		}
		// Guarantees a trailing separator so callers can append "WEB-INF/" directly; throws
		// NullPointerException if neither the real path nor report.home is set.
		if (!realRootPath.endsWith("/") && !realRootPath.endsWith("\\"))
			realRootPath += File.separator;
		return realRootPath;
	}

	/**
	 * Reads the stored manager attribute only; it never builds one, unlike the lookup by WEB-INF
	 * path in ToolbarTag.
	 */
	public static ReportServerManager getReportServerManager(PageContext pageContext) {
		return (ReportServerManager) pageContext.getAttribute("fr_reportServerManager", PageContext.APPLICATION_SCOPE);
	}

}
