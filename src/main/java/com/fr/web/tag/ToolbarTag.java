/*
 * Writes a report's toolbar HTML into the JSP output for the tag whose id attribute was set. It
 * maps the id to a session id through the session map, then to session info through the
 * application map, and reads the page's ReportInfo. If any of these lookups is missing, or the
 * body type is EDIT, it writes nothing.
 */
package com.fr.web.tag;

import com.fr.base.core.ComparatorUtils;
import com.fr.report.ReportPage;
import com.fr.web.config.ReportServerManager;
import com.fr.web.core.HTMLWriterUtils;
import com.fr.web.core.IndexAndReportPage;
import com.fr.web.core.SessionIDInfor;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Draw the ToolBar using SimpleTag supported API .
 */

public class ToolbarTag extends SimpleTagSupport {
	
	/**
	 * Key into both the session map and page scope; the container sets it through setId before
	 * doTag runs.
	 */
	private String id;

	/**
	 * Output the tool bar html.
	 * 
	 * @throws JspException
	 */
	public void doTag() throws JspException {
		PageContext pageContext = (PageContext) this.getJspContext();
		PrintWriter writer = new PrintWriter(pageContext.getOut());
		Map rsMap = TagUtils.getReportIdSessionMap(pageContext);
		String sessionID = (String) rsMap.get(id);
		if (sessionID == null) {
			return;
		}
		Map sessionIDMap = TagUtils.getSessionIDMap(pageContext);
		SessionIDInfor sessionIDInfor = (SessionIDInfor) sessionIDMap.get(sessionID);
		if (sessionIDInfor == null) {
			return;
		}
		ReportInfo reportInfo = TagUtils.getReportInfo(pageContext, id);
		if (reportInfo == null) {
			return;
		}
		String body = reportInfo.getBodyType();
		// Uppercasing makes the match case-insensitive, so "edit" also skips the toolbar; a null
		// body type would throw here.
		if (ComparatorUtils.equals(body.toUpperCase(), TagUtils.edit)) {
			return;
		}
		int pageNumber = reportInfo.getPageNumber();

		IndexAndReportPage indexAndReportPage = sessionIDInfor.getIndexAndReportPage(pageNumber);
		ReportPage reportPage = indexAndReportPage.getReportPage();
		// The resolved index replaces the requested page number, so the toolbar is written for the
		// page actually found.
		pageNumber = indexAndReportPage.getIndex();

		String realRootPath = TagUtils.getRealRootPath(pageContext);
		// Relies on getRealRootPath's trailing separator, e.g. "/app/" becomes "/app/WEB-INF/".
		ReportServerManager reportServerManager = ReportServerManager.getReportServerManager(realRootPath + "WEB-INF/");
		String httpURL = TagUtils.getFRServletPath(pageContext);
		StringBuffer toolbarBuf = HTMLWriterUtils.writeToolBar(httpURL, reportPage, sessionIDInfor, reportServerManager, pageNumber, sessionID, true, null);
		writer.print(toolbarBuf);
		writer.flush();
	}

	/**
	 * Set ID
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}
}
