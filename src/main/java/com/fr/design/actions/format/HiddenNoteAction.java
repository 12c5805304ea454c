/*
 * Edits the hidden note of the edited cell through a note dialog. The action does nothing while a
 * float element is selected. The dialog is populated from an existing cell's note, and a missing
 * cell is created through its adapter only after the user confirms. The dialog's note is then set
 * on the cell. update enables the action only while a report is open with a cell selection.
 */
package com.fr.design.actions.format;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.dialog.HiddenNoteDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.cadapter.CellAdapter;
import com.fr.report.write.Note;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class HiddenNoteAction extends UndoableAction {

	public HiddenNoteAction() {
		this.setName(DesignInter.getLocText("M_Format-Hidden_Cell_Note"));
		this.setMnemonic('N');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_format/note.png"));
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		// A selected float element ends the action before any dialog opens.
		FloatElement floatElement = reportPane.getSelectedFloatElement();
        if (floatElement != null) {
            return false;
        }
		HiddenNoteDialog hnd = HiddenNoteDialog.showWindow(DesignerContext.getDesignerFrame());
		CellSelection cellSelection = reportPane.getCellSelection();
		Report report = reportPane.getReport();
		// The selection is used without a null check, relying on update having disabled the action
		// when there is none.
		CellAdapter ca = ReportHelper.getCellAdapter(report, cellSelection.getEditColumn(), cellSelection.getEditRow());
		CellElement cellElement = ca.getCellElement();
		// An empty position leaves the dialog unpopulated.
		if (cellElement != null) {
			hnd.populate(cellElement.getNote());
		}
		hnd.setVisible(true);
		int val = hnd.getReturnValue();
		if (val == JOptionPane.OK_OPTION) {
			if (cellElement == null) {
				// The new cell's position is relative to the adapter's start, e.g. edit cell (4,2)
				// in an adapter starting at (4,0) gives CellElement(0,2).
				cellElement = new CellElement(cellSelection.getEditColumn() - ca.getStartColumn(),
						cellSelection.getEditRow() - ca.getStartRow());
				ca.addCellElement(cellElement);
			}
			// Whatever note the dialog returns replaces the cell's note outright.
			Note note = hnd.update();
			cellElement.setNote(note);
			return true;
		}
		return false;
	}
	
	public void update() {
        // The report check sets the base state; a missing selection then disables the action.
        ActionUtils.checkContainReportEnabled(this);
        if (this.isEnabled()) {
			DesignerFrame design = DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(design);
            ReportPane reportPane = reportFrame.getReportPane();
            CellSelection selection = reportPane.getCellSelection();
            if (selection == null) {
                this.setEnabled(false);
            }
		}
    }
}
