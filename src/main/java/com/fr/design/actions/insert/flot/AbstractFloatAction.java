package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.report.FloatElement;
import com.fr.report.core.ReportHelper;

import java.util.EventObject;

/**
 * Base of the Insert > Float actions. The action makes a new float element and hands it to the
 * grid to be drawn: the next press and drag on the grid places and sizes it, and adds it to the
 * report as one undoable change.
 */
public abstract class AbstractFloatAction extends UndoableAction {

	/**
	 * The new element, named and holding its value, or null when the user cancelled.
	 */
	protected abstract FloatElement createFloatElement(ReportPane reportPane);

	/**
	 * A new float element named after the type, with the first free number (chart0, chart1 ...).
	 */
	protected FloatElement newFloatElement(ReportPane reportPane, String typeName, Object value) {
		FloatElement floatElement = new FloatElement();
		// The name is counted over this report, so the element must be made for the report it is
		// drawn on.
		floatElement.setName(ReportHelper.createNextFloatElementName(typeName, reportPane.getReport()));
		floatElement.setValue(value);
		return floatElement;
	}

	/**
	 * The report is changed only when the element is drawn, so false is returned here.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		FloatElement floatElement = this.createFloatElement(reportPane);
		// Null means cancelled: the grid keeps its current drawing element and nothing is placed
		// or named.
		if (floatElement != null) {
			reportPane.getGrid().setDrawingFloatElement(floatElement);
		}
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
