/*
 * Receives every HTTP request for the report server and routes it by its lower-cased "op"
 * parameter to one handler method, treating a missing op like "reportlet". Two maps shared with
 * the owner carry state between requests: sessionIDMap holds a SessionIDInfor (the report, its
 * paged output and the request parameters) for each session id, and initedReportletMap caches each
 * loaded Reportlet together with its file's modification time. A "reportlet" request builds a
 * report and either exports it at once, when a format is given, or stores it under a new session
 * id and writes its first page. Later requests such as reportpage, image, export, print, pdf print
 * and email name that session id and fetch it through getDynamicReportPages, which writes a
 * timeout notice when the id is gone. Before any routing, applySessionID refreshes the named
 * session and may evict timed-out ones, so the order of those two steps decides whether a stale id
 * is still found.
 */
package com.fr.web.core;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.list.IntList;
import com.fr.base.core.util.ListMap;
import com.fr.cell.locale.CellInter;
import com.fr.report.Report;
import com.fr.report.ReportWebAttr;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.PNGImageIO;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.gif.GIFEncoder;
import com.fr.report.io.CSVExporter;
import com.fr.report.io.ExcelExporter;
import com.fr.report.io.Exporter;
import com.fr.report.io.PDFExporter;
import com.fr.report.io.SVGExporter;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;
import com.fr.report.io.TextExporter;
import com.fr.report.parameter.Parameter;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.ValueVerifierGroup;
import com.fr.util.Utils;
import com.fr.web.Reportlet;
import com.fr.web.ReportletConfig;
import com.fr.web.ReportletException;
import com.fr.web.TemplateReportlet;
import com.fr.web.config.BasicManager;
import com.fr.web.config.CacheManager;
import com.fr.web.config.ReportServerManager;
import com.fr.web.config.SessionManager;
import com.fr.web.core.file.FileProcessor;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Dispatcher for all the reportlet request.
 * <p/>
 * op=reportlet&reportlet=&        format=
 * op=reportpage&sessionID=&       pn=
 * op=image&sessionID=&            pn=&imageIndex=&format=
 * op=resource&resource=
 * op=export&sessionID=&           format=
 * op=fr_pdfprint&sessionID=
 * op=print&sessionID=&            range=
 * op=email&sessionID=&            format=
 * op=closeSessionID&sessionID=
 * op=edit&reportlet=
 * op=grid&reportlet=
 * op=edit_getxml&reportlet=
 * op=edit_*&reportlet=
 * op=fr_file_*
 * op=verify&xml=
 */
public class ReportDispatcher {

    /**
     * Handed to each reportlet through ReportletConfigImpl, and used to read a template from the
     * servlet context when no file for it exists on disk.
     */
    private ServletConfig config;
    /*The real web root path.*/
    private String realRootPath;

    /*The init reportlet map. The key is reportlet name; the element is Reportlet object.*/
    private Map initedReportletMap = new HashMap();
    /**
     * Source of the session timeout, browser and server character encodings, cache directory, mail
     * settings and toolbar icons used by the handlers below.
     */
    private ReportServerManager reportServerManager;
    /*SessionID map.*/
    private Map sessionIDMap = new HashMap();

    /**
     * Both maps are kept by reference and replace the empty maps the field initializers create, so
     * sessions and reportlets added here are seen by the caller that owns the maps, and the
     * reverse.
     */
    public ReportDispatcher(ServletConfig config, String realRootPath, Map sessionIDMap, Map initedReportletMap, ReportServerManager reportServerManager){
        this.config = config;
        this.realRootPath = realRootPath;
        this.sessionIDMap = sessionIDMap;
        this.initedReportletMap = initedReportletMap;
        this.reportServerManager = reportServerManager;
    }

    /**
     * Deal with the request.
     */
    public void dealWithRequest(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Default type for the HTML replies; handlers that send images, XML or exported files set
        // their own type later, and dealWithExportInner resets the response entirely.
        res.setContentType("text/html");

        //Deal with session id firstly.
        String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
        // Runs before the lookup by any handler, so an expired session is revived if it is the one
        // being asked for, while other expired sessions may be dropped first.
        if (sessionID != null) {
            applySessionID(sessionID);
        }

        String op = WebUtils.getHTTPParameter(req, "op");

        if (op == null) {
            dealWithReportlet(req, res);
        } else {
            // Lower-casing makes every op match case-insensitively; this is why the branch for
            // closeSessionID compares against "closesessionid".
            op = op.toLowerCase();

            if (op.equals("reportpage")) {//Multi-page,change page.
                dealWithReportPage(req, res);
            } else if (op.equals("reportlet")) {//Execute reportlet.
                dealWithReportlet(req, res);
            } else if (op.equals("resource")) {//Get resources: images,jss,css.
                dealWithResource(req, res);
            } else if (op.equals("image")) {//Get images, will be used in the html page.
                dealWithImage(req, res);
            } else if (op.equals("reload")) {//Nothing to do.
            } else if (op.equals("export")) {//Export report.
                dealWithExport(req, res);
            } else if (op.equals("fr_pdfprint")) {//PDF print.
                dealWithPDFPrint(req, res);
            } else if (op.equals("print")) {//Server print.
                dealWithPrint(req, res);
            } else if (op.equals("email")) {//Fr Email.
                dealWithEmail(req, res);
            } else if (op.equals("closesessionid")) {//Close the session id.
                dealWithCloseSession(sessionID);
            } else if (op.equals("edit")) {
                dealWithEditReport(req, res);
            } else if (op.equals("grid")) {
                dealWithGridReport(req, res);
            } else if (op.equals("edit_getxml")) {//Edit component: op, begin with "edit_".
                // This exact match must stay ahead of the startsWith("edit_") test below;
                // otherwise edit_getxml would be sent to the save handler.
                dealWithEditGetContent(req, res);
            } else if (op.startsWith("edit_")) {//Edit component: op, begin with "edit_".
                dealWithEditSaveContent(req, res);
            } else if (op.startsWith("fr_file_")) {//File operations.
                // A new FileProcessor serves each fr_file_ request and receives the web root so it
                // can resolve paths itself.
                FileProcessor fileProcessor = new FileProcessor();
                fileProcessor.dealWithRequest(req, res, realRootPath);
            } else if (op.equals("verify")) {//Verify the SheetValueVerifier.
                // An op matching no branch, or the "reload" op, ends here with nothing written
                // beyond the text/html content type.
                dealWithVerify(req, res);
            }
        }
    }


    /*
     * When user invokes an application,it will assign a session id when 
     * the application is initialized. And when invokes something like 
     * export,change page...,it will send its session id. The server will add it to 
     * a map cache.The key is the session id,the element is the report pages.
     */
    private synchronized void applySessionID(String sessionID) {
        // Sessions whose last access lies before now minus the timeout count as expired. Example:
        // timeout 1,800,000 ms and now 10,000,000 give a cutoff of 8,200,000, so a session last
        // used at 8,000,000 is expired and one used at 9,000,000 is not.
        try {
            long currentTime = System.currentTimeMillis();
            SessionManager sessionManager = reportServerManager.getSessionManager();
            long sessionOutTime = currentTime - sessionManager.getSessionTimeout();

            // Iterates over a copy of the keys, so removing entries inside the loop cannot disturb
            // the iteration over the map itself.
            Object[] keys = sessionIDMap.keySet().toArray();
            int sessionCount = keys.length;
            for (int i = 0; i < sessionCount; i++) {
                Object sessionIDObject = keys[i];
                SessionIDInfor sessionIDInfor = (SessionIDInfor) sessionIDMap.get(sessionIDObject);

                // An expired session that is the one this request names gets its time refreshed
                // instead of being removed, so a slow user returning after the timeout still finds
                // the report.
                if (sessionIDInfor.getLastTime() < sessionOutTime) {
                    if (ComparatorUtils.equals(sessionID, sessionIDObject)) {
                        sessionIDInfor.setLastTime(currentTime);
                    } else if (sessionCount > 50) {//Only evict timed-out sessions when there are more than 50.
                        // The remove locks the map as well as the dispatcher, because
                        // dealWithCloseSession also removes entries while holding only the map's
                        // lock.
                        synchronized (sessionIDMap) {
                            sessionIDMap.remove(sessionIDObject);
                        }
                        // Clearing happens after the entry has left the map, so no other lookup
                        // can reach the emptied pages through this map.
                        sessionIDInfor.clear();
                    }
                }

            }

            //sessionIDMap can't be bigger than the maxSessionCount.(Not implemented.)
            if (sessionIDMap.size() > sessionManager.getMaxSessionCount()) {
                ;
            }

            BasicManager basicManager = reportServerManager.getBasicManager();
            //initedReportletMap can't be bigger than the maxReportletCount.(Not implemented.)
            if (initedReportletMap.size() > basicManager.getMaxReportletCount()) {
                return;
            }
        } catch (Exception e) {
            // Any failure here is logged and swallowed, so the request still goes on to its
            // handler.
            ExpManager.printStackTrace(e);
        }
    }

    /**
     * Removes the session id and clears its cached pages.
     */
    private void dealWithCloseSession(String sessionID) {
        // Read before the removal so the entry can still be cleared afterwards; an unknown or null
        // id finds nothing, and removing it from a HashMap does nothing, so closing twice is
        // harmless.
        SessionIDInfor sessionIDInfor = (SessionIDInfor) sessionIDMap.get(sessionID);
        synchronized (sessionIDMap) {
            sessionIDMap.remove(sessionID);
        }
        if (sessionIDInfor != null) {
            sessionIDInfor.clear();
        }
    }

    /*
     * op == reportlet
     */
    private void dealWithReportlet(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Decoded with the browser encoding so non-ASCII template names reach the file lookup
        // intact.
        String reportletPath = WebUtils.getHTTPParameter(req, "reportlet", reportServerManager.getBasicManager().getBrowserCharacterEncoding());
        if (reportletPath == null) {
            WebUtils.error(req, res, "Not found reportlet path: " + reportletPath);
            return;
        }

        // initReportletFromPath writes its own error page before returning null, so this caller
        // only has to stop.
        Reportlet reportlet = initReportletFromPath(realRootPath, reportletPath, req, res, config, initedReportletMap);
        if (reportlet == null) {
            return;
        }

        Report report;
        try {
            // A null report is turned into an exception so it is reported through the same error
            // path as a failure inside createReport.
            report = reportlet.createReport(WebUtils.createReportletRequest(req, reportServerManager.getBasicManager().getBrowserCharacterEncoding()));
            if (report == null) {
                throw new NullPointerException();
            }
        } catch (Exception exp) {
        	WebUtils.error(req, res, exp);
            return;
        }

        String format = WebUtils.getHTTPParameter(req, "format");
        // With a format the report is exported straight away and no session is created; here
        // fr_embedded defaults to true, the opposite of dealWithExport, so only an explicit
        // "false" forces a download.
        if (format != null) {
            //Embedded report:true,false.
            boolean isEmbeded = true;
            String embedded = WebUtils.getHTTPParameter(req, "fr_embedded");
            if (embedded != null && embedded.equalsIgnoreCase("false")) {
                isEmbeded = false;
            }
            dealWithExportInner(req, res, report, format, isEmbeded);
        } else {
            long lastTime = System.currentTimeMillis();
            // The request parameters are stored with the session so later requests, such as the
            // parameter page, can rebuild the reportlet URL.
            Map parameterMap = WebUtils.createSessionIDParameterMap(req, reportServerManager.getBasicManager().getBrowserCharacterEncoding());

            SessionIDInfor sessionIDInfor = new SessionIDInfor(lastTime, reportletPath, parameterMap, report);

            // putSessionIDInfor registers the new entry in the shared map and returns the id the
            // rendered page must send back on later requests.
            String sessionID = WebUtils.putSessionIDInfor(sessionIDMap, sessionIDInfor);

            // A fresh report always opens on page index 0.
            dealWithReportPageInner(req, res, sessionID, 0);
        }
    }

    /**
     * op=reportpage
     */
    private void dealWithReportPage(HttpServletRequest req, HttpServletResponse res) throws Exception {
        //The parameters.
        String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
        // Page index defaults to 0 when pn is absent; a non-numeric pn throws
        // NumberFormatException out of this handler.
        int pn = 0;
        String pnValue = WebUtils.getHTTPParameter(req, "pn");
        if (pnValue != null) {
            pn = Integer.parseInt(pnValue);
        }

        dealWithReportPageInner(req, res, sessionID, pn);
    }

    /*
     * private, for invoking programmatically
     */
    private void dealWithReportPageInner(HttpServletRequest req, HttpServletResponse res, String sessionID, int pn) {
        // A missing session has already had a timeout notice written by getDynamicReportPages, so
        // nothing else is written here.
        SessionIDInfor sessionIDInfor = getDynamicReportPages(sessionID, res);
        if (sessionIDInfor == null) {
        	return;
		}
        // The page writer is given the index that getIndexAndReportPage returns rather than pn, so
        // the page and the index shown with it come from the same lookup.
        IndexAndReportPage indexAndReportPage = sessionIDInfor.getIndexAndReportPage(pn);

        HTMLReportPageWriter htmlReportPageWriter = new HTMLReportPageWriter(req, res, indexAndReportPage.getReportPage(),
                sessionID, indexAndReportPage.getIndex(), sessionIDInfor.getDynamicReportPageSize(), sessionIDInfor, reportServerManager, false);
        htmlReportPageWriter.writePage();
        // Stamping the time after the page is written keeps this session from being evicted by
        // applySessionID while it is being paged.
        sessionIDInfor.setLastTime(System.currentTimeMillis());
    }

    /**
     * Deal with images, will be used in the html page.
     * op=image
     * parameters, sessionID, pn, imageIndex, format
     */
    private void dealWithImage(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String sessionID = WebUtils.getHTTPParameter(req, "sessionID");

        SessionIDInfor sessionIDInfor = getDynamicReportPages(sessionID, res);
        if (sessionIDInfor == null) {
        	return;
		}
        // Same 0 default and parse rule for pn as dealWithReportPage.
        int pn = 0;
        String pnValue = WebUtils.getHTTPParameter(req, "pn");
        if (pnValue != null) {
            pn = Integer.parseInt(pnValue);
        }

        IndexAndReportPage indexAndReportPage = sessionIDInfor.getIndexAndReportPage(pn);
        pn = indexAndReportPage.getIndex();//For more safe, directly use IndexAndReportPage.

        String format = WebUtils.getHTTPParameter(req, "format");
        if (format == null) {
            // Images default to PNG; only "png" and "gif", in any case, produce output.
            format = "png";
        }

        OutputStream output = res.getOutputStream();

        // -1 is passed through when imageIndex is absent; getBufferedImage alone decides what that
        // index returns.
        int imageIndex = -1;
        String imageIndexString = WebUtils.getHTTPParameter(req, "imageIndex");
        if (imageIndexString != null) {
            imageIndex = Integer.parseInt(imageIndexString);
        }
        BufferedImage image = sessionIDInfor.getBufferedImage(imageIndex);
        // Any other format writes no bytes, but the stream is still flushed and closed below.
        if (format.equalsIgnoreCase("png")) {
            res.setContentType("image/png");
            PNGImageIO.write(image, "png", output);
        } else if (format.equalsIgnoreCase("gif")) {
            res.setContentType("image/gif");
            GIFEncoder gifEncoder = new GIFEncoder(image, output);
            gifEncoder.encode();
        }

        output.flush();
        output.close();
    }

    /**
     * Deal with frontend resources, like .jss., .css, .png, .gif...
     * op=resource&resource=name
     * op=resource&resource=name_toolbaricon
     * Toolbar icons are written as PNG images.
     */
    private void dealWithResource(HttpServletRequest req, HttpServletResponse res) {
        boolean isTemplateFile = false;

        // The file extension picks the content type and whether the resource is a template; only
        // .js files and names matching no suffix are run through ReportUtils.dealWithTemplate,
        // every other match is copied as raw bytes.
        String resourceName = WebUtils.getHTTPParameter(req, "resource");
        
        String lowerName = resourceName.toLowerCase();
        if (lowerName.endsWith(".png")) {
            res.setContentType("image/png");
        } else if (lowerName.endsWith(".gif")) {
            res.setContentType("image/gif");
        } else if (lowerName.endsWith(".jpg")) {
            res.setContentType("image/jpeg");
        } else if (lowerName.endsWith(".js")) {
            isTemplateFile = true;
            res.setContentType("application/x-javascript");
        } else if (lowerName.endsWith(".css")) {
            res.setContentType("text/css");
        } else if (lowerName.endsWith(".xml")) {
            res.setContentType("text/xml");
        } else if (lowerName.endsWith(".swf")) {
            res.setContentType("application/x-shockwave-flash");
        } else if (lowerName.endsWith(".xls")) {
            res.setContentType("application/vnd.ms-excel");
        } else if (lowerName.endsWith("_toolbaricon")) {
            res.setContentType("image/png");
            
            String toolbarIconResource = resourceName.substring(0, resourceName.length() - "_toolbaricon".length());

            Image iconImage = getReportServerManager().getReportWebAttr().getToolbarIconImage(toolbarIconResource);
            // Waits for the AWT image to finish loading, because getWidth and getHeight return -1
            // while the size is still unknown.
            Utils.waitForImage(iconImage);
            
            int iWidth = iconImage.getWidth(null);
            int iHeight = iconImage.getHeight(null);
            // ARGB keeps any transparency of the icon when it is redrawn and encoded as PNG.
            BufferedImage bufImage = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_ARGB);

            Graphics2D g2d = bufImage.createGraphics();
            g2d.drawImage(iconImage, 0, 0, iWidth, iHeight, null);
            g2d.dispose();

            try {
                OutputStream output = res.getOutputStream();
                PNGImageIO.write(bufImage, "png", output);
                output.flush();
                output.close();
            } catch (Exception exp) {
                ExpManager.printStackTrace(exp);
                WebUtils.error(req, res, exp);
            }
            // The icon reply is complete, so the file lookup below is skipped.
            return;
        } else if (lowerName.endsWith(".exe")) {
            res.setContentType("application/x-msdownload");
        } else {
            isTemplateFile = true;
            res.setContentType("text/html");
        }

        try {
            // Backslashes are turned into slashes before the check, so a name such as "..\\x.css"
            // is refused just like "../x.css".
            if (hasParentSegment(Utils.replaceAllString(resourceName, "\\", "/"))) {
                WebUtils.error(req, res, "Not found resource: " + resourceName);
                return;
            }
            // Template resources are filled with values from the request's template hash and
            // written as text in the server encoding.
            if (isTemplateFile) {
                PrintWriter writer = WebUtils.createPrintWriter(res, reportServerManager.getBasicManager().getServerCharacterEncoding());
                Hashtable hash = WebUtils.createTemplateHash(req);
                ReportUtils.dealWithTemplate(resourceName, writer, hash);
                writer.close();
            } else {
                // A leading separator is added so the name joins the folder paths below correctly.
                // Example: "img/a.png" becomes "/img/a.png" where File.separator is a slash,
                // giving ".../WEB-INF/resources/img/a.png".
                if (!resourceName.startsWith("/") && !resourceName.startsWith("\\")) {
                    resourceName = new StringBuffer().append(File.separator).append(resourceName).toString();
                }
                InputStream resouceInputStream = Utils.createInputStream(resourceName, realRootPath + "WEB-INF/" + "resources" + resourceName);
                if (resouceInputStream == null) {
                    // When the lookup under WEB-INF/resources yields no stream, a Resources folder
                    // directly under the web root is tried.
                    resouceInputStream = Utils.createInputStream(resourceName, realRootPath + "Resources" + resourceName);
                }

                OutputStream output = res.getOutputStream();
                Utils.copyBinaryTo(resouceInputStream,output);
                output.close();
                resouceInputStream.close();
            }
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
            WebUtils.error(req, res, exp);
        }
    }

    private void dealWithPDFPrint(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Two modes: with isCheck=true the client asks whether a PDF export of its session may
        // start; otherwise an HTML object tag is returned that loads the session's PDF export.
        String isCheck = WebUtils.getHTTPParameter(req, "isCheck");
        //Server check the pdfprint
        if (isCheck != null && isCheck.equals("true")) {
            res.setContentType("text/html");
            PrintWriter writer = WebUtils.createPrintWriter(res, reportServerManager.getBasicManager().getServerCharacterEncoding());
            String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
            SessionIDInfor sessionIDInfor = getDynamicReportPages(sessionID, res);
            if (sessionIDInfor != null) {
                int sleepTimes = 0;
                // Waits while another PDF print of this session is in progress;
                // dealWithExportInner clears the flag when its PDF export of the session ends.
                while (sessionIDInfor.isCheckedPDFPrint()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException interruptedException) {
                    }
                    sleepTimes++;
                    // The loop breaks once sleepTimes reaches 301, so a flag that never clears
                    // gives up after roughly five minutes and answers error_2.
                    if (sleepTimes > 300) {
                        break;
                    }
                }
                if (sleepTimes > 300) {
                    writer.print("error_2");
                } else {
                    // Claiming the flag here lets a second check on the same session wait until
                    // the export started by this one has finished.
                    sessionIDInfor.setCheckedPDFPrint(true);
                    writer.print("ok");
                }
            } else {
                // error_1 means the session id was not found.
                writer.print("error_1");
            }
            writer.flush();
            writer.close();
        } else {//PDF print
            res.setContentType("text/html");
            Hashtable hash = WebUtils.createTemplateHash(req);
            String codebase = WebUtils.getHTTPParameter(req, "codebase");

            // codebase=true yields a full-size object whose codebase points at an installer served
            // by op=resource; without it the object is zero-sized. Both load the session through
            // op=export with format=pdf.
            if (codebase != null && codebase.equals("true")) {
                String objectObj = "<OBJECT ID='PDFReader' WIDTH='100%' HEIGHT='100%' CLASSID='CLSID:CA8A9780-280D-11CF-A24D-444553540000'";
                objectObj += " codebase=\"" + hash.get("ServletURL") + "?op=resource&resource=/AdobeReader.exe\">";
                // The session id is HTML-encoded before it is placed inside the attribute value.
                objectObj += "<param name='src' value='" + hash.get("ServletURL") + "?op=export&sessionID=" + Utils.htmlEncode(WebUtils.getHTTPParameter(req, "sessionID")) + "&format=pdf'></OBJECT>";

				PrintWriter writer = WebUtils.createPrintWriter(res, reportServerManager.getBasicManager().getServerCharacterEncoding());
                writer.print(objectObj);
                writer.flush();
                writer.close();
            } else {
                String objectObj = "<OBJECT ID='PDFReader' WIDTH='0' HEIGHT='0' CLASSID='CLSID:CA8A9780-280D-11CF-A24D-444553540000'>";
                objectObj += "<param name='src' value='" + hash.get("ServletURL") + "?op=export&sessionID=" + Utils.htmlEncode(WebUtils.getHTTPParameter(req, "sessionID")) + "&format=pdf'></OBJECT>";

				PrintWriter writer = WebUtils.createPrintWriter(res, reportServerManager.getBasicManager().getServerCharacterEncoding());
                writer.print(objectObj);
                writer.flush();
                writer.close();
            }
        }
    }

    /**
     * op=print&range=
     * range: all, current (with pageIndex), specify (with specify)
     */
    private void dealWithPrint(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
        SessionIDInfor sessionIDInfor = getDynamicReportPages(sessionID, res);
		if (sessionIDInfor == null) {
			return;
		}
		Iterator reportPageIterator = null;
        String range = WebUtils.getHTTPParameter(req, "range");
        // range is "all" for every cached page, "current" for one page, or "specify" for a list of
        // page numbers.
        if (range.equals("all")) {
            reportPageIterator = sessionIDInfor.toIterator();
        } else if (range.equals("current")) {
            // pageIndex is taken as a 0-based index and passed to getIndexAndReportPage unchanged.
            int pageIndex = Integer.parseInt(WebUtils.getHTTPParameter(req, "pageIndex"));
            List reportPageList = new ArrayList();
            reportPageList.add(sessionIDInfor.getIndexAndReportPage(pageIndex).getReportPage());
            reportPageIterator = reportPageList.iterator();
        } else if (range.equals("specify")) {
            String specifiedString = WebUtils.getHTTPParameter(req, "specify");
            List reportPageList = new ArrayList();

            //Sort the 1-based page numbers and drop duplicates.
            IntList intList = IntList.toIntListDecimal(specifiedString, ',');
            // Example: specify "3,1,3" sorts to 1,3,3, becomes 1,3 once the repeat is gone, and
            // prints the pages at indexes 0 and 2.
            intList.sort();
            intList.removeEqual();
            for (int i = 0; i < intList.size(); i++) {
                reportPageList.add(sessionIDInfor.getIndexAndReportPage(intList.get(i) - 1).getReportPage());
            }

            reportPageIterator = reportPageList.iterator();
        }

        res.setContentType("text/html");
        PrintWriter writer = WebUtils.createPrintWriter(res, reportServerManager.getBasicManager().getServerCharacterEncoding());
        writer.println("<html><head>");
        writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\">");
        writer.println("<link rel='stylesheet' href='" + WebUtils.createHttpFullURL(req) + "?op=resource&resource=/com/fr/web/core/reportPage.css' type='text/css'>");
        writer.println("<title>" + CellInter.getLocText("Server Print") + "</title>");

        writer.println("</head><body bgcolor='#FFFFFF'><center>");
        try {
            String tmpServerPrinter = WebUtils.getHTTPParameter(req, "serverPrinter");

            //The requested printer may be an alias. Read the config file again
            //and map the alias to the real printer name; an unknown name is dropped.
            File configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator + "ReportServerParameter.rxml");
            if (!configFile.exists()) {
                configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "../Resources" + File.separator + "ReportServerParameter.rxml");
            }

            // This local manager shadows the field; it is read fresh from the config file for each
            // print, so alias edits apply without restart while the shared manager stays
            // untouched.
            ReportServerManager reportServerManager = new ReportServerManager();
            reportServerManager.readXMLFile(configFile);

            ListMap printerAliasListMap = reportServerManager.getPrinterAliasListMap();
            // An alias is replaced by the name it maps to, a name that is itself one of the mapped
            // values is kept, and any other name becomes null. Example: with a1 mapped to
            // PrinterA, "a1" prints on PrinterA, "PrinterA" stays as it is and "X" falls back to
            // the default printer.
            if (printerAliasListMap.get(tmpServerPrinter) != null) {
                tmpServerPrinter = printerAliasListMap.get(tmpServerPrinter).toString();
            } else if (!printerAliasListMap.containsValue(tmpServerPrinter)) {
                tmpServerPrinter = null;
            }
            
            // A null or empty printer name passes null, leaving the choice of printer to
            // GraphHelper.print.
            if (tmpServerPrinter != null && tmpServerPrinter.length() > 0) {
                GraphHelper.print(reportPageIterator, false, tmpServerPrinter);
            } else {
                GraphHelper.print(reportPageIterator, false, null);
            }
            writer.println(CellInter.getLocText("Print") + " " + CellInter.getLocText("Successfully") + ".</center>");
        } catch (PrinterException exp) {
            writer.println(CellInter.getLocText("Print") + " " + CellInter.getLocText("Failed") + ".</center>");
        }
        writer.println("<br>");
        writer.println( "<form><center><input type='button' value='" + CellInter.getLocText("Close") + "'" + " onClick='window.close();'></form></center>");
        writer.println("</body></html>");
        writer.flush();
        writer.close();
    }

    private void dealWithExport(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String sessionID = WebUtils.getHTTPParameter(req, "sessionID");

        SessionIDInfor sessionIDInfor = getDynamicReportPages(sessionID, res);
		if (sessionIDInfor == null) {
			return;
		}
        Report report = sessionIDInfor.getReport();

        //Embedded report:true,false.
        boolean isEmbeded = false;
        String embedded = WebUtils.getHTTPParameter(req, "fr_embedded");
        if (embedded != null && embedded.equalsIgnoreCase("true")) {
            isEmbeded = true;
        }

        dealWithExportInner(req, res, report, WebUtils.getHTTPParameter(req, "format"), isEmbeded);
    }


    /**
     * help method for dealWithExport programmed invoking
     * format: pdf, excel, svg, csv, text
     */
    private void dealWithExportInner(HttpServletRequest req, HttpServletResponse res, Report report,
    								String format, boolean isEmbeded) throws Exception {
		// Resetting drops the text/html type and any buffered output so only the exported bytes
		// and the headers below are sent; the servlet API requires the response not yet to be
		// committed at this point.
		res.reset();
		
		Exporter exporter;

		// Formats are matched case-insensitively. Only PDF honours isEmbeded, by sending a
		// disposition that is not an attachment; Excel, SVG, CSV and Text are always sent as
		// attachments named report.*.
		if (format.equalsIgnoreCase("PDF")) {
			res.setContentType("application/pdf");
			res.setHeader("extension", "pdf");
			if (isEmbeded) {
				res.setHeader("Content-Disposition", "anyword; filename=report.pdf");
			} else {
				res.setHeader("Content-disposition", "attachment; filename=report.pdf");
			}
			exporter = new PDFExporter(res.getOutputStream());
		} else if (format.equalsIgnoreCase("Excel")) {
			res.setContentType("application/x-excel");
			res.setHeader("extension", "xls");
			res.setHeader("Content-disposition", "attachment; filename=report.xls");
			exporter = new ExcelExporter(res.getOutputStream());
		} else if (format.equalsIgnoreCase("SVG")) {
			res.setContentType("image/svg+xml");
			res.setHeader("extension", "svg");
			res.setHeader("Content-disposition", "attachment; filename=report.svg");
			exporter = new SVGExporter(res.getOutputStream());
		} else if (format.equalsIgnoreCase("CSV")) {
			res.setContentType("application/octet-stream");
			res.setHeader("extension", "csv");
			res.setHeader("Content-disposition", "attachment; filename=report.csv");
			exporter = new CSVExporter(res.getOutputStream());
		} else if (format.equalsIgnoreCase("Text")) {
			res.setContentType("application/octet-stream");
			res.setHeader("extension", "txt");
			res.setHeader("Content-disposition", "attachment; filename=report.txt");
			exporter = new TextExporter(res.getOutputStream());
		} else {
			WebUtils.error(req, res, "Cannot recognize the specifed export format:" + format);
			return;
		}

		// When the request names a session and the format is PDF, the session's cached pages are
		// exported instead of the report object, and the PDF check flag is cleared afterwards so a
		// waiting fr_pdfprint check can proceed.
		String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
		if (sessionID != null) {
			SessionIDInfor sessionIDInfor = (SessionIDInfor) sessionIDMap.get(sessionID);
			if (exporter instanceof PDFExporter) {
				try {
					((PDFExporter) exporter).exportReport(sessionIDInfor.toIterator());
				} catch (Exception exp) {
					ExpManager.printStackTrace(exp);
					WebUtils.error(req, res, exp);
				}
				sessionIDInfor.setCheckedPDFPrint(false);
				// Returning here keeps the PDF from being exported a second time by the generic
				// export below.
				return;
			}
		}

        try {
            // Covers every non-PDF format, and PDF when no session id was sent, as in a direct
            // op=reportlet&format= request.
            exporter.exportReport(report);
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
            WebUtils.error(req, res, exp);
        }
    }

    /**
     * FR Email, send the previewed report to others by email.
     * Parameters: sessionID, format, to, cc, bcc, from, subject, message
     */
    private void dealWithEmail(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String sessionID = WebUtils.getHTTPParameter(req, "sessionID");

        // The page head is written before the session lookup, so a missing session still produces
        // an HTML page containing the timeout notice.
        res.setContentType("text/html");
        PrintWriter writer = WebUtils.createPrintWriter(res, reportServerManager.getBasicManager().getServerCharacterEncoding());
        writer.println("<html><head>");
        writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\">");
        writer.println("<link rel='stylesheet' href='" + WebUtils.createHttpFullURL(req) + "?op=resource&resource=/com/fr/web/core/reportPage.css' type='text/css'>");
        writer.println("<title>" + CellInter.getLocText("Email") + "</title>");
        writer.println("</head><body>");

        SessionIDInfor sessionIDInfor = getDynamicReportPages(sessionID, res);
		if (sessionIDInfor == null) {
			return;
		}
        String reportletPath = sessionIDInfor.getReportletPath();
        // Only the file extension of the attachment is chosen here; the exporter itself is picked
        // from the same format further down.
        String ext = "";
        String format = WebUtils.getHTTPParameter(req, "format");
        if (format.equalsIgnoreCase("PDF")) {
            ext = "pdf";
        } else if (format.equalsIgnoreCase("Excel")) {
            ext = "xls";
        } else if (format.equalsIgnoreCase("SVG")) {
            ext = "svg";
        } else if (format.equalsIgnoreCase("HTML")) {
            ext = "zip";
        } else if (format.equalsIgnoreCase("CSV")) {
            ext = "csv";
        } else if (format.equalsIgnoreCase("Text")) {
            ext = "txt";
        }

        CacheManager cacheManager = reportServerManager.getCacheManager();

        // The attachment is written under a folder named from the current time inside the cache
        // directory. Example: reportlet "demo.cpt" with format PDF gives "_<millis>/demo.cpt.pdf"
        // under that directory.
        File attachFile = new File(cacheManager.getCacheDirectory(), "_" + System.currentTimeMillis()
                + File.separator + reportletPath + "." + ext);
        int i = 0;
        // On a name clash a new timestamp and a counter are tried until the path is free; the
        // first retry is "demo.cpt_0.pdf", then "_1" and so on.
        while (attachFile.exists()) {
            attachFile = new File(cacheManager.getCacheDirectory(), "_" + System.currentTimeMillis() +
                    File.separator + reportletPath + "_" + i + "." + ext);
            i++;
        }
        // Creates the timestamp folder and any folders that slashes inside the reportlet path add
        // below it.
        Utils.mkdirs(attachFile.getParentFile());

        FileOutputStream attachFileOutput = new FileOutputStream(attachFile);
        Exporter exporter = null;

        if (format.equalsIgnoreCase("PDF")) {
            exporter = new PDFExporter(attachFileOutput);
        } else if (format.equalsIgnoreCase("Excel")) {
            exporter = new ExcelExporter(attachFileOutput);
        } else if (format.equalsIgnoreCase("SVG")) {
            exporter = new SVGExporter(attachFileOutput);
        } else if (format.equalsIgnoreCase("CSV")) {
            exporter = new CSVExporter(attachFileOutput);
        } else if (format.equalsIgnoreCase("Text")) {
            exporter = new TextExporter(attachFileOutput);
        }

        try {
            if (exporter != null) {
                // As in dealWithExportInner, PDF uses the session's cached pages while the other
                // formats export the report object.
                if (exporter instanceof PDFExporter) {
                    ((PDFExporter) exporter).exportReport(sessionIDInfor.toIterator());
                } else {
                    exporter.exportReport(sessionIDInfor.getReport());
                }
            }
            
            // Deleted at exit in the reverse order, the file before its folder.
            attachFile.getParentFile().deleteOnExit();
            attachFile.deleteOnExit();
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
            writer.println("<form><input type=\"button\" value=\"Back\" onClick=\"history.back();\">");
            writer.println("<input type=\"button\" value=\"Close\" onClick=\"window.close();\"></form>");
            writer.println("<pre>");
            exp.printStackTrace(writer);
            writer.println("</pre>");
            writer.println("<br>");
            writer.println("</body></html>");
            writer.flush();
            writer.close();
            return;
        }

        try {
            ReportWebAttr reportWebAttr = reportServerManager.getReportWebAttr();
            // The SMTP host and credentials come from the server's web attributes, while
            // recipients, sender, subject and message come from the request.
            MailHelper.setSMTPHost(reportWebAttr.getMailHost(), reportWebAttr.getUser(), reportWebAttr.getPassword());
            MailHelper.send(WebUtils.getHTTPParameter(req, "to"), WebUtils.getHTTPParameter(req, "cc"),
                    WebUtils.getHTTPParameter(req, "bcc"), WebUtils.getHTTPParameter(req, "from"),
                    WebUtils.getHTTPParameter(req, "subject"), WebUtils.getHTTPParameter(req, "message"), attachFile);
            writer.println("Send successfully...<br>");

        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
            writer.println("<form><input type=\"button\" value=\"Back\" onClick=\"history.back();\">");
            writer.println("<input type=\"button\" value=\"Close\" onClick=\"window.close();\"></form>");
            writer.println("<p>");
            writer.println("<pre>");
            writer.println("Send failed...");
            exp.printStackTrace(writer);
            writer.println("</pre>");
            writer.println("</body></html>");
            writer.flush();
            writer.close();
            return;
        }

        writer.println("<form><input type=\"button\" value=\"Back\" onClick=\"history.back();\">");
        writer.println("<input type=\"button\" value=\"Close\" onClick=\"window.close();\"></form>");
        writer.println("</body></html>");
        writer.flush();
        writer.close();
    }

    /**
     * reportletPath can be reportlet class name such as TestReportlet
     * Also can be the file path like /test/testSub1.cpt
     */
    public static Reportlet initReportletFromPath(String realRootPath, String reportletPath,
                                                  HttpServletRequest req, HttpServletResponse res,
                                                  ServletConfig config, Map initedReportletMap) throws Exception {
        // The cache key is the path exactly as the request gave it, so "a.cpt" and "/a.cpt" are
        // cached as two separate entries.
        InitedReportlet initedReportlet = (InitedReportlet) initedReportletMap.get(reportletPath);

        File reportletFile;
        // A path with no slash or backslash that does not end in .cpt is treated as a class name;
        // dots become folder separators to find the .class file. Example: "com.x.Test" is looked
        // for as com/x/Test.class in WEB-INF/classes, then Reportlets, then WEB-INF/reportlets.
        if (reportletPath.indexOf("/") == -1 && reportletPath.indexOf("\\") == -1 &&
                !reportletPath.toLowerCase().endsWith(".cpt")) {
            String newReportletPath = Utils.replaceAllString(reportletPath, ".", "/");

            reportletFile = new File(realRootPath + "WEB-INF/classes/" + newReportletPath + ".class");
            if (!reportletFile.exists()) {
                reportletFile = new File(realRootPath + "Reportlets/" + newReportletPath + ".class");
            }
            if (!reportletFile.exists()) {
                reportletFile = new File(realRootPath + "WEB-INF/" + "reportlets" + "/" + newReportletPath + ".class");
            }
        } else {
            // Any other path is treated as a template: backslashes become slashes, a leading slash
            // is added, and paths with a ".." segment are refused before any file is looked up.
            String newReportletPath = Utils.replaceAllString(reportletPath, "\\", "/");
            if (!newReportletPath.startsWith("/")) {
                newReportletPath = "/" + newReportletPath;
            }
            if (hasParentSegment(newReportletPath)) {
                WebUtils.error(req, res, "Not found reportlet: " + reportletPath);
                return null;
            }

            // Templates are looked up under WEB-INF/reportlets first and then under a Reportlets
            // folder in the web root.
            reportletFile = new File(realRootPath + "WEB-INF/" + "reportlets" + newReportletPath);
            if (!reportletFile.exists()) {
                reportletFile = new File(realRootPath + "Reportlets" + newReportletPath);
            }
        }

        //Reportlet has been inited before.
        if (initedReportlet != null) {
            // A cached reportlet is reused when no file exists to compare with, as for classes
            // found on the class path or templates read from the servlet context, or when the
            // file's modification time is unchanged; otherwise it is loaded again.
            if (!reportletFile.exists()) {
				return initedReportlet.getReportlet();
			}

			if (reportletFile.lastModified() == initedReportlet.getLastModifiedTime()) {
				return initedReportlet.getReportlet();
			}
        }

        Reportlet reportlet = null;
        if (reportletFile.exists()) {
            if (reportletPath.indexOf("/") == -1 && reportletPath.indexOf("\\") == -1 &&
                    !reportletPath.toLowerCase().endsWith(".cpt")) {
                // The class is loaded through a loader over the three reportlet folders with this
                // class's loader as parent, initialised, and built with its no-argument
                // constructor; a failure is only printed and leaves reportlet null.
                URLClassLoader urlClassLoader = new URLClassLoader(new URL[]{
                        new File(realRootPath + "WEB-INF/classes").toURL(),
                        new File(realRootPath + "WEB-INF/" + "reportlets").toURL(),
                        new File(realRootPath + "Reportlets").toURL()},
                        ReportDispatcher.class.getClassLoader());
                try {
                    reportlet = (Reportlet) Class.forName(reportletPath, true, urlClassLoader).newInstance();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            } else {
                reportlet = new TemplateReportlet(reportletFile);
            }
        } else {
            // With no file on disk, a class name is resolved through
            // FRCoreContext.classForNameWithClasses; names ending in .fwb are excluded from that
            // branch and go to the servlet-context lookup instead.
            if (reportletPath.indexOf("/") == -1 && reportletPath.indexOf("\\") == -1 &&
                    !reportletPath.toLowerCase().endsWith(".cpt") && !reportletPath.toLowerCase().endsWith(".fwb")) {
                try {
                    reportlet = (Reportlet) FRCoreContext.classForNameWithClasses(reportletPath).newInstance();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            } else {//Load the template from the servlet context resources.
            	String newReportletPath = Utils.replaceAllString(reportletPath, "\\", "/");
                if (!newReportletPath.startsWith("/")) {
                    newReportletPath = "/" + newReportletPath;
                }

                // Reads the template from the web application's resources under
                // /WEB-INF/reportlets, which works even where the web root is not a plain folder.
                InputStream reportletInputStream = config.getServletContext().getResourceAsStream(
                        "/WEB-INF/reportlets" + newReportletPath);
                reportlet = new TemplateReportlet(reportletInputStream);
            }
        }

        // A ReportletException from init is reported to the client and null is returned, so
        // callers stop without caching the reportlet.
        ReportletConfig reportletConf = new ReportletConfigImpl(config);
        try {
            reportlet.init(reportletConf);
        } catch (ReportletException reportletException) {
            ExpManager.printStackTrace(reportletException);
            WebUtils.error(req, res, reportletException);
            return null;
        }

        // Stores the reportlet with its file's modification time, which is 0 when the file does
        // not exist; a later put for the same path replaces the older entry.
        initedReportletMap.put(reportletPath, new InitedReportlet(reportlet, reportletFile.lastModified()));

        return reportlet;
    }

    /**
     * Only a segment that is exactly ".." counts, so names like "a..b" pass. Example: "/x/../y"
     * splits into "", "x", "..", "y" and returns true.
     */
    private static boolean hasParentSegment(String path) {
        String[] segments = path.split("/");
        for (int i = 0; i < segments.length; i++) {
            if (segments[i].equals("..")) {
                return true;
            }
        }
        return false;
    }

    /**
     * op=edit, shows the edit page with toolbar link icons.
     */
    public void dealWithEditReport(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String reportletPath = WebUtils.getHTTPParameter(req, "reportlet", reportServerManager.getBasicManager().getBrowserCharacterEncoding());
        if (reportletPath == null) {
            WebUtils.error(req, res, "Not found reportlet: " + reportletPath);
            return;
        }
        res.setContentType("text/html");
        // The template hash is filled with the reportlet path, toolbar HTML, filtered parameters
        // and optional URLs, then merged into edit.html.
        Hashtable hash = WebUtils.createTemplateHash(req);
        hash.put("reportlet", reportletPath);

        //Toolbar.
        StringBuffer toolBarBuf = new StringBuffer();
        toolBarBuf.append("<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" height=\"22px\"  bgcolor=\"#EEEEEE\"><tr>");
        toolBarBuf.append("<td id=\"toolbarTD\" class=\"toolbar_link_text\" align=\"left\" width=\"100%");
        toolBarBuf.append("\" nowrap>");
        // Each icon is a link to a JavaScript function the edit page provides: save() for the
        // first four and save2() for the export icons.
        toolBarBuf.append(createToolbarIcon(req, "/com/fr/web/images/file/save.png", "save()"));
        toolBarBuf.append(createToolbarIcon(req, "/com/fr/design/images/m_file/saveAs.png", "save()"));
        toolBarBuf.append(createToolbarIcon(req, "/com/fr/design/images/m_file/pageSetup.png", "save()"));
        toolBarBuf.append(createToolbarIcon(req, "/com/fr/design/images/m_file/print.png", "save()"));
        toolBarBuf.append(createToolbarIcon(req, "/com/fr/design/images/m_file/pdf.png", "save2()"));
        toolBarBuf.append(createToolbarIcon(req, "/com/fr/design/images/m_file/excel.png", "save2()"));
        toolBarBuf.append(createToolbarIcon(req, "/com/fr/design/images/m_file/html.png", "save2()"));
        toolBarBuf.append("</td></tr></table>");

        hash.put("toolbar", toolBarBuf);

        String allParams = WebUtils.createSessionIDParameterString(req, reportServerManager.getBasicManager().getBrowserCharacterEncoding());

        // jspURL entries and empty pieces are dropped, each kept piece is prefixed with "&", and
        // the leading "&" is cut off. Example: "a=1&jspURL=x&b=2" becomes "&a=1&b=2" and then
        // "a=1&b=2".
        String[] array = allParams.split("&");
        allParams = "";
        for (int i = 0; i < array.length; i++) {
            if (!array[i].startsWith("jspURL") && array[i].length() != 0) {
                allParams += "&" + array[i];
            }
        }
        allParams = allParams.substring(1);
        hash.put("allParams", allParams);

        String jspURL = WebUtils.getHTTPParameter(req, "jspURL", reportServerManager.getBasicManager().getBrowserCharacterEncoding());
        // jspURL and back_url are put into the hash only when the request carries them, so the
        // template sees them as absent otherwise.
        if (jspURL != null) {
            hash.put("jspURL", jspURL);
        }

        String back_url = WebUtils.getHTTPParameter(req, "back_url", reportServerManager.getBasicManager().getBrowserCharacterEncoding());
        if (back_url != null) {
            hash.put("back_url", back_url);
        }

        PrintWriter writer = WebUtils.createPrintWriter(res, reportServerManager.getBasicManager().getServerCharacterEncoding());
        ReportUtils.dealWithTemplate("/com/fr/web/core/edit.html", writer, hash);
        writer.flush();
        writer.close();
    }

    /**
     * Builds one toolbar entry: a javascript: link calling the given function around a 16-pixel
     * icon whose URL is made from the servlet URL and the resource path, followed by a
     * non-breaking space.
     */
    private String createToolbarIcon(HttpServletRequest req, String iconPath, String method) {
        StringBuffer tBuf = new StringBuffer();

        tBuf.append("<a href=\"javascript:" + method + ";\">");

        tBuf.append("<img src=\"" + WebUtils.createResourceURL(WebUtils.createHttpFullURL(req), iconPath) +
                "\" align=\"absmiddle\" height=\"16\" border=\"0\">");
        tBuf.append("</a>&nbsp;");

        return tBuf.toString();
    }


    /**
     * op=grid, writes the executed report as a grid page.
     */
    public void dealWithGridReport(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String reportletPath = WebUtils.getHTTPParameter(req, "reportlet", reportServerManager.getBasicManager().getBrowserCharacterEncoding());
        if (reportletPath == null) {
            WebUtils.error(req, res, "Not found reportlet: " + reportletPath);
            return;
        }

        Reportlet reportlet = initReportletFromPath(realRootPath, reportletPath,
                req, res, config, initedReportletMap);
        if (reportlet == null) {
            return;
        }

        Report report;
        try {
            report = reportlet.createReport(WebUtils.createReportletRequest(req, reportServerManager.getBasicManager().getBrowserCharacterEncoding()));
            if (report == null) {
                throw new NullPointerException();
            }
        } catch (Exception exp) {
            WebUtils.error(req, res, exp);
            return;
        }

        res.setContentType("text/html");
        Hashtable hash = WebUtils.createTemplateHash(req);

        PrintWriter writer = WebUtils.createPrintWriter(res, reportServerManager.getBasicManager().getServerCharacterEncoding());
        // grid.html is written first; writeReport then writes the executed report and returns the
        // CSS it used.
        ReportUtils.dealWithTemplate("/com/fr/web/core/grid.html", writer, hash);
        StringBuffer styleBuf = GridHTMLReportWriter.writeReport(report.execute(), req, writer);
        writer.println("</body>");
        // The style block follows </body> because the styles are known only after the report body
        // has been written.
        writer.println("<style type=\"text/css\">");
        writer.println(styleBuf);
        writer.println("</style>");
        writer.println("</html>");
        writer.flush();
        writer.close();
    }

    /**
     * op=edit_getxml, writes the executed report as template xml by TemplateExporter.
     */
    public void dealWithEditGetContent(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String reportletPath = WebUtils.getHTTPParameter(req, "reportlet", reportServerManager.getBasicManager().getBrowserCharacterEncoding());
        if (reportletPath == null) {
            WebUtils.error(req, res, "Not found reportlet: " + reportletPath);
            return;
        }
        // The XML content type is set before the reportlet is loaded, so error replies written
        // below go out under that type too.
        res.setContentType("text/xml");

        Reportlet reportlet = initReportletFromPath(realRootPath, reportletPath,
                req, res, config, initedReportletMap);
        if (reportlet == null) {
            return;
        }

        Report report;
        try {
            report = reportlet.createReport(WebUtils.createReportletRequest(req, reportServerManager.getBasicManager().getBrowserCharacterEncoding()));
            if (report == null) {
                throw new NullPointerException();
            }
        } catch (Exception exp) {
            WebUtils.error(req, res, exp);
            return;
        }

        OutputStream output = res.getOutputStream();
        TemplateExporter templateExporter = new TemplateExporter(output);
        // Exports the executed report, not the template, as template XML for the edit page.
        templateExporter.exportReport(report.execute());
        output.close();
    }

    /**
     * Other edit_ ops: invokes the reportlet's
     * savecontent(HttpServletRequest, HttpServletResponse) method by reflection.
     */
    public void dealWithEditSaveContent(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String reportletPath = WebUtils.getHTTPParameter(req, "reportlet", reportServerManager.getBasicManager().getBrowserCharacterEncoding());
        if (reportletPath == null) {
            WebUtils.error(req, res, "Not found reportlet: " + reportletPath);
            return;
        }

        Reportlet reportlet = initReportletFromPath(realRootPath, reportletPath,
                req, res, config, initedReportletMap);
        if (reportlet == null) {
            return;
        }

        try {
            // Looks up a savecontent(HttpServletRequest, HttpServletResponse) method on the
            // reportlet's runtime class; the method writes its own reply.
            Method saveContentMethod = Utils.getDeclaredMethod(reportlet.getClass(), "savecontent",
                    new Class[]{HttpServletRequest.class, HttpServletResponse.class});
            saveContentMethod.invoke(reportlet, new Object[]{req, res});
        } catch (Exception exp) {
            // Any failure, including a missing savecontent method or an exception thrown inside
            // it, reports only the exception message.
            WebUtils.error(req, res, exp.getMessage());
        }
    }

    /**
     * Verify the SheetValueVerifier in a certain cpt report.
     */
    public void dealWithVerify(HttpServletRequest req, HttpServletResponse res) {
        //parameter: xml
        String xml = WebUtils.getHTTPParameter(req, "xml", reportServerManager.getBasicManager().getBrowserCharacterEncoding());

        // getBytes without a charset uses the platform default encoding, so the XML is re-encoded
        // that way before TemplateImporter parses it.
        ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes());
        TemplateImporter importer = new TemplateImporter(input);
        try {
            Report report;
            report = importer.generateReport();
            input.close();

            List valueVerifyResultList = new ArrayList();
            // A workbook is checked sheet by sheet and every failed verifier is collected into one
            // list; any other report is checked on its own, and null results add nothing.
            if (report instanceof WorkBook) {
                WorkBook workBook = (WorkBook) report;
                for (int r = 0; r < workBook.getReportCount(); r++) {
                    Report tmpReport = workBook.getReport(r);
                    ValueVerifier[] tmpValueVerifier = tmpReport.checkFailedValueVerifiers();
                    if (tmpValueVerifier != null) {
                        for (int v = 0; v < tmpValueVerifier.length; v++) {
                            valueVerifyResultList.add(tmpValueVerifier[v]);
                        }
                    }
                }
            } else {
                ValueVerifier[] tmpValueVerifier = report.checkFailedValueVerifiers();
                if (tmpValueVerifier != null) {
                    for (int v = 0; v < tmpValueVerifier.length; v++) {
                        valueVerifyResultList.add(tmpValueVerifier[v]);
                    }
                }
            }

            //report verify result.
            WorkSheet workSheet = new WorkSheet();

            ValueVerifierGroup valueVerifierGroup = new ValueVerifierGroup();
            for (int i = 0; i < valueVerifyResultList.size(); i++) {
                valueVerifierGroup.addValueVerifier((ValueVerifier) valueVerifyResultList.get(i));
            }
            workSheet.setValueVerifierGroup(valueVerifierGroup);

            res.setContentType("text/xml");
            OutputStream output = res.getOutputStream();
            TemplateExporter templateExporter = new TemplateExporter(output);
            templateExporter.exportReport(workSheet);
            output.close();
        } catch (Exception e) {
            // Errors are only printed to the server log, so the client may get an empty reply.
            e.printStackTrace();
        }
    }

    /**
     * Get the dynamic report pages with the given session id. 
     * If can't find it, then print a session timeout message to the frontend.
     */
    public SessionIDInfor getDynamicReportPages(String sessionID, HttpServletResponse res) {
        // Passing a null response looks the session up without writing anything, which lets
        // callers test for a session quietly.
        SessionIDInfor sessionIDInfor = (SessionIDInfor) sessionIDMap.get(sessionID);

        if (sessionIDInfor == null && res != null) {
            try {
                // The writer is closed after the notice, so callers must return without writing
                // more when they get null back.
                PrintWriter writer = WebUtils.createPrintWriter(res, reportServerManager.getBasicManager().getServerCharacterEncoding());
                writer.println("<center>" + CellInter.getLocText("Session timeout") + ".</center>");
                writer.flush();
                writer.close();
            } catch (IOException ioe) {
                ExpManager.printStackTrace(ioe);
            }
        }
        return sessionIDInfor;
    }


    /**
     * Used by dealWithResource for toolbar icons and by showParameterHTML for the server character
     * encoding.
     */
    public ReportServerManager getReportServerManager() {
        return reportServerManager;
    }

    /**
     * Show parameter html page
     */
    public static void showParameterHTML(HttpServletRequest req, HttpServletResponse res, ReportDispatcher reportDispatcher, Parameter[] parameters, String browserCharacterEncoding) {
        Hashtable hash = WebUtils.createTemplateHash(req);
        // The reportlet path comes from the request, or else from the named session; when neither
        // yields one, the timeout notice has already been written and nothing else is sent.
        String reportlet = WebUtils.getHTTPParameter(req, "reportlet", browserCharacterEncoding);
        if (reportlet == null) {
            String sessionID = WebUtils.getHTTPParameter(req, "sessionID", browserCharacterEncoding);
            SessionIDInfor sessionIDInfor = reportDispatcher.getDynamicReportPages(sessionID, res);
            if (sessionIDInfor == null) {
                return;
            }
            reportlet = sessionIDInfor.getReportletPath();
        }
        // The form posts back to the servlet with the reportlet path, so submitting it runs the
        // reportlet again with the entered values.
        hash.put("parameter.action", WebUtils.createHttpFullURL(req) + "?reportlet=" + reportlet);

        // One row per parameter with a text input named after it; the first row uses classes td1
        // and td2 and every later row td3 and td4. With no parameters, parameter.list is not set
        // at all.
        if (parameters != null && parameters.length > 0) {
            StringBuffer listBuf = new StringBuffer();

            for (int i = 0; i < parameters.length; i++) {
                Parameter parameter = parameters[i];

                listBuf.append("<tr><td ");
                if (i == 0) {
                    listBuf.append("class=\"td1\"");
                } else {
                    listBuf.append("class=\"td3\"");
                }
                listBuf.append("><b>");
                listBuf.append(parameter.getName());
                listBuf.append("</b></td><td ");
                if (i == 0) {
                    listBuf.append("class=\"td2\"");
                } else {
                    listBuf.append("class=\"td4\"");
                }
                listBuf.append(">");
                listBuf.append("&nbsp;<input type=\"text\" name=\"" + parameter.getName() + "\" size=\"36\">");
                listBuf.append("</td></tr>");
            }
            hash.put("parameter.list", listBuf.toString());
        }

        try {
            res.setContentType("text/html");
            PrintWriter writer = WebUtils.createPrintWriter(res, reportDispatcher.getReportServerManager().getBasicManager().getServerCharacterEncoding());
            // The filled hash is merged into parameters.html; only an IOException is caught here
            // and logged.
            ReportUtils.dealWithTemplate("/com/fr/web/core/parameters.html", writer, hash);
            writer.flush();
            writer.close();
        } catch (IOException ioe) {
            ExpManager.printStackTrace(ioe);
        }
    }
}
