package com.fr.report.core;

import com.fr.base.core.list.DoubleList;

import java.io.Serializable;
import java.util.List;

/**
 * One page row of a group report being paginated: the ReportPages cut side by side from it, the
 * heights of the rows laid on it so far (the page header rows first), the page header and footer
 * row heights, the page footer cells, and how many detail rows it holds (for the page break after
 * a number of detail rows).
 */
public class GroupListPageAndHeight implements Serializable {
	private List reportPageList;
	private DoubleList rowHeightList;
	private DoubleList headerRowHeightList;
	private List footerCellElementList;
	private DoubleList footerRowHeightList;
	/**
	 * Starts at 0 for a new page row.
	 */
	private int detailRowNumber = 0;

	/**
	 * The lists are kept as given, not copied, so changes made through the getters reach the
	 * caller's lists too.
	 */
	public GroupListPageAndHeight(List reportPageList, DoubleList rowHeightList, DoubleList headerRowHeightList,
			List footerCellElementList, DoubleList footerRowHeightList) {
		this.reportPageList = reportPageList;
		this.rowHeightList = rowHeightList;
		this.headerRowHeightList = headerRowHeightList;
		this.footerCellElementList = footerCellElementList;
		this.footerRowHeightList = footerRowHeightList;
	}

	public List getReportPageList() {
		return this.reportPageList;
	}

	/**
	 * The live list: rows laid on the page are added to it.
	 */
	public DoubleList getRowHeightList() {
		return this.rowHeightList;
	}

	public DoubleList getHeaderRowHeightList() {
		return this.headerRowHeightList;
	}

	public List getFooterCellElementList() {
		return this.footerCellElementList;
	}

	public DoubleList getFooterRowHeightList() {
		return this.footerRowHeightList;
	}

	public int getDetailRowNumber() {
		return this.detailRowNumber;
	}

	/**
	 * Stored as given; the caller keeps the count in step with the detail rows laid.
	 */
	public void setDetailRowNumber(int detailRowNumber) {
		this.detailRowNumber = detailRowNumber;
	}
}
