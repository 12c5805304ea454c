/*
 * Deletes the cross table that covers the edited cell after the user confirms a localized prompt.
 * It acts only when the report is a CompositeReport and the composite element found at the edit
 * position is a CrossCompositeElement. executeAction returns true only when an element was
 * removed.
 */
package com.fr.design.actions.format;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.locale.DesignInter;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.Report;
import com.fr.report.compositeElement.CrossCompositeElement;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class DeleteCrossTableCompositeElementAction extends UndoableAction  {

	public DeleteCrossTableCompositeElementAction() {
		this.setName(DesignInter.getLocText("M_Format-Delete_CrossTable"));
		this.setMnemonic('D');
	}

	public boolean executeAction(EventObject evt, ReportPane reportPanel) {
		Report report = reportPanel.getReport();
		// The selection is used without a null check for its edit column and row.
		CellSelection cellSelection = reportPanel.getCellSelection();
		// Reports that are not CompositeReport have no composite elements, so the action returns
		// false for them.
		if (report instanceof CompositeReport) {
			CompositeElement ce = ((CompositeReport)report).getCompositeElement(cellSelection.getEditColumn(), 
					cellSelection.getEditRow());
			if (ce != null && ce instanceof CrossCompositeElement) {
				// The prompt text is the localized question with "?" appended, titled with the
				// localized delete text, offering OK and Cancel.
				int rv = JOptionPane.showConfirmDialog(DesignerContext.getDesignerFrame(),
	                    new StringBuffer().append(DesignInter.getLocText("DeleteD-Are_you_sure_to_delete_the_selected_CrossTable"))
	                        .append("?").toString(), DesignInter
	                        .getLocText("Delete"),
	                    JOptionPane.OK_CANCEL_OPTION);
				if(rv == JOptionPane.OK_OPTION) {
					((CompositeReport) report).removeCompositeElement(ce);
					return true;
				}
			}
		}
		// False covers a non-composite report, no element or a non-cross element at the cell, and
		// a declined prompt.
		return false;
	}
}
