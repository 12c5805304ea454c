/*
 * Edits the form definition of a report that implements SubmitForm. The current definition fills a
 * dialog, and on a 0 return the dialog's result replaces it. Any other report type returns false
 * at once.
 */
package com.fr.design.actions.report;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.form.FormDefinitionDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;
import com.fr.report.SubmitForm;

import java.util.EventObject;

public class FormDefintionAction extends UndoableAction {
	
	public FormDefintionAction() {
		this.setName(DesignInter.getLocText("M_Report-Form_Definition") + "...");
		this.setMnemonic('O');
	}

	public boolean executeAction(EventObject evt, ReportPane reportPanel){
		Report report = reportPanel.getReport();
		if (!(report instanceof SubmitForm)) {
			return false;
		}
		
		SubmitForm sf = (SubmitForm)report;
		
		FormDefinitionDialog dialog = FormDefinitionDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(sf.getFormDefinition());
		dialog.setVisible(true);
		int result = dialog.getReturnValue();
		// Any non-zero return leaves the existing form definition untouched.
		if (result != 0) {
			return false;
		}
		sf.setFormDefinition(dialog.update());
		return true;
	}
}
