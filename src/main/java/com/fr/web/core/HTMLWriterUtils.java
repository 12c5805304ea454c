/*
 * Builds the HTML fragments of a web report viewer: a toolbar of navigation, export, print and
 * email links, and a page whose header, footer, cells and floating elements become absolutely
 * positioned divs. writeToolBar picks a ReportWebAttr and assembles each button from
 * createToolbarIconTextString, createServerPrintAction and createMailAction. writePage computes
 * the header, content and footer rectangles and hands them to writeHF and writeContent. Anything
 * that cannot be written as text is painted into a BufferedImage and stored through
 * SessionIDInfor.addBufferedImage. The returned index goes into an op=image URL together with
 * sessionID and pn, so the session must keep those images until the browser fetches them. Cell
 * text passes through htmlEncode, and attribute values pass through encodeAttribute.
 */
package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.util.ListMap;
import com.fr.cell.locale.CellInter;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportWebAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ToolbarIconNameImage;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.FloatPaintElement;
import com.fr.report.core.paint.PaintElement;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.core.paint.TextSeparatorPainter;
import com.fr.report.form.ButtonFormObject;
import com.fr.report.form.FormObject;
import com.fr.report.form.TextFormObject;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.io.core.IOHelper;
import com.fr.report.painter.ImagePainter;
import com.fr.util.Utils;
import com.fr.web.config.ReportServerManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class HTMLWriterUtils {

	/**
	 * Returns one div holding a single-row table, with the buttons separated by two &nbsp; each.
	 * Every button is the icon and text from createToolbarIconTextString, wrapped in an anchor
	 * only when its action applies. isTag selects the navigation style:
	 * window.location=showPage(n) when true, showReportPage('sessionID', n) when false.
	 */
	public static StringBuffer writeToolBar(String httpURL, ReportPage reportPage,
			SessionIDInfor sessionIDInfor, ReportServerManager reportServerManager,
			int pageNumber, String sessionID, boolean isTag, String userAgent) {
		Report report = sessionIDInfor.getReport();

		ReportWebAttr reportWebAttr = report.getReportWebAttr();
		// The report's own attributes are used only when present and marked as specifying a
		// toolbar; otherwise the server-wide ones apply. Every later step dereferences
		// reportWebAttr without a further check.
		if (reportWebAttr == null || !reportWebAttr.isSpecifiedToolbar()) {
			reportWebAttr = reportServerManager.getReportWebAttr();
		}

		StringBuffer toolBarBuf = new StringBuffer();
		toolBarBuf.append("<div>");

		toolBarBuf.append("<table width=\"100%\" bgcolor=\"#");
		toolBarBuf.append(Utils.javaColorToHTMLColor(reportWebAttr
				.getBackground()));
		toolBarBuf.append("\" height=\"24px\"><tr>");
		// The cell width is the page width from reportPage, written as the bare number getWidth
		// returns.
		toolBarBuf
				.append("<td id=\"toolbarTD\" class=\"toolbar_link_text\" align=\"left\" width=\"")
				.append(reportPage.getWidth()).append("\" nowrap>");
		toolBarBuf.append("&nbsp;&nbsp;");

		// 第一页
		boolean isFirstReportPage = pageNumber <= 0;
		// Page numbers are zero-based here, so on page 0 (or below) the First button is written
		// without an anchor and does nothing. On page 3, for example, it links to
		// showReportPage('id',0).
		if (!isFirstReportPage) {
			if (isTag) {
				toolBarBuf.append("<a href=\"javascript:window.location=showPage(").append(
						0).append(");\">");

			} else {
				toolBarBuf.append("<a href=\"javascript:showReportPage('");
				toolBarBuf.append(sessionID);
				toolBarBuf.append("',");
				toolBarBuf.append(0);
				toolBarBuf.append(");\">");
			}
		}
		toolBarBuf
				.append(createToolbarIconTextString(
						reportWebAttr,
						httpURL,
						reportWebAttr.getFirstIconObject(),
						CellInter
								.getLocText("ReportServerP-First")));
		// The closing tag repeats the exact test that opened the anchor, so the markup stays
		// balanced when the link is suppressed.
		if (!isFirstReportPage) {
			toolBarBuf.append("</a>");
		}
		toolBarBuf.append("&nbsp;&nbsp;");

		// 上一页
		boolean hasPreviousReportPage = sessionIDInfor.hasPreviousReportPage(pageNumber);
		// Whether a previous page exists is decided by SessionIDInfor, not by pageNumber alone. On
		// page 5 the link targets page 4.
		if (hasPreviousReportPage) {
			if (isTag) {
				toolBarBuf.append("<a href=\"javascript:window.location=showPage(").append(pageNumber - 1).append(");\">");

			} else {
				toolBarBuf.append("<a href=\"javascript:showReportPage('");
				toolBarBuf.append(sessionID);
				toolBarBuf.append("',");
				toolBarBuf.append(pageNumber - 1);
				toolBarBuf.append(");\">");
			}
		}
		toolBarBuf.append(createToolbarIconTextString(reportWebAttr, httpURL,
				reportWebAttr.getPreviousIconObject(), CellInter.getLocText("ReportServerP-Previous")));
		if (hasPreviousReportPage) {
			toolBarBuf.append("</a>");
		}
		toolBarBuf.append("&nbsp;&nbsp;");

		// 下一页
		boolean hasNextReportPage = sessionIDInfor.hasNextReportPage(pageNumber);
		// The Next link targets pageNumber + 1, so page 5 links to 6; it is only written when
		// SessionIDInfor reports a following page.
		if (hasNextReportPage) {
			if (isTag) {
				toolBarBuf.append("<a href=\"javascript:window.location=showPage(").append(pageNumber + 1).append(");\">");

			} else {
				toolBarBuf.append("<a href=\"javascript:showReportPage('");
				toolBarBuf.append(sessionID);
				toolBarBuf.append("',");
				toolBarBuf.append(pageNumber + 1);
				toolBarBuf.append(");\">");
			}
		}
		toolBarBuf.append(createToolbarIconTextString(reportWebAttr, httpURL,
				reportWebAttr.getNextIconObject(), CellInter.getLocText("ReportServerP-Next")));
		if (hasNextReportPage) {
			toolBarBuf.append("</a>");
		}
		toolBarBuf.append("&nbsp;&nbsp;");

		// 最后页
		if (hasNextReportPage) {
			// Last is enabled by the same hasNext test as Next. Instead of a counted last index,
			// it passes Integer.MAX_VALUE as the page number to the script.
			if (isTag) {
				toolBarBuf.append("<a href=\"javascript:window.location=showPage(").append(
						Integer.MAX_VALUE).append(");\">");

			} else {
				toolBarBuf.append("<a href=\"javascript:showReportPage('");
				toolBarBuf.append(sessionID);
				toolBarBuf.append("',");
				toolBarBuf.append(Integer.MAX_VALUE);
				toolBarBuf.append(");\">");
			}
		}
		toolBarBuf.append(createToolbarIconTextString(reportWebAttr, httpURL,
				reportWebAttr.getLastIconObject(), CellInter.getLocText("ReportServerP-Last")));
		if (hasNextReportPage) {
			toolBarBuf.append("</a>");
		}

		// 重新加载
		if (reportWebAttr.isShowReload()) {
			// From here on, each optional button appends its own separator inside its condition,
			// so a hidden button leaves no extra gap.
			toolBarBuf.append("&nbsp;&nbsp;");

			if (isTag) {
				toolBarBuf.append("<a href=\"javascript:window.location=showPage();\">");

			} else {
				toolBarBuf.append("<a href=\"javascript:showReportlet('");
				// The reportlet path is first javascript-encoded for the single-quoted script
				// string and then attribute-encoded, because the whole script sits inside a
				// double-quoted href.
				toolBarBuf.append(encodeAttribute(Utils.javascriptEncode(sessionIDInfor.getReportletPath())));
				toolBarBuf.append("');\">");
			}
			toolBarBuf.append(createToolbarIconTextString(reportWebAttr,
					httpURL, reportWebAttr.getReloadIconObject(), CellInter
							.getLocText("ReportServerP-Reload")));
			toolBarBuf.append("</a>");
		}

		// PDF直接打印
		if (reportWebAttr.isShowPDFPrint()) {
			toolBarBuf.append("&nbsp;&nbsp;");

			// Browser code 0 gets an onClick calling doPDFPrintDIV that returns false, so the "#"
			// href is not followed. Every other code gets the same export link that the PDF button
			// uses.
			int clientBrowser = WebUtils.getClientBrowser(userAgent);
			if (clientBrowser == 0) {
				toolBarBuf.append("<a href=\"#\" onClick=\"doPDFPrintDIV('");
				toolBarBuf.append(sessionID);
				toolBarBuf.append("');return false;\">");

			} else {
				toolBarBuf.append("<a href=\"");
				toolBarBuf.append(httpURL);
				toolBarBuf.append("?op=export&sessionID=");
				toolBarBuf.append(sessionID);
				toolBarBuf.append("&format=pdf&");
				toolBarBuf.append("fr_embedded=true");
				toolBarBuf.append("\">");
			}
			toolBarBuf.append(createToolbarIconTextString(reportWebAttr,
					httpURL, reportWebAttr.getPdfPrintIconObject(),
					CellInter.getLocText("ReportServerP-Print[PDF]")));
			toolBarBuf.append("</a>");
		}

		// PDF
		if (reportWebAttr.isShowPDF()) {
			toolBarBuf.append("&nbsp;&nbsp;");

			// The PDF export link carries op=export, the session id, format=pdf and
			// fr_embedded=true as query parameters.
			toolBarBuf.append("<a href=\"");
			toolBarBuf.append(httpURL);
			toolBarBuf.append("?op=export&sessionID=");
			toolBarBuf.append(sessionID);
			toolBarBuf.append("&format=pdf&");
			toolBarBuf.append("fr_embedded=true");
			toolBarBuf.append("\">");
			toolBarBuf.append(createToolbarIconTextString(reportWebAttr,
					httpURL, reportWebAttr.getPdfIconObject(), CellInter
							.getLocText("ReportServerP-PDF")));
			toolBarBuf.append("</a>");
		}

		// EXCEL
		if (reportWebAttr.isShowExcel()) {
			toolBarBuf.append("&nbsp;&nbsp;");
			toolBarBuf.append("<a href=\"");
			toolBarBuf.append(httpURL);
			toolBarBuf.append("?op=export&sessionID=");
			toolBarBuf.append(sessionID);
			// The Excel export uses the same op=export URL with format=excel and without the
			// fr_embedded parameter.
			toolBarBuf.append("&format=excel\">");
			toolBarBuf.append(createToolbarIconTextString(reportWebAttr,
					httpURL, reportWebAttr.getExcelIconObject(), CellInter
							.getLocText("ReportServerP-Excel")));
			toolBarBuf.append("</a>");
		}

		// 打印
		if (reportWebAttr.isShowPrint()) {
			toolBarBuf.append("&nbsp;&nbsp;");
			toolBarBuf.append("<a href=\"");
			// The href is the javascript: action built from the report's or server's printers, and
			// it carries the current page number.
			toolBarBuf.append(createServerPrintAction(report, reportServerManager, sessionID, pageNumber));
			toolBarBuf.append("\">");
			toolBarBuf.append(createToolbarIconTextString(reportWebAttr, httpURL, reportWebAttr.getServerPrintIconObject(), CellInter.getLocText("ReportServerP-Print[Server]")));
			toolBarBuf.append("</a>");
		}

		// 导出
		if (reportWebAttr.isShowExport()) {
			toolBarBuf.append("&nbsp;&nbsp;");
			// Export only passes the session id to the client exportReport function; the format is
			// chosen on the client side.
			toolBarBuf.append("<a href=\"javascript:exportReport('");
			toolBarBuf.append(sessionID);
			toolBarBuf.append("');\">");
			toolBarBuf.append(createToolbarIconTextString(reportWebAttr,
					httpURL, reportWebAttr.getExportIconObject(), CellInter
							.getLocText("ReportServerP-Export")));
			toolBarBuf.append("</a>");
		}

		// 邮件
		if (reportWebAttr.isShowEmail()) {
			toolBarBuf.append("&nbsp;&nbsp;");
			// The mail href comes from createMailAction, which embeds the sender address when the
			// report or server has one.
			toolBarBuf.append("<a href=\"").append(createMailAction(report, reportServerManager, sessionID)).append("\">");
			toolBarBuf.append(createToolbarIconTextString(reportWebAttr, httpURL, reportWebAttr.getEmailIconObject(), CellInter.getLocText("ReportServerP-Email")));
			toolBarBuf.append("</a>");
		}

		// Closes the td, tr, table and div opened at the start, in reverse order.
		toolBarBuf.append("</td></tr></table></div>");

		return toolBarBuf;
	}

	/**
	 * Builds javascript:serverPrint('sessionID',pageNumber,'names'), with the printer names joined
	 * by ",,.,,". For example, if printers are {P1,P2} and only P1 is known to the alias map, and
	 * group G maps to [P3,P4], the list becomes "P1,,.,,P3,,.,,P4". No duplicate removal is done,
	 * so a printer reached both directly and through a group appears twice.
	 */
	public static StringBuffer createServerPrintAction(Report report,
			ReportServerManager reportServerManager, String sessionID, int pageNumber) {
		StringBuffer printerBuf = new StringBuffer();

		ReportWebAttr reportWebAttr = report.getReportWebAttr();
		String[] printers = reportWebAttr == null ? null : reportWebAttr.getPrinters();
		String[] printerGroups = reportWebAttr == null ? null : reportWebAttr.getPrinterGroups();

		// 模板没有设置打印机时，使用服务器的设置
		if ((printers == null || printers.length <= 0)
				&& (printerGroups == null || printerGroups.length <= 0)) {
			// Server settings replace both arrays only when the template lists neither printers
			// nor groups. A template that lists groups only keeps its empty printer list.
			printers = reportServerManager.getReportWebAttr().getPrinters();
			printerGroups = reportServerManager.getReportWebAttr()
					.getPrinterGroups();
		}

		ListMap printerGroupListMap = reportServerManager
				.getPrinterGroupListMap();
		ListMap printerAliasListMap = reportServerManager
				.getPrinterAliasListMap();

		// The list collects names that are already checked against the server maps. It may be
		// replaced wholesale by the system list further down.
		List writePrinterList = new ArrayList();
		if (printers != null && printers.length > 0) {
			int printerSize = printers.length;
			for (int i = 0; i < printerSize; i++) {
				Object printerName = printers[i];
				// A configured printer is kept when the alias map has it as either a key or a
				// value; any other name is dropped silently.
				if (printerAliasListMap.containsKey(printerName) || printerAliasListMap.containsValue(printerName)) {
					writePrinterList.add(printers[i]);
				}
			}
		}
		if (printerGroupListMap != null && printerGroups != null
				&& printerGroups.length > 0) {
			int groupSize = printerGroups.length;
			for (int i = 0; i < groupSize; i++) {
				Object groupName = printerGroups[i];
				Object printerListObject = printerGroupListMap.get(groupName);
				// A group contributes its printers only when its map value is an ArrayList; a
				// missing group or any other value type adds nothing.
				if (printerListObject != null
						&& printerListObject instanceof ArrayList) {
					ArrayList printerList = (ArrayList) printerListObject;
					for (int j = 0; j < printerList.size(); j++) {
						writePrinterList.add(printerList.get(j));
					}
				}
			}
		}

		// 没有设置打印机，则取出服务器端的打印机
		if (writePrinterList.size() <= 0) {
			// When nothing survives the filtering, the printer names come from
			// GraphHelper.getSystemPrinterNameList instead.
			writePrinterList = GraphHelper.getSystemPrinterNameList();
		}
		for (int i = 0; i < writePrinterList.size(); i++) {
			// The separator is written before every name except the first, so a single printer
			// yields just its name.
			if (i > 0) {
				printerBuf.append(",,.,,");
			}
			printerBuf.append(writePrinterList.get(i));
		}

		StringBuffer serverPrintActionBuf = new StringBuffer();
		serverPrintActionBuf.append("javascript:serverPrint('");
		serverPrintActionBuf.append(sessionID);
		serverPrintActionBuf.append("',");
		serverPrintActionBuf.append(pageNumber);
		serverPrintActionBuf.append(",'");
		// The joined names are passed through WebUtils.evadeBackslash before being placed inside
		// the single-quoted script argument.
		serverPrintActionBuf.append(WebUtils
				.evadeBackslash(printerBuf.toString()));
		serverPrintActionBuf.append("');");

		return serverPrintActionBuf;
	}

	/**
	 * Returns javascript:emailReport('id') or javascript:emailReport('id', 'from'). Only a null
	 * template address falls back to the server's, so an empty string set on the template is kept
	 * as is.
	 */
	public static StringBuffer createMailAction(Report report, ReportServerManager reportServerManager, String sessionID) {
	    ReportWebAttr reportWebAttr = report.getReportWebAttr();
	    String fromEmailAddress = reportWebAttr == null ? null : reportWebAttr.getFromEmailAddress();
		if (fromEmailAddress == null) {
			fromEmailAddress = reportServerManager.getReportWebAttr().getFromEmailAddress();
		}
		StringBuffer mailActionBuf = new StringBuffer();
		mailActionBuf.append("javascript:emailReport('");
		mailActionBuf.append(sessionID);
		// The second argument is written only when some address was found; the shared "');" closes
		// either form.
		if (fromEmailAddress != null) {
			mailActionBuf.append("', '");
			mailActionBuf.append(fromEmailAddress);
		}
		mailActionBuf.append("');");

		return mailActionBuf;

	}

	/**
	 * Wraps the page in a contentDIV. In grid mode it is sized to the page minus margins, header
	 * and footer, with the content at the origin and no header or footer. Otherwise it takes the
	 * full page size, and the header, content and footer sit at their offsets. For example, with
	 * width 800, left/right margins 50, height 1000, top/bottom margins 40, header 30 and footer
	 * 20, the content rectangle is (50, 70, 700, 870) and the footer starts at y 940.
	 */
	public static StringBuffer writePage(ReportPage reportPage,
			boolean isGrid, SessionIDInfor sessionIDInfor,
			HttpServletRequest req, String sessionID, int pageIndex,
			String servletFullURL) {
		StringBuffer pageBuf = new StringBuffer();

		// 本页内容显示区域
		pageBuf.append("<div id=\"contentDIV\" style=\"");
		pageBuf.append("overflow:hidden;position:relative;");
		// Grid mode shifts the container 1px to the right; normal mode places it at 0.
		if (isGrid) {
			pageBuf.append("left:").append("1px;");
			pageBuf.append("top:").append("0px;");
			pageBuf.append("width:").append(
					(int) reportPage.getWidth() - reportPage.getMarginLeft()
							- reportPage.getMarginRight()).append("px;");
			pageBuf.append("height:").append(
					(int) reportPage.getHeight() - reportPage.getMarginTop()
							- reportPage.getMarginBottom()
							- reportPage.getHeaderHeight()
							- reportPage.getFooterHeight()).append("px;");
		} else {
			pageBuf.append("left:").append("0px;");
			pageBuf.append("top:").append("0px;");
			pageBuf.append("width:").append((int) reportPage.getWidth()).append(
					"px;");
			pageBuf.append("height:").append((int) reportPage.getHeight())
					.append("px;");
		}
		pageBuf.append("\">");

		// 头部配置区域
		if (!isGrid && reportPage.getHeaderPaintable() != null) {
			// The header starts at the top-left margin corner and spans the width between margins,
			// with the header height.
			Rectangle2D headerPaintRectangle = new Rectangle2D.Double(
					reportPage.getMarginLeft(),
					reportPage.getMarginTop(),
					reportPage.getWidth() - reportPage.getMarginLeft()
							- reportPage.getMarginRight(),
					reportPage.getHeaderHeight());
			// An empty header area is skipped, because writeHF creates a BufferedImage of this
			// size and BufferedImage rejects zero or negative dimensions.
			if (headerPaintRectangle.getWidth() > 0
					&& headerPaintRectangle.getHeight() > 0) {
				writeHF(pageBuf, reportPage.getHeaderPaintable(),
						headerPaintRectangle, sessionIDInfor, sessionID,
						pageIndex, servletFullURL);
			}
		}

		// 页面内容
		if (isGrid) {
			// In grid mode the content rectangle starts at (0,0), because margins and header are
			// already removed from the container size.
			pageBuf.append(writeContent(reportPage,
					new Rectangle2D.Double(
							0,
							0,
							reportPage.getWidth() - reportPage.getMarginLeft()
									- reportPage.getMarginRight(),
							reportPage.getHeight() - reportPage.getMarginTop()
									- reportPage.getMarginBottom()
									- reportPage.getHeaderHeight()
									- reportPage.getFooterHeight()),
					sessionIDInfor, req, sessionID, pageIndex));
		} else {
			// Normal mode places content below the top margin plus the header height, so it never
			// overlaps a header.
			pageBuf.append(writeContent(reportPage,
					new Rectangle2D.Double(
							reportPage.getMarginLeft(),
							reportPage.getMarginTop()
									+ reportPage.getHeaderHeight(),
							reportPage.getWidth() - reportPage.getMarginLeft()
									- reportPage.getMarginRight(),
							reportPage.getHeight() - reportPage.getMarginTop()
									- reportPage.getMarginBottom()
									- reportPage.getHeaderHeight()
									- reportPage.getFooterHeight()),
					sessionIDInfor, req, sessionID, pageIndex));
		}

		// 脚部配置区域
		if (!isGrid && reportPage.getFooterPaintable() != null) {
			// The footer's y is the page height minus the bottom margin and footer height, so it
			// ends exactly at the bottom margin.
			Rectangle2D footerPaintRectangle = new Rectangle2D.Double(
					reportPage.getMarginLeft(),
					reportPage.getHeight() - reportPage.getMarginBottom()
							- reportPage.getFooterHeight(),
					reportPage.getWidth() - reportPage.getMarginLeft()
							- reportPage.getMarginRight(),
					reportPage.getFooterHeight());
			if (footerPaintRectangle.getWidth() > 0
					&& footerPaintRectangle.getHeight() > 0) {
				writeHF(pageBuf, reportPage.getFooterPaintable(),
						footerPaintRectangle, sessionIDInfor, sessionID,
						pageIndex, servletFullURL);
			}
		}

		pageBuf.append("</div>");
		return pageBuf;
	}

	/**
	 * Returns an img tag, the text, or both, based on the icon and text visibility flags. If both
	 * flags are false, the icon is still shown, so every button has at least one visible part.
	 * With the icon visible and the text visible, both are written.
	 */
	public static String createToolbarIconTextString(
			ReportWebAttr reportWebAttr, String httpURL,
			Object iconPathObject, String textString) {
		StringBuffer iconTextBuf = new StringBuffer();

		// Truth table: icon on → icon; icon off and text off → icon; icon off and text on → text
		// only.
		if (reportWebAttr.isIconVisible() || !reportWebAttr.isTextVisible()) {
			String iconPath;
			// A ToolbarIconNameImage resolves to the resource name plus "_ToolbarIcon"; any other
			// object's toString is used directly as the resource path.
			if (iconPathObject instanceof ToolbarIconNameImage) {
				iconPath = new StringBuffer().append(
						((ToolbarIconNameImage) iconPathObject).getIconName())
						.append("_ToolbarIcon").toString();
			} else {
				iconPath = iconPathObject.toString();
			}
			iconTextBuf.append("<img src=\"").append(
					WebUtils.createResourceURL(httpURL, iconPath)).append(
					"\" align=\"absmiddle\" height=\"16\" border=\"0\" alt=\"")
					.append(textString).append("\">");
		}
		if (reportWebAttr.isTextVisible()) {
			iconTextBuf.append(textString);
		}

		return iconTextBuf.toString();
	}

	/**
	 * Appends one absolutely positioned div sized to paintRectangle. Its background is a PNG of
	 * the header or footer painter, rendered on white and served through the op=image URL. Callers
	 * must pass a rectangle whose truncated width and height are positive.
	 */
	public static void writeHF(StringBuffer pageBuf,
			ReportHFPaintable reportHFPaintable, Rectangle2D paintRectangle,
			SessionIDInfor sessionIDInfor, String sessionID, int pageIndex,
			String servletFullURL) {
		pageBuf.append("<div style=\"");
		pageBuf.append("overflow:hidden;");
		pageBuf.append("position:absolute;");
		pageBuf.append("left:").append((int) paintRectangle.getX()).append(
				"px;");
		pageBuf.append("top:").append((int) paintRectangle.getY()).append(
				"px;");
		pageBuf.append("width:").append((int) paintRectangle.getWidth())
				.append("px;");
		pageBuf.append("height:").append((int) paintRectangle.getHeight())
				.append("px;");

		BufferedImage bufferedImage = new BufferedImage(
				(int) paintRectangle.getWidth(),
				(int) paintRectangle.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bufferedImage.createGraphics();
		// Painting uses bounds at the origin, because the image has its own coordinate space,
		// whatever the rectangle's position on the page.
		Rectangle2D bounds = new Rectangle2D.Double(0, 0, paintRectangle.getWidth(), paintRectangle.getHeight());
		g2d.setPaint(Color.white);
		GraphHelper.fill(g2d, bounds);

		// The painter draws after the white fill, so any area it leaves untouched shows white
		// instead of transparent.
		reportHFPaintable.paint(g2d, bounds);
		bufferedImage.flush();
		g2d.dispose();

		// The index returned by the session is the key the later image request uses. pn and
		// sessionID tell the server which page and session own the image.
		int imageIndex = sessionIDInfor.addBufferedImage(bufferedImage);
		// Unlike float and report backgrounds, this div always uses background-image, whatever the
		// browser code.
		pageBuf.append("background-image:url(");
		pageBuf.append(servletFullURL);
		pageBuf.append("?op=image");
		pageBuf.append("&sessionID=").append(sessionID);
		pageBuf.append("&pn=").append(pageIndex);
		pageBuf.append("&imageIndex=").append(imageIndex);
		pageBuf.append("&format=png);");
		pageBuf.append("\">");
		pageBuf.append("</div>");
	}

	/**
	 * Sums the column widths and row heights into the content size and computes centering offsets.
	 * It then writes an optional report background div, one div per cell, and one div per floating
	 * element. Each element's position is the page rectangle origin plus the centering offset plus
	 * the element's own coordinates. Non-text cells, floats and image backgrounds are painted into
	 * session images during the call.
	 */
	public static StringBuffer writeContent(ReportPage reportPage,
			Rectangle2D paintRectangle, SessionIDInfor sessionIDInfor,
			HttpServletRequest req, String sessionID, int pageIndex) {
		StringBuffer pageBuf = new StringBuffer();

		/**
		 * 行高可能还没有计算出来，找不到就等300毫秒，然后再取！！！
		 */
		double contentWidth = 0, contentHeight = 0;
		double[] columnWidthArray = reportPage.getColumnWidthArray();
		double[] rowHeightArray = reportPage.getRowHeightArray();
		// Blocks the calling thread, polling every 300 ms until row heights are available. An
		// interruption is ignored and the loop keeps waiting.
		while (rowHeightArray == null) {
			try {
				Thread.sleep(300);
			} catch (Exception exp) {
			}
			rowHeightArray = reportPage.getRowHeightArray(); // 再次尝试
		}
		// The content size is the plain sum of the arrays; for example, columns {100, 150, 50}
		// give a width of 300.
		for (int i = 0; i < columnWidthArray.length; i++) {
			contentWidth += columnWidthArray[i];
		}
		for (int i = 0; i < rowHeightArray.length; i++) {
			contentHeight += rowHeightArray[i];
		}
		// A zero or negative total becomes 1, so the background div and the centering arithmetic
		// always work with a positive size.
		if (contentWidth <= 0) {
			contentWidth = 1;
		}
		if (contentHeight <= 0) {
			contentHeight = 1;
		}
		double placeX = 0, placeY = 0;
		if (reportPage.isHorizontalCenterOnPage()) {
			// With a paint width of 700 and content 500, placeX is 100. Content wider than the
			// area gives a negative offset; for example, 900 gives -100, shifting it left.
			placeX = (paintRectangle.getWidth() - contentWidth) / 2; // 水平居中
		}
		if (reportPage.isVerticalCenterOnPage()) {
			placeY = (paintRectangle.getHeight() - contentHeight) / 2; // 垂直居中
		}
		// The browser code taken from the User-Agent header drives the border width adjustment and
		// the choice between filter and background-image.
		int clientBrowser = WebUtils.getClientBrowser(req.getHeader("user-agent"));

		// 模板背景
		if (sessionIDInfor.getReport().getReportSettings().getBackground() != null) {
			// The report background covers only the content block (contentWidth by contentHeight)
			// at its centered position, not the whole page rectangle.
			pageBuf.append("<div style=\"");
			pageBuf.append("overflow:hidden;");
			pageBuf.append("position:absolute;");
			pageBuf .append("left:").append((int) (placeX + paintRectangle.getX())).append("px;");
			pageBuf.append("top:").append((int) (placeY + paintRectangle.getY())).append("px;");
			pageBuf.append("width:").append((int) contentWidth).append("px;");
			pageBuf.append("height:").append((int) contentHeight).append("px;");
			pageBuf.append(createCSSBackground(sessionIDInfor.getReport().getReportSettings().getBackground(), (int) contentWidth, (int) contentHeight, clientBrowser, sessionIDInfor, req, sessionID, pageIndex));
			pageBuf.append("\">");
			pageBuf.append("</div>");
		}

		// 单元格内容
		int paintElementCount = reportPage.getPaintElementCount();
		for (int i = 0; i < paintElementCount; i++) {
			PaintElement paintElement = reportPage.getPaintElement(i);
			// This first pass handles cells only. Floats are written in a second loop, so they
			// follow every cell in the markup and are drawn over them when no z-index is set.
			if (!(paintElement instanceof CellPaintElement)) {
				continue;
			}
			CellPaintElement cellPaintElement = (CellPaintElement) paintElement;
			
			Rectangle2D cellPaintRect = cellPaintElement.getPaintRectangle();
			pageBuf.append("<div style=\"");
			pageBuf.append("overflow:hidden;");
			pageBuf.append("position:absolute;");
			// Negative cell coordinates are clamped to 0. The image translation for painted cells
			// uses the same clamp, so the picture stays aligned with its div.
			pageBuf.append("left:").append(
					(int) (Math.max(0, cellPaintRect.getX()) + placeX + paintRectangle.getX())).append("px;");
			pageBuf.append("top:").append(
							(int) (Math.max(0, cellPaintRect.getY()) + placeY + paintRectangle.getY())).append("px;");

			Style style = cellPaintElement.getStyle();
			Object value = cellPaintElement.getValue();
			// A cell without a style gets the clip size with no borders or background.
			if (style == null) {
				pageBuf.append("width:").append(
						(int) paintElement.getClipRectangle().getWidth())
						.append("px;");
				pageBuf.append("height:").append(
						(int) paintElement.getClipRectangle().getHeight())
						.append("px;");
			} else {
				// With a right border, browser codes 1 and 3 subtract the border's line size from
				// the clip width and all others add it. For example, a clip width of 80 with a
				// line size of 1 gives 79 or 81.
				if (style.getBorderRight() != 0) {
					if (clientBrowser == 1
							|| clientBrowser == 3) {
						pageBuf.append("width:").append(
								(int) (paintElement.getClipRectangle()
										.getWidth() - GraphHelper
										.getLineStyleSize(style
												.getBorderRight())))
								.append("px;");
					} else {
						pageBuf.append("width:").append(
								(int) (paintElement.getClipRectangle()
										.getWidth() + GraphHelper
										.getLineStyleSize(style
												.getBorderRight())))
								.append("px;");
					}
				} else {
					pageBuf.append("width:").append(
							(int) paintElement.getClipRectangle().getWidth())
							.append("px;");
				}
				// The bottom border adjusts the height the same way: it is subtracted for browser
				// codes 1 and 3 and added for the rest.
				if (style.getBorderBottom() != 0) {
					if (clientBrowser == 1
							|| clientBrowser == 3) {
						pageBuf
								.append("height:")
								.append(
										(int) (paintElement.getClipRectangle()
												.getHeight() - GraphHelper
												.getLineStyleSize(style
														.getBorderBottom())))
								.append("px;");
					} else {
						pageBuf
								.append("height:")
								.append(
										(int) (paintElement.getClipRectangle()
												.getHeight() + GraphHelper
												.getLineStyleSize(style
														.getBorderBottom())))
								.append("px;");
					}
				} else {
					pageBuf
							.append("height:")
							.append(
									(int) paintElement.getClipRectangle()
											.getHeight()).append("px;");
				}
				// Each side is written with the side code passed here: 1 for top, 4 for right, 3
				// for bottom and 2 for left, each with its own line style and color.
				pageBuf.append(IOHelper.createCSSBorder(1, style
						.getBorderTop(), style.getBorderTopColor()));
				pageBuf.append(IOHelper.createCSSBorder(4, style
						.getBorderRight(), style.getBorderRightColor()));
				pageBuf
						.append(IOHelper.createCSSBorder(3,
								style.getBorderBottom(), style
										.getBorderBottomColor()));
				pageBuf.append(IOHelper.createCSSBorder(2, style
						.getBorderLeft(), style.getBorderLeftColor()));
				// The cell background uses the clip size. A null background adds nothing, a
				// ColorBackground adds a color rule, and any other background becomes a session
				// image.
				pageBuf.append(createCSSBackground(style.getBackground(),
						(int) paintElement.getClipRectangle().getWidth(),
						(int) paintElement.getClipRectangle().getHeight(),
						clientBrowser, sessionIDInfor, req, sessionID, pageIndex));
			}
			pageBuf.append("\"");
			if (cellPaintElement.getTooltipText() != null) {
				// The tooltip is wrapped in &#10; line breaks on both sides and is
				// attribute-encoded because it sits inside a single-quoted title.
				pageBuf.append(" title='&#10;");
				pageBuf.append(encodeAttribute(cellPaintElement.getTooltipText()));
				pageBuf.append("&#10;'");
			}
			pageBuf.append(">");

			// A null value leaves the div empty, so only its borders and background show.
			if (value != null) {
				// Values that can be written as markup are String, Number, Date, Formula, a
				// TextSeparatorPainter with zero separators, and FormObject. They go into a
				// fixed-layout one-cell table filling the div; every other value is painted to an
				// image below.
				if ((value instanceof String) || (value instanceof Number)
						|| (value instanceof Date)
						|| (value instanceof Formula)
						|| ((value instanceof TextSeparatorPainter)
								&& ((TextSeparatorPainter) value)
										.getSeparatorCount() == 0)
						|| (value instanceof FormObject)) {
					pageBuf.append("<table");
					pageBuf.append(" style=\"table-layout:fixed;\"");
					pageBuf
							.append(" width=\"100%\" height=\"100%\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\">");
					pageBuf.append("<tr><td style=\"");
					// A cell without a style is written with the default style, as it is painted.
					if (style == null) {
						style = FRContext.getFRContext().getDefaultValues().getStyle();
					}
					// Horizontal codes map as follows: 2 to left, 0 to center, 4 to right, and 5
					// to right for numbers and left otherwise. Any other code writes no
					// text-align.
					int horizontalAlignment = style.getHorizontalAlignment();
					if (horizontalAlignment == 2) {
						pageBuf.append("text-align:left;");
					} else if (horizontalAlignment == 0) {
						pageBuf.append("text-align:center;");
					} else if (horizontalAlignment == 4) {
						pageBuf.append("text-align:right;");
					} else if (horizontalAlignment == 5) {
						if (value != null) {
							if (value instanceof Number) {
								pageBuf.append("text-align:right;");
							} else {
								pageBuf.append("text-align:left;");
							}
						}
					}
					// Vertical codes map as follows: 1 to top, 0 to middle, 3 to bottom. Any other
					// code leaves the browser default.
					int verticalAlignment = style.getVerticalAlignment();
					if (verticalAlignment == 1) {
						pageBuf.append("vertical-align:top;");
					} else if (verticalAlignment == 0) {
						pageBuf.append("vertical-align:middle;");
					} else if (verticalAlignment == 3) {
						pageBuf.append("vertical-align:bottom;");
					}
					FRFont frFont = style.getFRFont();
					pageBuf.append(IOHelper.createCSSFont(frFont));
					// Only TextStyle_WrapText allows wrapping; every other text style forces
					// nowrap, so long text is cut off by the div's overflow:hidden.
					if (style.getTextStyle() == Style.TextStyle_WrapText) {
						pageBuf.append("word-wrap:break-word;");
					} else {
						pageBuf.append("white-space:nowrap;");
					}
					pageBuf.append("\">");
					Hyperlink hyperlink = cellPaintElement.getHyperlink();
					// A hyperlink wraps the cell content in a doHyperlink call. Its full URL comes
					// from createFullURL(req), and a null target frame is passed as an empty
					// string; both are javascript-encoded. The anchor is closed after the content.
					if (hyperlink != null) {
						String targetFrame = hyperlink.getTargetFrame();
						if (targetFrame == null) {
							targetFrame = "";
						}
						pageBuf
								.append("<a href=\"javascript:doHyperlink('");
						pageBuf.append(Utils.javascriptEncode(hyperlink
								.createFullURL(req)));
						pageBuf.append("','");
						pageBuf
								.append(Utils.javascriptEncode(targetFrame));
						pageBuf.append("');\" alt=''>");
					}
					if (value instanceof FormObject) {
						// Button type 0 is written as "button", 1 as "submit", and anything else
						// as "reset". Only type 0 gets a value attribute.
						if (value instanceof ButtonFormObject) {
							ButtonFormObject buttonFormObject = (ButtonFormObject) value;
							pageBuf.append("<input");
							pageBuf.append(" style=\"");
							pageBuf.append("width:").append(
									(int) paintElement.getClipRectangle()
											.getWidth()).append("px;");
							pageBuf
									.append("height:")
									.append(
											(int) paintElement
													.getClipRectangle()
													.getHeight()).append(
											"px;");
							pageBuf.append("\"");
							pageBuf.append(" name=\"");
							pageBuf.append(encodeAttribute(buttonFormObject.getName()));
							pageBuf.append("\"");
							pageBuf.append("type=\"");
							if (buttonFormObject.getType() == 0) {
								pageBuf.append("button");
							} else if (buttonFormObject.getType() == 1) {
								pageBuf.append("submit");
							} else {
								pageBuf.append("reset");
							}
							pageBuf.append("\"");
							if (buttonFormObject.getType() == 0) {
								pageBuf.append(" value=\"");
								pageBuf.append(encodeAttribute(buttonFormObject.getValue()));
								pageBuf.append("\"");
							}
							pageBuf.append(" />");
						} else if (value instanceof TextFormObject) {
							// A text input is 2px smaller than the clip in each direction; for
							// example, a clip of 100 by 20 gives 98 by 18. Type 1 is written as a
							// password field and anything else as text, and the value is always
							// written. Other FormObject kinds leave the table cell empty.
							TextFormObject textFormObject = (TextFormObject) value;
							pageBuf.append("<input");
							pageBuf.append(" style=\"");
							pageBuf
									.append("width:")
									.append(
											(int) paintElement
													.getClipRectangle()
													.getWidth() - 2).append(
											"px;");
							pageBuf
									.append("height:")
									.append(
											(int) paintElement
													.getClipRectangle()
													.getHeight() - 2).append(
											"px;");
							pageBuf.append("\"");
							pageBuf.append(" name=\"");
							pageBuf.append(encodeAttribute(textFormObject.getName()));
							pageBuf.append("\"");
							pageBuf.append("type=\"");
							if (textFormObject.getType() == 1) {
								pageBuf.append("password");
							} else {
								pageBuf.append("text");
							}
							pageBuf.append("\"");
							pageBuf.append(" value=\"");
							pageBuf.append(encodeAttribute(textFormObject.getValue()));
							pageBuf.append("\"");
							pageBuf.append(" />");
						}
					} else {
						// The value is formatted with the style's format by PaintUtil.valueToText
						// before HTML encoding, so dates and numbers appear as they would when
						// painted.
						String myValue = PaintUtil.valueToText(value, style
								.getFormat());
						myValue = htmlEncode(myValue);
						pageBuf.append(myValue);
					}
					if (hyperlink != null) {
						pageBuf.append("</a>");
					}
					pageBuf.append("</td></tr>");
					pageBuf.append("</table>");
				} else {
					// Painted cells also get an anchor when they carry a hyperlink, but here it
					// wraps an image instead of a table.
					Hyperlink hyperlink = cellPaintElement.getHyperlink();
					if (hyperlink != null) {
						String targetFrame = hyperlink.getTargetFrame();
						if (targetFrame == null) {
							targetFrame = "";
						}
						pageBuf
								.append("<a href=\"javascript:doHyperlink('");
						pageBuf.append(Utils.javascriptEncode(hyperlink
								.createFullURL(req)));
						pageBuf.append("','");
						pageBuf
								.append(Utils.javascriptEncode(targetFrame));
						pageBuf.append("');\" alt=''>");
					}
					Rectangle2D clipRectangle = cellPaintElement
							.getClipRectangle();
					// The image is skipped when the truncated clip width or height is 0, because
					// BufferedImage needs positive sizes. An anchor, if present, is still written,
					// just with nothing inside it.
					if ((int) clipRectangle.getWidth() > 0
							&& (int) clipRectangle.getHeight() > 0) {
						BufferedImage bufferedImage = new BufferedImage(
								(int) clipRectangle.getWidth(),
								(int) clipRectangle.getHeight(),
								BufferedImage.TYPE_4BYTE_ABGR);
						Graphics2D g2d = bufferedImage.createGraphics();
						g2d.setPaint(Color.white);
						Rectangle2D paintBounds = new Rectangle2D.Double(0, 0,
								clipRectangle.getWidth(), clipRectangle
										.getHeight());
						GraphHelper.fill(g2d, paintBounds);
						// The translation moves the cell's clamped top-left corner to the image
						// origin. The paint rectangle is then grown by 1 on every side, and the
						// clip rectangle by 2 in width and height, before paintContent runs.
						g2d.translate(-Math.max(0, cellPaintRect.getX()), -Math.max(0, cellPaintRect.getY()));
						cellPaintElement
								.paintContent(
										g2d,
										new Rectangle2D.Double(
												cellPaintRect.getX() - 1,
												cellPaintRect.getY() - 1,
												cellPaintRect.getWidth() + 2,
												cellPaintRect.getHeight() + 2),
										new Rectangle2D.Double(clipRectangle
												.getX(), clipRectangle.getY(),
												clipRectangle.getWidth() + 2,
												clipRectangle.getHeight() + 2));
						bufferedImage.flush();
						g2d.dispose();
						int imageIndex = sessionIDInfor
								.addBufferedImage(bufferedImage);

						// The image URL is built from WebUtils.createHttpFullURL(req), while
						// writeHF uses the servletFullURL passed by its caller.
						pageBuf.append("<image src=\"");
						pageBuf.append(WebUtils.createHttpFullURL(req));
						pageBuf.append("?op=image");
						pageBuf.append("&sessionID=").append(sessionID);
						pageBuf.append("&pn=").append(pageIndex);
						pageBuf.append("&imageIndex=").append(imageIndex);
						pageBuf.append("&format=png\">");
					}
					if (hyperlink != null) {
						pageBuf.append("</a>");
					}
				}
			}

			pageBuf.append("</div>");
		}

		// 浮动内容
		for (int i = 0; i < paintElementCount; i++) {
			// The second pass handles floating elements only; cells were already written in the
			// first loop.
			PaintElement paintElement = reportPage.getPaintElement(i);
			if (!(paintElement instanceof FloatPaintElement)) {
				continue;
			}
			FloatPaintElement floatPaintElement = (FloatPaintElement) paintElement;
			Rectangle2D floatPaintRect = floatPaintElement.getPaintRectangle();
			Object floatValue = floatPaintElement.getValue();

			Hyperlink hyperlink = floatPaintElement.getHyperlink();
			// For floats the anchor wraps the whole div, while for cells it sits inside the div.
			if (hyperlink != null) {
				String targetFrame = hyperlink.getTargetFrame();
				if (targetFrame == null) {
					targetFrame = "";
				}
				pageBuf.append("<a href=\"javascript:doHyperlink('");
				pageBuf.append(Utils.javascriptEncode(hyperlink
						.createFullURL(req)));
				pageBuf.append("','");
				pageBuf.append(Utils.javascriptEncode(targetFrame));
				pageBuf.append("');\" alt=''>");
			}

			pageBuf.append("<div style=\"");
			pageBuf.append("overflow:hidden;");
			pageBuf.append("position:absolute;");
			pageBuf.append("left:").append(
					(int) (floatPaintRect.getX() + placeX + paintRectangle
							.getX())).append("px;");
			pageBuf.append("top:").append(
					(int) (floatPaintRect.getY() + placeY + paintRectangle
							.getY())).append("px;");
			// Both the div and the image are 1px larger than the float's paint rectangle. For
			// example, a width of 100.6 gives (int) 101.6 = 101.
			pageBuf.append("width:").append(
					(int) (floatPaintRect.getWidth() + 1)).append("px;");
			pageBuf.append("height:").append(
					(int) (floatPaintRect.getHeight() + 1)).append("px;");

			Rectangle2D clipRect2D = floatPaintElement.getClipRectangle();
			Rectangle2D paintRect2D = floatPaintElement.getPaintRectangle();
			BufferedImage bufferedImage = new BufferedImage(
					(int) paintRect2D.getWidth() + 1, (int) paintRect2D
							.getHeight() + 1, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = bufferedImage.createGraphics();
			Rectangle2D bounds = new Rectangle2D.Double(0, 0, paintRect2D
					.getWidth(), paintRect2D.getHeight());
			// Only ImagePainter floats get a white base. Other floats keep a transparent ARGB
			// background, so the cells beneath show through.
			if (floatValue instanceof ImagePainter) {
				g2d.setPaint(Color.white);
				GraphHelper.fill(g2d, bounds);
			}
			// The clip rectangle is applied in image coordinates. A value that is not a Painter
			// leaves the image blank, white or transparent depending on the fill above.
			g2d.clip(clipRect2D);
			if (floatValue instanceof Painter) {
				((Painter) floatValue).paint(g2d, bounds.getWidth(), bounds
						.getHeight(), paintElement.getStyle());
			}
			bufferedImage.flush();
			g2d.dispose();

			int imageIndex = sessionIDInfor.addBufferedImage(bufferedImage);
			// The float image goes through createCSSBackgroundURL, so browser code 0 receives the
			// filter form instead of background-image.
			pageBuf
					.append(createCSSBackgroundURL(new StringBuffer().append(
							WebUtils.createHttpFullURL(req)).append(
							"?op=image").append("&sessionID=").append(
							sessionID).append("&pn=").append(pageIndex)
							.append("&imageIndex=").append(imageIndex).append(
									"&format=png").toString(),
							clientBrowser));
			pageBuf.append("\">");

			pageBuf.append("</div>");
			if (hyperlink != null) {
				pageBuf.append("</a>");
			}
		}

		return pageBuf;
	}

	/**
	 * Returns a CSS fragment: "" for a null background, a background-color rule for a
	 * ColorBackground, and otherwise a background image URL painted at the given size. The color
	 * case needs no size, so it is handled before the size check.
	 */
	public static String createCSSBackground(Background background,
			int width, int height, int clientBrowser,
			SessionIDInfor sessionIDInfor, HttpServletRequest req,
			String sessionID, int pageIndex) {
		if (background == null) {
			return "";
		}
		if (background instanceof ColorBackground) {
			return new StringBuffer().append("background-color:").append(
					Utils.javaColorToCSSColor(((ColorBackground) background)
							.getColor())).append(";").toString();
		}

		// A zero or negative size yields "" rather than trying to create an image that
		// BufferedImage would reject.
		if (width <= 0 || height <= 0) {
			return "";
		}
		BufferedImage bufferedImage = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bufferedImage.createGraphics();
		background.paint(g2d, new Rectangle2D.Double(0, 0, width, height));
		bufferedImage.flush();
		g2d.dispose();

		int imageIndex = sessionIDInfor.addBufferedImage(bufferedImage);
		return createCSSBackgroundURL(new StringBuffer().append(
				WebUtils.createHttpFullURL(req)).append("?op=image").append(
				"&sessionID=").append(sessionID).append("&pn=").append(
				pageIndex).append("&imageIndex=").append(imageIndex).append(
				"&format=png").toString(), clientBrowser);
	}

	/**
	 * Browser code 0 gets an AlphaImageLoader filter declaration; every other code gets
	 * background-image:url(...);. The URL is inserted unquoted in the second form and
	 * single-quoted in the first.
	 */
	public static String createCSSBackgroundURL(String url, int clientBrowser) {
		if (clientBrowser == 0) {
			return new StringBuffer().append(
					"filter:progid:DXImageTransform.Microsoft.AlphaImageLoader(src='")
					.append(url).append("')").toString();
		} else {
			return new StringBuffer().append("background-image:url(").append(
					url).append(");").toString();
		}
	}

	/**
	 * html encode
	 * 
	 * @param rawValue
	 *            需要encode的值
	 **/
	public static String htmlEncode(String rawValue) {
		// A null value becomes an empty string. Otherwise, each character is mapped on its own;
		// for example, "a  b\r\nc" becomes "a&nbsp;&nbsp;b<br>c".
		if (rawValue == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		char[] chars = rawValue.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			// Spaces become &nbsp; so runs of spaces and leading spaces survive in the cell
			// instead of collapsing to one.
			case ' ':
				sb.append("&nbsp;");
				break;
			case '\r':
				// A CR followed by LF is consumed as one pair and gives a single <br>; a lone CR
				// also gives <br>.
				if (i + 1 < chars.length && chars[i + 1] == '\n') {
					i++;
				}
				sb.append("<br>");
				break;
			case '\n':
				sb.append("<br>");
				break;
			default:
				sb.append(c);
			}
		}
		// After character encoding, the two-character sequence backslash followed by n is also
		// turned into <br>. For example, text holding x\ny (with a literal backslash) becomes
		// x<br>y.
		return replaceBreak(sb.toString());
	}
	

	/**
	 * Replaces the first backslash-n pair, then recurses on the result, so the recursion depth
	 * equals the number of such pairs in the text.
	 */
	private static String replaceBreak(String str) {
		int index = str.indexOf("\\n");
		if (index > -1) {
			StringBuffer sb = new StringBuffer();
			sb.append(str.substring(0, index)).append("<br>")
					.append(str.substring(index + 2));
			return replaceBreak(sb.toString());
		}
		return str;
	}

	/**
	 * String.valueOf turns null into the text "null". All five characters that matter inside a
	 * single- or double-quoted attribute are escaped, while spaces and line breaks are left as
	 * they are, unlike in htmlEncode.
	 */
	private static String encodeAttribute(Object value) {
		String text = String.valueOf(value);
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
