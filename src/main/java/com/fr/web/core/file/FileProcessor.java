package com.fr.web.core.file;

import com.fr.base.core.BaseXMLUtils;
import com.fr.util.Utils;
import com.fr.web.core.WebUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The file operations the designer does on the server's templates, path relative to the web
 * root and inside WEB-INF/reportlets:
 * op=fr_file_list&path=   writes the folder's entries as &lt;FileList&gt;&lt;File name= isDirectory=/&gt;...
 * op=fr_file_open&path=   writes the file
 * op=fr_file_save&path=   writes the request body into the file
 */
public class FileProcessor {

	public FileProcessor() {
	}

	public void dealWithRequest(HttpServletRequest req, HttpServletResponse res, String realRootPath) throws Exception {
		String op = WebUtils.getHTTPParameter(req, "op").toLowerCase();
		String path = WebUtils.getHTTPParameter(req, "path");
		if (path == null) {
			WebUtils.error(req, res, "Not found path.");
			return;
		}

		// Only the templates folder, where the designer browses, is served: a path that leaves it
		// (through "..", or to web.xml or a page) is refused.
		File reportletsDirectory = new File(realRootPath, "WEB-INF/reportlets").getCanonicalFile();
		// Canonical paths resolve ".." and links before the comparison. The separator suffix keeps
		// a sibling such as "reportlets2" from passing as inside.
		File file = new File(realRootPath, path).getCanonicalFile();
		if (!file.equals(reportletsDirectory) && !file.getPath().startsWith(reportletsDirectory.getPath() + File.separator)) {
			WebUtils.error(req, res, "Not found path: " + path);
			return;
		}

		if (op.equals("fr_file_list")) {
			res.setContentType("text/xml");
			PrintWriter writer = WebUtils.createPrintWriter(res, "UTF-8");
			writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			writer.println("<FileList>");
			// listFiles gives null for a plain file or an unreadable folder, which writes an empty
			// FileList.
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				writer.println("<File name=\"" + BaseXMLUtils.xmlAttrEncode(files[i].getName()) + "\" isDirectory=\""
						+ files[i].isDirectory() + "\" />");
			}
			writer.println("</FileList>");
			writer.flush();
			writer.close();
		} else if (op.equals("fr_file_open")) {
			if (!file.isFile()) {
				WebUtils.error(req, res, "Not found file: " + path);
				return;
			}
			// Sent as text/xml whatever the file is; the bytes are copied unchanged.
			res.setContentType("text/xml");
			Utils.copyBinaryTo(file, res.getOutputStream());
		} else if (op.equals("fr_file_save")) {
			// Missing parent folders are made, so a save can create a new folder inside
			// reportlets.
			Utils.mkdirs(file.getParentFile());
			// An existing file is overwritten with the request body.
			Utils.copyBinaryTo(req.getInputStream(), new FileOutputStream(file));
			res.setContentType("text/html");
			PrintWriter writer = WebUtils.createPrintWriter(res, "UTF-8");
			writer.print("ok");
			writer.flush();
			writer.close();
		} else {
			WebUtils.error(req, res, "Cannot recognize the file operation: " + op);
		}
	}
}
