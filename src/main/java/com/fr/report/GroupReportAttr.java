/*
 * Holds four paging settings and moves them to and from a single XML element. writeXML always
 * writes all four attributes and readXML parses each one it finds, so a template written here
 * reads back to the same values.
 */
package com.fr.report;

import com.fr.base.BaseUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Paging attributes of a GroupReport, used by GroupIterator.
 */
public class GroupReportAttr implements Serializable {
	/**
	 * A page break after every so many detail rows; 0 means no forced break.
	 */
	private int pageBreakAfterDetailRepeatTimes = 0;
	/**
	 * Fills the last page up with blank detail rows to the forced break count.
	 */
	private boolean makeUpBlankDetailAreaOnLastPage = false;
	private boolean pageFooterAtBottom = false;
	private boolean pageFooterAfterReportFooter = false;

	public GroupReportAttr() {
	}

	public int getPageBreakAfterDetailRepeatTimes() {
		return pageBreakAfterDetailRepeatTimes;
	}

	public void setPageBreakAfterDetailRepeatTimes(int pageBreakAfterDetailRepeatTimes) {
		this.pageBreakAfterDetailRepeatTimes = pageBreakAfterDetailRepeatTimes;
	}

	public boolean isMakeUpBlankDetailAreaOnLastPage() {
		return makeUpBlankDetailAreaOnLastPage;
	}

	public void setMakeUpBlankDetailAreaOnLastPage(boolean makeUpBlankDetailAreaOnLastPage) {
		this.makeUpBlankDetailAreaOnLastPage = makeUpBlankDetailAreaOnLastPage;
	}

	public boolean isPageFooterAtBottom() {
		return pageFooterAtBottom;
	}

	public void setPageFooterAtBottom(boolean pageFooterAtBottom) {
		this.pageFooterAtBottom = pageFooterAtBottom;
	}

	public boolean isPageFooterAfterReportFooter() {
		return pageFooterAfterReportFooter;
	}

	public void setPageFooterAfterReportFooter(boolean pageFooterAfterReportFooter) {
		this.pageFooterAfterReportFooter = pageFooterAfterReportFooter;
	}

	/**
	 * Reads the attributes of the GroupReportAttr element; missing attributes keep their value.
	 */
	public void readXML(Element element) {
		String tmpVal;
		// Integer.parseInt throws NumberFormatException on text that is not a number, and that
		// stops the read before the later attributes.
		if ((tmpVal = BaseUtils.getAttrValue(element, "pageBreakAfterDetailRepeatTimes")) != null) {
			setPageBreakAfterDetailRepeatTimes(Integer.parseInt(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "makeUpBlankDetailAreaOnLastPage")) != null) {
			// Boolean.valueOf gives true only for the text true, ignoring case; any other text,
			// such as yes or 1, reads as false.
			setMakeUpBlankDetailAreaOnLastPage(Boolean.valueOf(tmpVal).booleanValue());
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "pageFooterAtBottom")) != null) {
			setPageFooterAtBottom(Boolean.valueOf(tmpVal).booleanValue());
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "pageFooterAfterReportFooter")) != null) {
			setPageFooterAfterReportFooter(Boolean.valueOf(tmpVal).booleanValue());
		}
	}

	/**
	 * Writes the whole GroupReportAttr element.
	 */
	public void writeXML(PrintWriter writer) {
		// The int is written in decimal and the booleans as true or false, the forms readXML
		// parses; with the defaults this gives pageBreakAfterDetailRepeatTimes="0" and three false
		// attributes.
		writer.println("<GroupReportAttr"
				+ " pageBreakAfterDetailRepeatTimes=\"" + getPageBreakAfterDetailRepeatTimes() + "\""
				+ " makeUpBlankDetailAreaOnLastPage=\"" + isMakeUpBlankDetailAreaOnLastPage() + "\""
				+ " pageFooterAtBottom=\"" + isPageFooterAtBottom() + "\""
				+ " pageFooterAfterReportFooter=\"" + isPageFooterAfterReportFooter() + "\" />");
	}
}
