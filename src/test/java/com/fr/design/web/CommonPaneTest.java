package com.fr.design.web;

import static org.junit.Assert.assertNull;

import com.fr.design.actions.report.ReportDialogActionsTest;
import com.fr.report.ReportWebAttr;

import javax.swing.JTextField;

import org.junit.Test;

public class CommonPaneTest {

	/** Clearing the title field clears the title, as an empty title reads back as none. */
	@Test
	public void clearedTitleIsStoredAsNone() {
		ReportWebAttr reportWebAttr = new ReportWebAttr();
		reportWebAttr.setTitle("Sales");
		CommonPane commonPane = new CommonPane();
		commonPane.populate(reportWebAttr);
		((JTextField) ReportDialogActionsTest.find(commonPane, JTextField.class)).setText("");
		commonPane.update(reportWebAttr);
		assertNull(reportWebAttr.getTitle());
	}
}
