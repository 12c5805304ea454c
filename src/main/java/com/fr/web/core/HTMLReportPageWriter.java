/*
 * Renders one report page as a full HTML response. writePage clears the session's images, fills a
 * Hashtable of template values from the request, the server settings and the session, has
 * HTMLWriterUtils build the toolbar and page HTML, and merges everything into the reportPage.html
 * template written to the response. The report's own web attributes are used only when they
 * specify a toolbar; otherwise the server-wide attributes apply. The constructor stores the
 * request, response, session and server state that writePage reads, so writePage needs no
 * arguments.
 */
package com.fr.web.core;

import com.fr.base.core.ExpManager;
import com.fr.cell.locale.CellInter;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportWebAttr;
import com.fr.report.core.ReportUtils;
import com.fr.report.io.core.HTMLWriter;
import com.fr.web.config.ReportServerManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 输出htm报表
 */
public class HTMLReportPageWriter extends HTMLWriter {

    /**
     * Per-session state: writePage takes the report, the reportlet path and the image store from
     * it.
     */
    private SessionIDInfor           sessionIDInfor;
    private ReportServerManager reportServerManager;
    private HttpServletRequest   req;
    private HttpServletResponse  res;

    /**
     * Passed on unchanged to HTMLWriterUtils.writePage.
     */
    private boolean              isGrid     = false;
    private String               sessionID;
    private int                  TOP_INSET  = 25;

    public HTMLReportPageWriter (HttpServletRequest req, HttpServletResponse res, ReportPage reportPage,
                                 String sessionID, int pn, int totalPage, SessionIDInfor sessionIDInfor,
                                 ReportServerManager reportServerManager, boolean isGrid) {
        super(reportPage, pn, totalPage);
        this.setHttpServletRequest(req);
        this.setHttpServletResponse(res);
        this.sessionIDInfor = sessionIDInfor;
        this.reportServerManager = reportServerManager;
        this.isGrid = isGrid;
        this.sessionID = sessionID;
    }

    /**
     * 设置HttpServletRequest
     * @param req HttpServletRequest
     */
    public void setHttpServletRequest(HttpServletRequest req) {
        this.req = req;
    }

    /**
     * 设置HttpServletResponse
     * @param res HttpServletResponse
     */
    public void setHttpServletResponse(HttpServletResponse res) {
        this.res = res;
    }

    /**
     * 输出Page
     */
    public void writePage() {

        // 每次输出都先清理图片
        sessionIDInfor.clearImage();

        // Starts from the request-derived keys (ServletURL, ServerURL, Scheme, ServerName,
        // ServerPort), then adds the charset, session and reportlet values the template expects.
        Hashtable hash = WebUtils.createTemplateHash(req);
        hash.put("charset", reportServerManager.getBasicManager().getServerCharacterEncoding());
        hash.put("sessionID", sessionID);
        hash.put("reportlet", sessionIDInfor.getReportletPath());

        Report report = sessionIDInfor.getReport();
        ReportWebAttr reportWebAttr = report.getReportWebAttr();
        // Falls back to the server-wide attributes when the report has none or has not specified
        // its own toolbar, so title and toolbar position come from one consistent source.
        if(reportWebAttr == null || !reportWebAttr.isSpecifiedToolbar()) {
            reportWebAttr = reportServerManager.getReportWebAttr();
        }

        if (reportWebAttr.getTitle() != null) {
            hash.put("reportlet.title", reportWebAttr.getTitle());
        } else {
            // Without a configured title the page shows the localized "Reportlet" text.
            hash.put("reportlet.title", CellInter.getLocText("Reportlet"));
        }

        String httpURL = WebUtils.createHttpFullURL(req);
        // Position 1 means the toolbar sits above the page; any other value puts it below.
        int toolbarPosition = reportWebAttr.getToolbarPosition();
        // 工具栏位置为1时在页面上方
        if (toolbarPosition == 1) {
        	TOP_INSET = 25;
        } else {
        	TOP_INSET = 0;
        }
        StringBuffer toolbarBuf = HTMLWriterUtils.writeToolBar(httpURL, getReportPage(), sessionIDInfor, reportServerManager, getPageIndex(), sessionID, false, req.getHeader("user-agent"));
        StringBuffer pageBuf = HTMLWriterUtils.writePage(getReportPage(), isGrid, sessionIDInfor, req, sessionID, getPageIndex(), WebUtils.createHttpFullURL(req));
        // The toolbar buffer is appended to the page buffer, or the page to the toolbar, depending
        // on position, so one buffer holds the whole body, for example toolbar then table when the
        // position is 1.
        if (toolbarPosition == 1) {
            hash.put("report.content", toolbarBuf.append(pageBuf));
        } else {
            hash.put("report.content", pageBuf.append(toolbarBuf));
        }
        hash.put("location", new StringBuffer().append(WebUtils.createHttpFullURL(req)).append("?op=closeSessionID&sessionID=").append(sessionID).toString());

        try {
            // Uses the same server encoding that was put under "charset", so the declared and
            // actual encodings match.
            PrintWriter writer = WebUtils.createPrintWriter(res, reportServerManager.getBasicManager().getServerCharacterEncoding());
            ReportUtils.dealWithTemplate("/com/fr/web/core/reportPage.html", writer, hash);
            writer.flush();
            writer.close();
        } catch (IOException ioe) {
            // An IOException is only logged, so the client may receive a partial page.
            ExpManager.printStackTrace(ioe);
        }
    }
}
