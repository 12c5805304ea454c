/*
 * Reads a GroupReport's row sections by reflection and computes section boundaries for merging
 * cells. Each section getter looks up a field by name on the report's runtime class and makes it
 * accessible. It then returns the CellElementRow at the given index, printing any failure and
 * returning null. Group header and footer rows live in hashtables keyed by group column index and
 * are reached through getGroupCERowList, which creates missing lists as a side effect.
 */
package com.fr.report.core;

import com.fr.base.core.ExpManager;
import com.fr.base.core.list.IntList;
import com.fr.report.GroupReport;
import com.fr.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 复杂报表的一些工具方法
 */

public class GroupReportHelper {
	public static CellElementRow getReportHeaderCERow(GroupReport groupReport, int index) {
		CellElementRow cellElementRow = null;
		Class groupReportClass = groupReport.getClass();
		Field listField = Utils.getDeclaredField(groupReportClass,
				"reportHeaderRowList_DEC");
		// Access must be granted before the field can be read; an out-of-range index is caught
		// below and yields null.
		listField.setAccessible(true);

		try {
			List tmpRowList = (List) listField.get(groupReport);
			cellElementRow = (CellElementRow) tmpRowList.get(index);
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}

		return cellElementRow;
	}

	public static CellElementRow getPageHeaderCERow(GroupReport groupReport, int index) {
		CellElementRow cellElementRow = null;
		Class groupReportClass = groupReport.getClass();
		Field listField = Utils.getDeclaredField(groupReportClass,
				"pageHeaderRowList_DEC");
		listField.setAccessible(true);

		try {
			List tmpRowList = (List) listField.get(groupReport);
			cellElementRow = (CellElementRow) tmpRowList.get(index);
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}

		return cellElementRow;
	}

	public static CellElementRow getGroupHeaderCERow(GroupReport groupReport, int groupColumnIndex,
			int index) {
		CellElementRow cellElementRow = null;
		Class groupReportClass = groupReport.getClass();
		Field hashtableField = Utils.getDeclaredField(groupReportClass,
				"groupHeaderRowHash_DEC");
		hashtableField.setAccessible(true);

		try {
			Hashtable tmpRowHashtable = (Hashtable) hashtableField.get(groupReport);
			// Asking for a group that has no header rows still inserts an empty list into the
			// report's hashtable, after which get(index) fails and null is returned.
			List tmpGroupRowList = getGroupCERowList(tmpRowHashtable, groupColumnIndex);
			cellElementRow = (CellElementRow) tmpGroupRowList.get(index);
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}

		return cellElementRow;
	}

	/**
	 * Unlike the reflective getters, this catches nothing, so an out-of-range index throws to the
	 * caller.
	 */
	public static CellElementRow getGroupHashtableCERow(Hashtable rowHashtable,
			int groupColumnIndex, int index) {
		List tmpGroupRowList = getGroupCERowList(rowHashtable, groupColumnIndex);
		return (CellElementRow) tmpGroupRowList.get(index);
	}

	public static CellElementRow getDetailCERow(GroupReport groupReport, int index) {
		CellElementRow cellElementRow = null;
		Class groupReportClass = groupReport.getClass();
		Field listField = Utils.getDeclaredField(groupReportClass,
				"detailRowList_DEC");
		listField.setAccessible(true);

		try {
			List tmpRowList = (List) listField.get(groupReport);
			cellElementRow = (CellElementRow) tmpRowList.get(index);
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}

		return cellElementRow;
	}

	/**
	 * Also catches nothing; the caller supplies the list directly.
	 */
	public static CellElementRow getListCERow(List tmpRowList, int index) {
		return (CellElementRow) tmpRowList.get(index);
	}

	public static CellElementRow getGroupFooterCERow(GroupReport groupReport, int groupColumnIndex,
			int index) {
		CellElementRow cellElementRow = null;
		Class groupReportClass = groupReport.getClass();
		Field hashtableField = Utils.getDeclaredField(groupReportClass,
				"groupFooterRowHash_DEC");
		hashtableField.setAccessible(true);

		try {
			Hashtable tmpRowHashtable = (Hashtable) hashtableField.get(groupReport);
			List tmpGroupRowList = getGroupCERowList(tmpRowHashtable, groupColumnIndex);
			cellElementRow = (CellElementRow) tmpGroupRowList.get(index);
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}

		return cellElementRow;
	}

	public static CellElementRow getPageFooterCERow(GroupReport groupReport, int index) {
		CellElementRow cellElementRow = null;
		Class groupReportClass = groupReport.getClass();
		Field listField = Utils.getDeclaredField(groupReportClass,
				"pageFooterRowList_DEC");
		listField.setAccessible(true);

		try {
			List tmpRowList = (List) listField.get(groupReport);
			cellElementRow = (CellElementRow) tmpRowList.get(index);
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}

		return cellElementRow;
	}

	public static CellElementRow getReportFooterCERow(GroupReport groupReport, int index) {
		CellElementRow cellElementRow = null;
		Class groupReportClass = groupReport.getClass();
		Field listField = Utils.getDeclaredField(groupReportClass,
				"reportFooterRowList_DEC");
		listField.setAccessible(true);

		try {
			List tmpRowList = (List) listField.get(groupReport);
			cellElementRow = (CellElementRow) tmpRowList.get(index);
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}

		return cellElementRow;
	}

	/**
	 * 返回分组列对应的行列表，不存在时新建并放入hashtable
	 */
	public static List getGroupCERowList(Hashtable hashtable, int groupColumnIndex) {
		// Keys are Integer-wrapped group column indexes. A list created for a new key is stored
		// before it is returned, so later calls see the same instance.
		List groupCellElementRowList = (List) hashtable.get(new Integer(
				groupColumnIndex));
		if (groupCellElementRowList == null) {
			groupCellElementRowList = new ArrayList();
			hashtable.put(new Integer(groupColumnIndex), groupCellElementRowList);
		}

		return groupCellElementRowList;
	}
	
	/**
	 * 计算需要合併儲存格的位置
	 * @param groupReport
	 * @return
	 */
	public static int[] endRowForMerge(GroupReport groupReport) {
		// Boundaries are cumulative. After the leading 0 comes one entry per section end, in this
		// order: report header, page header, each group header, detail, each group footer in the
		// same group order, page footer, report footer. With report header 2, page header 1, group
		// headers 1 and 2, detail 4, group footers 1 and 0, page footer 1 and report footer 2, the
		// result is [0, 2, 3, 4, 6, 10, 11, 11, 12, 14]. Empty sections repeat a value.
		IntList intList = new IntList();

		intList.add(0);
		// A null report yields just [0].
		if (groupReport == null) {
			return intList.toArray();
		}
		
		int tmpRowCount = 0;
		
		// ReportHeader
		tmpRowCount += groupReport.getReportHeaderRowCount();
		intList.add(tmpRowCount);
		
		// PageHeader
		tmpRowCount += groupReport.getPageHeaderRowCount();
		intList.add(tmpRowCount);

		// GroupHeader
		int []groupColumnIndex = groupReport.getGroupColumnIndexs();
		// Without group columns there are no group header or footer entries, which leaves five
		// entries after the leading 0.
		if (groupColumnIndex != null) {
			for (int i = 0; i < groupColumnIndex.length; i++) {
				tmpRowCount += groupReport.getGroupHeaderRowCount(groupColumnIndex[i]);
				intList.add(tmpRowCount);
			}
		}

		// Detail
		tmpRowCount += groupReport.getDetailRowCount();
		intList.add(tmpRowCount);
		
		// GroupFooter
		if (groupColumnIndex != null) {
			for (int i = 0; i < groupColumnIndex.length; i++) {
				tmpRowCount += groupReport.getGroupFooterRowCount(groupColumnIndex[i]);
				intList.add(tmpRowCount);
			}
		}
		
		// PageFooter
		tmpRowCount += groupReport.getPageFooterRowCount();
		intList.add(tmpRowCount);
		
		// ReportFooter
		tmpRowCount += groupReport.getReportFooterRowCount();
		intList.add(tmpRowCount);
		
		return intList.toArray();
	}
}
