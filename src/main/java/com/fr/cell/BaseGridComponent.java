package com.fr.cell;

import javax.swing.JComponent;

/**
 * Base of the parts of a ReportPane (grid, row header, column header and corner); each part
 * reads the report, the selection and the scroll state from the pane it belongs to.
 */
public class BaseGridComponent extends JComponent {

	/**
	 * Null until setReportPane is called; code that may run before then checks for it.
	 */
	private ReportPane reportPane;

	public BaseGridComponent() {
		super();
	}

	public ReportPane getReportPane() {
		return this.reportPane;
	}

	public void setReportPane(ReportPane reportPane) {
		this.reportPane = reportPane;
	}
}
