/*
 * Servlet whose init builds or reuses shared state stored as servlet-context attributes: a session
 * ID map, a map of initialised reportlets and a ReportServerManager. It resolves the web root path
 * and creates a ReportDispatcher from these. It also chooses a cache directory and publishes it,
 * along with the root path, through FRCoreContext. GET and POST both go to the dispatcher;
 * failures are logged and turned into an error response by WebUtils.
 */
package com.fr.web;

import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.util.Utils;
import com.fr.web.config.BasicManager;
import com.fr.web.config.ReportServerManager;
import com.fr.web.core.ReportDispatcher;
import com.fr.web.core.WebUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportServlet extends HttpServlet {

	private ReportDispatcher reportDispatcher;

	public void init(ServletConfig config) throws ServletException {

		super.init(config);

		// Reusing an existing attribute lets servlets in the same context share one map; only the
		// first init creates it.
		Map sessionIDMap = (Map) getServletContext().getAttribute("fr_sessionIDMap");

		if (sessionIDMap == null) {
			sessionIDMap = new HashMap();
			getServletContext().setAttribute("fr_sessionIDMap", sessionIDMap);
		}

		Map initedReportletMap = (Map) getServletContext().getAttribute("fr_initedReportletMap");

		if (initedReportletMap == null) {
			initedReportletMap = new HashMap();
			getServletContext().setAttribute("fr_initedReportletMap", initedReportletMap);
		}

		// When getRealPath gives null, report.home is read from the servlet init parameters and
		// then from the context init parameters; if neither is set, the endsWith check below
		// throws NullPointerException.
		String realRootPath = config.getServletContext().getRealPath("/");

		if (realRootPath == null) {

			realRootPath = config.getInitParameter("report.home");

			if (realRootPath == null)
				realRootPath = config.getServletContext().getInitParameter("report.home");

		}

		// A trailing separator is ensured so that "WEB-INF/" and ".caches" can be appended
		// directly.
		if (!realRootPath.endsWith("/") && !realRootPath.endsWith("\\"))
			realRootPath = realRootPath + File.separator;

		ReportServerManager reportServerManager = (ReportServerManager) getServletContext().getAttribute("fr_reportServerManager");

		if (reportServerManager == null) {
			reportServerManager = ReportServerManager.getReportServerManager(realRootPath + "WEB-INF/");
			getServletContext().setAttribute("fr_reportServerManager", reportServerManager);
		}

		reportDispatcher = new ReportDispatcher(config, realRootPath, sessionIDMap, initedReportletMap, reportServerManager);

		File cacheDir = reportDispatcher.getReportServerManager().getCacheManager().getCacheDirectory();

		// When the configured cache directory does not exist, a ".caches" directory under the root
		// is used and created.
		if (!cacheDir.exists()) {
			cacheDir = new File(realRootPath + ".caches");
			Utils.mkdirs(cacheDir);
		}

		FRCoreContext.getFRCoreContext().setCacheDirectory(cacheDir);
		FRCoreContext.getFRCoreContext().setRealPath(realRootPath);

		String imageIODir = System.getProperty("java.io.tmpdir");

		if (imageIODir == null || !new File(imageIODir).exists()) {
			System.getProperty("java.io.tmpdir", cacheDir.getPath());
		}

		// Stores this servlet in the context under its class name so that other code can look it
		// up.
		getServletContext().setAttribute(this.getClass().getName(), this);

	}

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {

		try {
			// Dispatch exceptions do not propagate; they are logged and written as an error
			// response, and the charset check below still runs.
			reportDispatcher.dealWithRequest(req, res);
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
			WebUtils.error(req, res, exp);
		}

		String charset_text = req.getParameter("charset_text");
		if (charset_text != null){
            ReportServerManager reportServerManager = (ReportServerManager) this.reportDispatcher
					.getReportServerManager();
			BasicManager basicManager = reportServerManager.getBasicManager();
			basicManager.getBrowserCharacterEncoding();
			System.out.println("charset_text=" + charset_text);
		}
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

		// POST is handled exactly like GET.
		this.doGet(req, res);

	}

}
