/*
 * Shows the cell border dialog over the window that contains the report pane and lets the dialog
 * read the current borders from the pane and write them back. executeAction succeeds only when the
 * user confirms and the dialog's own update reports success. update enables the action only while
 * a report is open with a cell selection.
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
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.CellBorderDialog;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CellBorderAction extends UndoableAction {

	public CellBorderAction() {
		this.setName(DesignInter.getLocText("M_Format_A-Cell_Border"));
		this.setMnemonic('B');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_format/border.png"));
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		// The parent is the report pane's window ancestor, not the designer frame used by the
		// other format actions.
		CellBorderDialog cellBorderDialog = CellBorderDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
		// The dialog is given the whole pane rather than a single cell, so it works out the
		// affected cells itself.
		cellBorderDialog.populate(reportPane);
		cellBorderDialog.setVisible(true);
		int returnVal = cellBorderDialog.getReturnValue();
		// Because of the short-circuit, update runs only after OK, so cancelling leaves the pane
		// unchanged and returns false.
		return returnVal == JOptionPane.OK_OPTION && cellBorderDialog.update(reportPane);
	}

	public void update() {
        // The report check decides the base state; a missing selection then disables the action.
        ActionUtils.checkContainReportEnabled(this);
        if (this.isEnabled()) {
			DesignerFrame designFrame = DesignerContext.getDesignerFrame();
	    	JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designFrame);
            ReportPane reportPane = reportFrame.getReportPane();
            CellSelection selection = reportPane.getCellSelection();
            if (selection == null) {
                this.setEnabled(false);
            }
		}
    }
}
