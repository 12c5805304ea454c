/*
 * Prepares a report for the page under the tag's id. It first runs its body, so that nested
 * ParameterTag and DynamicParameterTag fill parameterMap. It then stores a ReportInfo in page
 * scope and creates the application-scope server manager and inited-reportlet map on first use.
 * Next it loads the reportlet from its path and builds the report from the collected parameters.
 * Finally it registers a session entry and maps id to that session ID. An existing session is
 * reused only when its reportlet path (ignoring case) and its parameters both match.
 */
package com.fr.web.tag;

import com.fr.report.Report;
import com.fr.web.Reportlet;
import com.fr.web.config.ReportServerManager;
import com.fr.web.core.ReportDispatcher;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class InitTag extends SimpleTagSupport {

	private String id;
	private String reportlet;
	/**
	 * The body type defaults to page mode when no body attribute is given.
	 */
	private String body = TagUtils.page;

	/**
	 * Hashtable rejects null values. A ParameterTag without a value therefore adds nothing, since
	 * the put throws and that tag swallows the exception.
	 */
	private Hashtable parameterMap = new Hashtable();

	public void setBody(String bodyType) {

		this.body = bodyType;
	}

	public void setReportlet(String reportPath) {
		this.reportlet = reportPath;

	}

	public void setId(String reportId) {
		this.id = reportId;
	}

	public Map getParameterMap() {
		return parameterMap;
	}

	public void doTag() throws JspException, IOException {
		PageContext context = (PageContext) getJspContext();

		// The body must run first, so that the parameters exist before the report is created and
		// before they are compared with the stored session.
		getJspBody().invoke(null);

		Object pnObj = context.getRequest().getParameter("pn");

		int pageNumber = 0;
		if (pnObj != null) {

			// pn must parse as an int. Any other value throws NumberFormatException out of doTag.
			pageNumber = Integer.parseInt(pnObj.toString());
		}
		ReportInfo reportInfo = new ReportInfo(reportlet, body, parameterMap, pageNumber);
		// ReportInfo keeps this same parameterMap object, not a copy. Later changes to the map
		// show through it.
		context.setAttribute(id, reportInfo, PageContext.PAGE_SCOPE);

		ReportServerManager reportServerManager = TagUtils.getReportServerManager(context);

		if (reportServerManager == null) {

			String realRootPath = TagUtils.getRealRootPath(context);
			// The manager is created once per application, from the WEB-INF/ folder under the web
			// root, and cached under "fr_reportServerManager".
			reportServerManager = ReportServerManager.getReportServerManager(new StringBuffer().append(realRootPath).append("WEB-INF/").toString());

			context.setAttribute("fr_reportServerManager", reportServerManager, PageContext.APPLICATION_SCOPE);
		}

		Map initedReportletMap = TagUtils.getInitedReportletMap(context);
		if (initedReportletMap == null) {
			initedReportletMap = new HashMap();
			context.setAttribute("fr_initedReportletMap", initedReportletMap, PageContext.APPLICATION_SCOPE);
		}

		HttpServletRequest req = (HttpServletRequest) context.getRequest();
		HttpServletResponse res = (HttpServletResponse) context.getResponse();

		Reportlet tmpReportlet = null;
		try {
			String realRootPath = TagUtils.getRealRootPath(context);
			tmpReportlet = ReportDispatcher.initReportletFromPath(realRootPath, reportlet, req, res, context.getServletConfig(), initedReportletMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the reportlet fails to load, no session is registered, so the other tags with this
		// id write nothing.
		if (tmpReportlet == null) {
			return;
		}

		Report report;
		try {
			report = tmpReportlet.createReport(WebUtils.createReportletRequest(req, parameterMap, reportServerManager.getBasicManager().getBrowserCharacterEncoding()));
			if (report == null) {
				// A null report is routed into the catch block, so WebUtils.error reports it like
				// any other creation failure.
				throw new NullPointerException();
			}
		} catch (Exception exp) {
			WebUtils.error(req, res, exp);
			return;
		}

		Map sessionIDMap = TagUtils.getSessionIDMap(context);

		Map rsMap = TagUtils.getReportIdSessionMap(context);

		// This id has no session yet, so a new one is always registered.
		if (rsMap.get(id) == null) {
			String sessionID = putSessionIDMap(sessionIDMap, report);
			rsMap.put(id, sessionID);
		} else {
			String sessionID = (String) rsMap.get(id);
			SessionIDInfor sessionIDInfor = (SessionIDInfor) sessionIDMap.get(sessionID);
			String sessionReportlet = sessionIDInfor == null ? null : sessionIDInfor.getReportletPath();
			Map sessionParameterMap = sessionIDInfor == null ? null : sessionIDInfor.getParameterMap();
			// A new session is created when the old entry is gone, the reportlet differs, or the
			// parameters differ. A reload with the same reportlet and parameters keeps the old
			// session ID.
			if (sessionIDInfor == null || !sessionReportlet.equalsIgnoreCase(reportlet) || !sessionParameterMap.equals(parameterMap)) {
				sessionID = putSessionIDMap(sessionIDMap, report);
				rsMap.put(id, sessionID);
			}
		}
	}

	/**
	 * Stamps the current time on the new session info. The ID it returns is whatever
	 * WebUtils.putSessionIDInfor assigns when storing it.
	 */
	private String putSessionIDMap(Map sessionIDMap, Report report) {
		long lastTime = System.currentTimeMillis();
		SessionIDInfor sessionIDInfor = new SessionIDInfor(lastTime, reportlet, parameterMap, report);
		return WebUtils.putSessionIDInfor(sessionIDMap, sessionIDInfor);
	}

}
