/*
 * Represents a cell that embeds another report. It keeps that report's path and an optional array
 * of Parameter objects, and paints only a fixed 16×16 icon centred in the cell. equals compares
 * the path and then the parameters element by element. clone gives the copy its own array of
 * cloned parameters.
 */
package com.fr.report.painter;

import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.parameter.Parameter;
import com.fr.util.Utils;

import java.awt.Graphics;
import java.awt.Image;

/**
 * 子报表
 */

public class SubReportPainter extends AbstractPainter {
	/**
	 * Loaded once when the class is initialised and shared by every instance; paint always scales
	 * it to 16×16.
	 */
	private static final Image paintImage = Utils.readImage("/com/fr/report/painter/images/SubReport.png");
	
	private String reportletPath = "";

	/**
	 * Null means no parameters; equals treats a null array and an empty array as different.
	 */
	private Parameter[] parameters = null;

	public SubReportPainter() {
	}

	public SubReportPainter(String reportletPath) {
		setReportletPath(reportletPath);
	}

	/**
	 * 子报表模板路径
	 * @return
	 */
	public String getReportletPath() {
		return reportletPath;
	}

	/**
	 * 设置子报表的路径
	 * @param reportletPath 路径
	 */
	public void setReportletPath(String reportletPath) {
		this.reportletPath = reportletPath;
	}

	/**
	 * 返回子报表参数
	 * @return
	 */
	public Parameter[] getParameters() {
		return parameters;
	}

	/**
	 * 设置子报表参数
	 * @param parameters
	 */
	public void setParameters(Parameter[] parameters) {
		this.parameters = parameters;
	}

	public void paint(Graphics g, double width, double height, Style style) {
		// The cast happens before the integer division: width 100 gives (int)84 / 2 = 42. A cell
		// narrower than 16 gives a negative x, so the icon starts left of the cell.
		int x = (int)(width - 16) / 2;
		int y = (int)(height - 16) / 2;

		g.drawImage(paintImage, x, y, 16, 16, null);
	}

    public boolean equals(Object obj) {
        if (!(obj instanceof SubReportPainter)) {
            return false;
        }

        SubReportPainter newSubReportPainter = (SubReportPainter) obj;
        if (!ComparatorUtils.equals(getReportletPath(), newSubReportPainter.getReportletPath())) {
            return false;
        }

		Parameter[] thisParameters = getParameters();
		Parameter[] newParameters = newSubReportPainter.getParameters();
		if (thisParameters == null || newParameters == null) {
			return (thisParameters == null && newParameters == null);
		}
		if (thisParameters.length != newParameters.length) {
			return false;
		}
		// Order matters: the same parameters in a different order do not compare equal.
		for (int i = 0; i < thisParameters.length; i++) {
			if (!ComparatorUtils.equals(thisParameters[i], newParameters[i])) {
				return false;
			}
		}

		return true;
    }

    public Object clone() throws CloneNotSupportedException {
        SubReportPainter newSubReportPainter = (SubReportPainter) super.clone();
        Parameter[] thisParameters = getParameters();
        if (thisParameters != null) {
        	Parameter[] newParameters = new Parameter[thisParameters.length];
        	for(int i = 0; i < newParameters.length; i++) {
        		// Each element must be non-null or clone() throws NullPointerException; when the
        		// array itself is null, the copy keeps the null it got from super.clone().
        		newParameters[i] = (Parameter) thisParameters[i].clone();
        	}
        	newSubReportPainter.setParameters(newParameters);
        }

        return newSubReportPainter;
    }
}
