/*
 * Drives File > New in a DesignerFrame for three report types and checks the design pane and the
 * saved class each one gives. newReport arms a watcher for the next NewReportDialog that selects
 * the list entry with the given type name and presses the default button, then runs
 * NewReportAction and returns the pane of the frame's current report frame. saveAndReadBack
 * exports a report to bytes and imports it again, so the assertions test what the template format
 * keeps. The frame opens on a one-sheet template written into the home that DesignerFrameTest
 * creates, and it is disposed in finally.
 */
package com.fr.design.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.cell.ReportPane;
import com.fr.design.DesignJSubmitForm;
import com.fr.design.DesignJWriteSingleReport;
import com.fr.design.DesignerFrame;
import com.fr.design.DesignerFrameTest;
import com.fr.design.actions.file.NewReportAction;
import com.fr.design.actions.report.FormDefintionAction;
import com.fr.design.actions.report.ReportDialogActionsTest;
import com.fr.design.core.DesignerHelper;
import com.fr.design.form.FormDefinitionDialog;
import com.fr.design.gui2.core.WriteReportPane;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;
import com.fr.report.SubmitForm;
import com.fr.report.WorkSheet;
import com.fr.report.WriteReport;
import com.fr.report.WriteSingleReport;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

public class NewReportDialogTest {

	/** File > New, with the report type of the name chosen in the dialog. */
	private static ReportPane newReport(DesignerFrame frame, final String typeName) {
		// Armed before the action runs, because the action shows the dialog; the Swing timer
		// checks the open windows every 100 ms.
		ReportDialogActionsTest.onNextDialog(NewReportDialog.class, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				NewReportDialog dialog = (NewReportDialog) evt.getSource();
				JList list = (JList) ReportDialogActionsTest.find(dialog, JList.class);
				// With no type of the name, OK makes nothing.
				list.clearSelection();
				// Every entry is checked and only a ReportTypeExpert with the exact name is
				// selected; setSelectedIndex replaces the selection, so if several entries match,
				// the last one stays selected.
				for (int i = 0; i < list.getModel().getSize(); i++) {
					Object type = list.getModel().getElementAt(i);
					if (type instanceof NewReportDialog.ReportTypeExpert && ((NewReportDialog.ReportTypeExpert) type).getName().equals(typeName)) {
						list.setSelectedIndex(i);
					}
				}
				dialog.getRootPane().getDefaultButton().doClick();
			}
		});
		new NewReportAction().actionPerformed(null);
		// Read after the action returns, taking the frame's current report frame as the one just
		// created.
		return DesignerHelper.getReportFrame(frame).getReportPane();
	}

	private static Report saveAndReadBack(Report report) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Exported to memory and imported straight back, with no file on disk.
		new TemplateExporter(out).exportReport(report);
		return new TemplateImporter(new ByteArrayInputStream(out.toByteArray())).generateReport();
	}

	/**
	 * File > New makes a submit form, a write report and a single write report, each in its own
	 * design pane and saved as its own class; the form definition is saved with the form.
	 */
	@Test
	public void submitFormAndWriteReports() throws Exception {
		File template = new File(DesignerFrameTest.createHome(), "t.cpt");
		new TemplateExporter(template).exportReport(new WorkSheet());
		DesignerFrame frame = new DesignerFrame(new String[] {template.getPath()});
		try {
			// Type names are looked up by their localized text, so the match holds whatever
			// language DesignInter uses.
			ReportPane pane = newReport(frame, DesignInter.getLocText("NewReportD-Submit_Form"));
			assertTrue(pane instanceof DesignJSubmitForm);
			// Armed before FormDefintionAction runs; the form name goes into the dialog's first
			// text field and its default button is pressed.
			ReportDialogActionsTest.onNextDialog(FormDefinitionDialog.class, new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					FormDefinitionDialog dialog = (FormDefinitionDialog) evt.getSource();
					((JTextField) ReportDialogActionsTest.find(dialog, JTextField.class)).setText("OrderForm");
					dialog.getRootPane().getDefaultButton().doClick();
				}
			});
			assertTrue(new FormDefintionAction().executeAction(null, pane));
			// The form definition's name must survive the export and import round trip.
			assertEquals("OrderForm", ((SubmitForm) saveAndReadBack(pane.getReport())).getFormDefinition().getName());

			pane = newReport(frame, DesignInter.getLocText("NewReportD-Write_Report"));
			assertTrue(pane instanceof WriteReportPane);
			// Compared by exact class, so a subclass read back would not pass.
			assertEquals(WriteReport.class, saveAndReadBack(pane.getReport()).getClass());

			pane = newReport(frame, DesignInter.getLocText("NewReportD-Write_Single_Report"));
			assertTrue(pane instanceof DesignJWriteSingleReport);
			assertEquals(WriteSingleReport.class, saveAndReadBack(pane.getReport()).getClass());
		} finally {
			frame.dispose();
		}
	}
}
