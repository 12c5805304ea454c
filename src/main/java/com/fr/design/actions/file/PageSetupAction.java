/*
 * Edits the page settings of the pane's report through a PageSetupDialog and writes them back only
 * when the user confirms. The boolean result tells whether the report was changed. The action is
 * enabled only when a report is open.
 */
package com.fr.design.actions.file;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.PageSetupDialog;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Edits the page setup of the report.
 */
public class PageSetupAction extends UndoableAction {
    
    public PageSetupAction() {
		this.setName(DesignInter.getLocText("M_File-Page_Setup") + "...");
		this.setMnemonic('u');
		this.setSmallIcon(DesignUtils
			.getIcon("/com/fr/design/images/m_file/pageSetup.png"));
    }

    
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
		Report report = reportPane.getReport();

		// The dialog is parented to the window that contains this report pane, not to a fixed
		// frame.
		PageSetupDialog pageSetupDialog = PageSetupDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
		// The report's current settings are loaded into the dialog before it is shown.
		pageSetupDialog.populate(report);

		pageSetupDialog.setVisible(true);
		// The return value is read after setVisible returns.
		int returnVal = pageSetupDialog.getReturnValue();

		// Only OK writes the dialog's values into the report and returns true. Any other choice
		// leaves the report as it was and returns false.
		if (returnVal == JOptionPane.OK_OPTION) {
			pageSetupDialog.update(report);

			return true;
		}
		
		return false;
    }
	
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
