/*
 * Writes the body of the report bound to id into the JSP output, with the markup chosen by the
 * body type held in its ReportInfo. The id is resolved to a session ID through the report-id map,
 * and the session ID to a SessionIDInfor. Output stops silently if either lookup fails. Edit mode
 * writes a hidden loading panel and an empty container, report mode writes the executed report
 * with its styles, and page or grid mode writes one page. The maps it reads are filled by an
 * InitTag with the same id that ran earlier on the page.
 */
package com.fr.web.tag;

import com.fr.report.ReportPage;
import com.fr.web.core.GridHTMLReportWriter;
import com.fr.web.core.HTMLWriterUtils;
import com.fr.web.core.IndexAndReportPage;
import com.fr.web.core.SessionIDInfor;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * 输出报表到页面体
 * 
 *
 */
public class BodyTag extends SimpleTagSupport {

	/**
	 * Report id from the tag attribute. It is the key both for the page's ReportInfo and for the
	 * report-id-to-session-ID map.
	 */
	private String id;

	public void setId(String reportId) {
		this.id = reportId;
	}

	public void doTag() {
		PageContext context = (PageContext) getJspContext();
		// Calling flush at the end also flushes the underlying JSP writer. The early returns below
		// skip that flush.
		PrintWriter writer = new PrintWriter(context.getOut());
		ReportInfo reportInfo = TagUtils.getReportInfo(context, id);
		Map rsMap = TagUtils.getReportIdSessionMap(context);
		String sessionID = (String) rsMap.get(id);
		// No session is bound to this id, for example because InitTag could not create the report,
		// so nothing at all is written.
		if (sessionID == null) {
			return;
		}
		Map sessionIDMap = TagUtils.getSessionIDMap(context);
		SessionIDInfor sessionIDInfor = (SessionIDInfor) sessionIDMap.get(sessionID);
		if (sessionIDInfor == null) {
			return;
		}

		// A missing ReportInfo writes no markup, but control still reaches the flush.
		if (reportInfo != null) {

			try {
				String bodyType = reportInfo.getBodyType();
				// Body types are compared ignoring case, so "Edit" and "edit" pick the same
				// branch. A type that matches none of the branches writes nothing.
				if (TagUtils.edit.equalsIgnoreCase(bodyType)) {
					// The empty jWorkBook div is the element that the generateJWorkBook script
					// written by HeadTag passes to new JWorkBook.
					writeLoading(writer);
					writer.println("<div id=\"jWorkBook\"></div>");
				} else if (TagUtils.report.equalsIgnoreCase(bodyType)) {
					// Executes the stored report on every render and writes its grid straight to
					// the writer. The returned buffer holds the CSS gathered while writing, so the
					// style block follows the grid.
					StringBuffer styleBuf = GridHTMLReportWriter.writeReport(sessionIDInfor.getReport().execute(),
							(HttpServletRequest) context.getRequest(), writer);
					writer.println("<style type=\"text/css\">");
					writer.println(styleBuf);
					writer.println("</style>");
				} else if (TagUtils.page.equalsIgnoreCase(bodyType) || TagUtils.grid.equalsIgnoreCase(bodyType)) {
					// This is the raw page number from the pn request parameter. The index that
					// the session info returns for it, not the raw number, is what gets passed to
					// the page writer.
					int pageIndex = reportInfo.getPageNumber();
					IndexAndReportPage indexAndReportPage = sessionIDInfor.getIndexAndReportPage(pageIndex);
					ReportPage reportPage = indexAndReportPage.getReportPage();
					int pn = indexAndReportPage.getIndex();
					HttpServletRequest req = (HttpServletRequest) context.getRequest();
					// The boolean is true only for the grid body type, so page mode and grid mode
					// share this call.
					StringBuffer pageBuf = HTMLWriterUtils.writePage(reportPage, TagUtils.grid.equalsIgnoreCase(bodyType), sessionIDInfor, req, sessionID, pn, TagUtils
							.getFRServletPath(context));
					writer.println(pageBuf);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		writer.flush();
	}

	/**
	 * Writes a fixed loading panel that starts hidden (display:none), holding a right-scrolling
	 * marquee of four blue blocks. The declared IOException is never thrown, because
	 * PrintWriter.println does not throw it.
	 */
	private void writeLoading(PrintWriter writer) throws IOException {
		writer.println("<div id=\"loading\" style=\"border: 1px solid black; position: absolute; top: 60px; left: 60px; display: none;\">");
		writer.println("<table bgcolor=\"#f6f6f6\" border=\"0\" cellpadding=\"16\" cellspacing=\"0\">");
		writer.println("<tbody><tr>");
		writer.println("                <td style=\"font-size:13px;line-height:200%;text-align:center;\" align=\"center\"><b>loading</b> <br/>");
		writer.println("                    <marquee style=\"border:1px solid #000000;width:100%;\" direction=\"right\" scrollamount=\"4\"");
		writer.println("                             scrolldelay=\"80\" bgcolor=\"#ECF2FF\">");
		writer.println("                        <table cellspacing=\"1\" cellpadding=\"0\" style=\"font-size:5px\">");
		writer.println("                            <tr height=8>");
		writer.println("                                <td bgcolor=\"#3399FF\" width=8>&nbsp;</td>");
		writer.println("                                <td></td>");
		writer.println("                                <td bgcolor=\"#3399FF\" width=8>&nbsp;</td>");
		writer.println("                                <td></td>");
		writer.println("                                <td bgcolor=\"#3399FF\" width=8>&nbsp;</td>");
		writer.println("                                <td></td>");
		writer.println("                                <td bgcolor=\"#3399FF\" width=8>&nbsp;</td>");
		writer.println("                                <td></td>");
		writer.println("</tr></table></marquee></td></tr></tbody></table></div>");
	}

}
