package com.fr.report;

import com.fr.base.background.Background;
import com.fr.report.core.headerfooter.HFElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page header or footer: three lists of HFElement, laid out left, centered and right aligned,
 * over an optional background.
 */
public class ReportHF implements Cloneable, Serializable {
	private List leftList = new ArrayList();
	private List centerList = new ArrayList();
	private List rightList = new ArrayList();
	private Background background = null;

	public ReportHF() {
	}

	public List getLeftList() {
		return leftList;
	}

	/**
	 * The list is kept, not copied, so later changes by the caller show in this header.
	 */
	public void setLeftList(List leftList) {
		this.leftList = leftList;
	}

	public List getCenterList() {
		return centerList;
	}

	public void setCenterList(List centerList) {
		this.centerList = centerList;
	}

	public List getRightList() {
		return rightList;
	}

	public void setRightList(List rightList) {
		this.rightList = rightList;
	}

	public Background getBackground() {
		return background;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	/**
	 * The lists and their elements are cloned: a ReportHFPaintable writes the page number into the
	 * PageNumberHFElement and NumberOfPageHFElement of its own copy, so pages must not share them.
	 */
	public Object clone() throws CloneNotSupportedException {
		ReportHF newReportHF = (ReportHF) super.clone();
		// Each list is rebuilt rather than shared, so adding or removing elements on the copy
		// leaves this header untouched.
		newReportHF.leftList = cloneElementList(leftList);
		newReportHF.centerList = cloneElementList(centerList);
		newReportHF.rightList = cloneElementList(rightList);
		if (background != null) {
			newReportHF.background = (Background) background.clone();
		}
		return newReportHF;
	}

	/**
	 * A null list stays null in the copy; every element must be an HFElement, or the cast throws
	 * ClassCastException.
	 */
	private static List cloneElementList(List elementList) throws CloneNotSupportedException {
		if (elementList == null) {
			return null;
		}
		List newList = new ArrayList();
		for (int i = 0; i < elementList.size(); i++) {
			newList.add(((HFElement) elementList.get(i)).clone());
		}
		return newList;
	}
}
