/*
 * Renders one toolbar control for the report bound to id, as an anchor, label, button or span,
 * with the caption as its text. Like BodyTag, it resolves id to a session ID and then to a
 * SessionIDInfor, and writes nothing if either is missing or if no ReportInfo exists.
 * getTagAttribute assembles the attribute string, and getAction turns the action name into a
 * javascript: snippet built from the current page index and session ID. A widget name that matches
 * none of the known ones falls back to an anchor.
 */
package com.fr.web.tag;

import com.fr.base.core.ComparatorUtils;
import com.fr.report.Report;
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
 * 工具栏按钮
 * 
 *
 */
public class ButtonTag extends SimpleTagSupport {

	/**
	 * Action names accepted by setAction, compared ignoring case in getAction. Any other action
	 * yields an empty action, so no href or generated onclick is written.
	 */
	public static String FIRST = "first";
	public static String PREVIOUS = "previous";
	public static String NEXT = "next";
	public static String LAST = "last";
	public static String RELOAD = "reload";
	/**
	 * PDFPRINT and PDF currently build the same PDF export URL.
	 */
	public static String PDFPRINT = "print_pdf";
	public static String SERVERPRINT = "print_server";
	public static String PDF = "pdf";
	public static String EXCEL = "excel";
	public static String EXPORT = "export";
	public static String MAIL = "mail";

	private String id;
	private String action;
	/**
	 * With no widget attribute the control is an anchor, so the generated action lands in href
	 * rather than onclick.
	 */
	private String widget = "anchor";

	private String caption;
	private String cssclass;
	private String style;

	/**
	 * Event handler attributes. Each non-null one is written under its own name, after the
	 * generated action.
	 */
	private String onclick;
	private String ondbclick;
	private String onmouseover;
	private String onmouseout;
	private String onmousedown;
	private String onmouseup;
	private String onmousemove;
	private String onkeydown;
	private String onkeypress;
	private String onkeyup;

	public void doTag() throws JspException {
		PageContext context = (PageContext) getJspContext();
		PrintWriter writer = new PrintWriter(context.getOut());
		Map rsMap = TagUtils.getReportIdSessionMap(context);
		String sessionID = (String) rsMap.get(id);
		if (sessionID == null) {
			return;
		}
		Map sessionIDMap = TagUtils.getSessionIDMap(context);
		SessionIDInfor sessionIDInfor = (SessionIDInfor) sessionIDMap.get(sessionID);
		if (sessionIDInfor == null) {
			return;
		}
		ReportInfo reportInfo = TagUtils.getReportInfo(context, id);
		if (reportInfo == null) {
			return;
		}
		String body = reportInfo.getBodyType();
		if (ComparatorUtils.equals(body.toUpperCase(), TagUtils.edit)) {
			return;
		}

		// Widget names are compared ignoring case. Every branch wraps the same attribute string
		// and caption in a different element.
		if ("anchor".equalsIgnoreCase(widget)) {
			writer.print(new StringBuffer().append("<a").append(getTagAttribute()).append(">").append(caption).append("</a>").toString());
		} else if ("label".equalsIgnoreCase(widget)) {
			writer.print(new StringBuffer().append("<label").append(getTagAttribute()).append(">").append(caption).append("</label>").toString());
		} else if ("button".equalsIgnoreCase(widget)) {
			writer.print(new StringBuffer().append("<button").append(getTagAttribute()).append(">").append(caption).append("</button>").toString());
		} else if ("span".equalsIgnoreCase(widget)) {
			writer.print(new StringBuffer().append("<span").append(getTagAttribute()).append(">").append(caption).append("</span>").toString());
		} else {
			writer.print(new StringBuffer().append("<a").append(getTagAttribute()).append(">").append(caption).append("</a>").toString());
		}
		writer.flush();
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAction(String actionType) {
		action = actionType;
	}

	public void setWidget(String widgetType) {
		this.widget = widgetType;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * The tag attribute is named class, which Java reserves as a keyword, so the value is kept in
	 * cssclass.
	 */
	public void setClass(String cssclass) {
		this.cssclass = cssclass;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setOndbclick(String ondbclick) {
		this.ondbclick = ondbclick;
	}

	public void setOnmousedown(String onmousedown) {
		this.onmousedown = onmousedown;
	}

	public void setOnmouseout(String onmouseout) {
		this.onmouseout = onmouseout;
	}

	public void setOnmouseover(String onmouseover) {
		this.onmouseover = onmouseover;
	}

	public void setOnmouseup(String onmouseup) {
		this.onmouseup = onmouseup;
	}

	public void setOnmousemove(String onmousemove) {
		this.onmousemove = onmousemove;
	}

	public void setOnkeydown(String onkeydown) {
		this.onkeydown = onkeydown;
	}

	public void setOnkeypress(String onkeypress) {
		this.onkeypress = onkeypress;
	}

	public void setOnkeyup(String onkeyup) {
		this.onkeyup = onkeyup;
	}

	/**
	 * Returns a string in which each attribute starts with a space, ready to append right after
	 * the element name. The order is class, style, the generated action, then the event handlers.
	 */
	private String getTagAttribute() {
		// 获取tld文件中配置的属性值, 这些作为button的属性
		StringBuffer sb = new StringBuffer();
		if (cssclass != null) {
			sb.append(" class=\"").append(cssclass).append("\"");
		}
		if (style != null) {
			sb.append(" style=\"").append(style).append("\"");
		}
		String onclickAction = getAction();
		// On an anchor the action becomes href (it already starts with "javascript:" where
		// generated). On every other widget it becomes onclick.
		if (onclickAction.length() > 0) {
			if ("anchor".equalsIgnoreCase(widget)) {
				sb.append(" href=\"").append(onclickAction).append("\"");
			} else {
				sb.append(" onclick=\"").append(onclickAction).append("\"");
			}
		}
		if (onclick != null) {
			sb.append(" onclick=\"").append(onclick).append("\"");
		}
		if (ondbclick != null) {
			sb.append(" ondbclick=\"").append(ondbclick).append("\"");
		}
		if (onmouseover != null) {
			sb.append(" onmouseover=\"").append(onmouseover).append("\"");
		}
		if (onmouseout != null) {
			sb.append(" onmouseout=\"").append(onmouseout).append("\"");
		}
		if (onmousedown != null) {
			sb.append(" onmousedown=\"").append(onmousedown).append("\"");
		}
		if (onmouseup != null) {
			sb.append(" onmouseup=\"").append(onmouseup).append("\"");
		}
		if (onmousemove != null) {
			sb.append(" onmousemove=\"").append(onmousemove).append("\"");
		}
		if (onkeydown != null) {
			sb.append(" onkeydown=\"").append(onkeydown).append("\"");
		}
		if (onkeypress != null) {
			sb.append(" onkeypress=\"").append(onkeypress).append("\"");
		}
		if (onkeyup != null) {
			sb.append(" onkeyup=\"").append(onkeyup).append("\"");
		}
		return sb.toString();
	}

	/**
	 * Reads ReportInfo directly from the page-scope attribute named id. Returns an empty string
	 * when ReportInfo, session ID or SessionIDInfor is missing, when the action is unknown, or
	 * when previous or next has no page to move to.
	 */
	private String getAction() {

		StringBuffer sb = new StringBuffer();
		PageContext context = (PageContext) getJspContext();

		ReportInfo reportInfo = (ReportInfo) context.getAttribute(id);
		if (reportInfo == null) {
			return "";
		}
		int pageNumber = reportInfo.getPageNumber();
		Map rsMap = TagUtils.getReportIdSessionMap(context);
		String sessionID = (String) rsMap.get(id);
		if (sessionID == null) {
			return sb.toString();
		}
		Map sessionIDMap = TagUtils.getSessionIDMap(context);
		SessionIDInfor sessionIDInfor = (SessionIDInfor) sessionIDMap.get(sessionID);
		if (sessionIDInfor == null) {
			return sb.toString();
		}
		// Replaces the requested number with the index the session actually resolves it to, and
		// previous and next step from that index. For example, index 3 gives showPage(2) only if
		// hasPreviousReportPage(3) is true.
		IndexAndReportPage indexAndReportPage = sessionIDInfor.getIndexAndReportPage(pageNumber);
		pageNumber = indexAndReportPage.getIndex();
		Report report = sessionIDInfor.getReport();
		ReportServerManager reportServerManager = TagUtils.getReportServerManager(context);
		String servletURL = TagUtils.getFRServletPath(context);
		if (FIRST.equalsIgnoreCase(action)) {
			// First page is index 0, which matches the default pn of 0 used by InitTag.
			sb.append("javascript:window.location=showPage(").append(0).append(");");

		} else if (PREVIOUS.equalsIgnoreCase(action)) {

			if (sessionIDInfor.hasPreviousReportPage(pageNumber)) {
				sb.append("javascript:window.location=showPage(").append((pageNumber - 1)).append(");");
			}
		} else if (NEXT.equalsIgnoreCase(action)) {

			if (sessionIDInfor.hasNextReportPage(pageNumber)) {
				sb.append("javascript:window.location=showPage(").append((pageNumber + 1)).append(");");
			}
		} else if (LAST.equalsIgnoreCase(action)) {

			// Last passes Integer.MAX_VALUE rather than a computed last index, so no page count is
			// needed here.
			sb.append("javascript:window.location=showPage(").append(Integer.MAX_VALUE).append(");");
		} else if (RELOAD.equalsIgnoreCase(action)) {
			// Reload calls showPage with no argument.
			sb.append("javascript:window.location=showPage();");

		} else if (PDFPRINT.equalsIgnoreCase(action)) {
			// Builds an export URL on the FR servlet path with op=export, this session ID and the
			// format. Only the PDF forms add fr_embedded=true.
			sb.append("javascript:window.location='").append(servletURL).append("?op=export&sessionID=").append(sessionID).append(
					"&format=pdf&fr_embedded=true'");
		} else if (SERVERPRINT.equalsIgnoreCase(action)) {
			// The server print markup comes from HTMLWriterUtils and receives the resolved page
			// index. Mail, below, gets only the report, the manager and the session ID.
			sb.append(HTMLWriterUtils.createServerPrintAction(report, reportServerManager, sessionID, pageNumber));
		} else if (PDF.equalsIgnoreCase(action)) {
			sb.append("javascript:window.location='").append(servletURL).append("?op=export&sessionID=").append(sessionID).append("&format=pdf&fr_embedded=true'");

		} else if (EXCEL.equalsIgnoreCase(action)) {
			sb.append("javascript:window.location='").append(servletURL).append("?op=export&sessionID=").append(sessionID).append("&format=excel'");

		} else if (EXPORT.equalsIgnoreCase(action)) {
			// Hands the session ID to a client-side exportReport function, which must be defined
			// on the page.
			sb.append("javascript:exportReport('").append(sessionID).append("');");
		} else if (MAIL.equalsIgnoreCase(action)) {
			sb.append(HTMLWriterUtils.createMailAction(report, reportServerManager, sessionID));
		}

		return sb.toString();
	}
}
