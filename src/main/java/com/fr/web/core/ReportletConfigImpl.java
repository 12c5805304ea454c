package com.fr.web.core;

import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.web.ReportletConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletConfig;

/**
 * ReportletConfig over a servlet configuration. Without one (a reportlet run outside the server),
 * resources are read as files under the web root that FRCoreContext knows.
 */
public class ReportletConfigImpl extends ReportletConfig {

	private ServletConfig servletConfig;

	public ReportletConfigImpl(ServletConfig servletConfig) {
		this.servletConfig = servletConfig;
	}

	public InputStream getResourceAsStream(String path) {
		if (servletConfig != null) {
			// The servlet context gives null when there is no such resource, as the fallback below
			// does.
			return servletConfig.getServletContext().getResourceAsStream(path);
		}

		// The real path ends with "WEB-INF/", so the web root is its parent.
		String realPath = FRCoreContext.getFRCoreContext().getRealPath();
		if (realPath == null) {
			return null;
		}
		// A path starting with "/" still lands under the web root, since File joins it to the
		// parent.
		File file = new File(new File(realPath).getParentFile(), path);
		// Folders and missing files give null.
		if (!file.isFile()) {
			return null;
		}
		try {
			return new FileInputStream(file);
		} catch (IOException ioe) {
			ExpManager.printStackTrace(ioe);
			return null;
		}
	}
}
