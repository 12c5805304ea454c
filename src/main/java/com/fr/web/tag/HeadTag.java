/*
 * Writes the script tags the page head needs for the report bound to id, and writes nothing when
 * no ReportInfo exists. In edit mode it loads six editor scripts and defines generateJWorkBook.
 * That function creates a JWorkBook on the jWorkBook div and opens the report XML, with the
 * reportlet path and parameters in the query string. Any other body type loads only reportPage.js.
 * Script URLs use the FR servlet path when TagUtils provides one.
 */
package com.fr.web.tag;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * 头部引入相应文件
 * 
 */
public class HeadTag extends SimpleTagSupport {
	private String id;

	public void setId(String reportID) {
		this.id = reportID;
	}

	public void doTag() {
		PageContext context = (PageContext) getJspContext();
		ServletRequest req = context.getRequest();
		StringBuffer serverURIBuf = new StringBuffer();
		serverURIBuf.append(req.getScheme());
		serverURIBuf.append("://");
		serverURIBuf.append(req.getServerName());
		serverURIBuf.append(":");
		serverURIBuf.append(req.getServerPort());
		String serverURL = serverURIBuf.toString();
		String servletURL = TagUtils.getFRServletPath(context);
		if (servletURL == null) {
			servletURL = serverURL;
		}
		ReportInfo reportInfo = TagUtils.getReportInfo(context, id);

		if (reportInfo != null) {
			PrintWriter writer = new PrintWriter(context.getOut());
			String bodyType = reportInfo.getBodyType();
			if (TagUtils.edit.equalsIgnoreCase(bodyType)) {
				try {
					writer.println(new StringBuffer().append("<script src=").append(servletURL).append("?op=resource&resource=/com/fr/web/core/ajax.js></script>").toString());
					writer.println(new StringBuffer().append("<script src=").append(servletURL).append("?op=resource&resource=/com/fr/web/cell/util.js></script>").toString());
					writer.println(new StringBuffer().append("<script src=").append(servletURL).append("?op=resource&resource=/com/fr/web/cell/report.js></script>").toString());
					writer.println(new StringBuffer().append("<script src=").append(servletURL).append("?op=resource&resource=/com/fr/web/cell/cell.js></script>").toString());
					writer.println(new StringBuffer().append("<script src=").append(servletURL).append("?op=resource&resource=/com/fr/web/cell/actions.js></script>").toString());
					writer.println(new StringBuffer().append("<script src=").append(servletURL).append("?op=resource&resource=/com/fr/web/cell/core.js></script>").toString());
					// jWorkBook and servletURL are page-level script variables, so
					// generateJWorkBook and the loaded scripts can share them.
					writer.println("<script>var jWorkBook;");
					writer.println(new StringBuffer().append(" var servletURL=\"").append(servletURL).append("\";").toString());
					StringBuffer paramStr = new StringBuffer();
					paramStr.append("&reportlet=").append(escapeScriptString(reportInfo.getReportPath()));
					Map parameterMap = reportInfo.getParameterMap();
					// Parameters are appended in the map's iteration order, each as "&key=value".
					if (parameterMap != null) {
						Iterator keys = parameterMap.keySet().iterator();
						while (keys.hasNext()) {
							Object key = keys.next();
							Object value = parameterMap.get(key);
							paramStr.append("&").append(escapeScriptString(key)).append("=").append(escapeScriptString(value));
						}
					}
					writer.println("function generateJWorkBook(){");
					writer.println("jWorkBook=new JWorkBook(\"jWorkBook\");");
					// The resulting call is
					// openReport("<servlet>?op=edit_getxml&reportlet=...&k=v...").
					writer.println(new StringBuffer().append("openReport(\"").append(servletURL).append("?op=edit_getxml").append(paramStr).append("\");}").toString());
					writer.println("</script>");

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				try {

					writer.println(new StringBuffer().append("<script src=").append(servletURL).append("?op=resource&resource=/com/fr/web/core/reportPage.js></script>").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			writer.flush();
		}

	}

	private static String escapeScriptString(Object obj) {
		String s = String.valueOf(obj);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&' || c == '/' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
