/*
 * Inserts a column to the left of the current cell selection in a group report and shifts the
 * selection so it stays on the same cells. Other report types or a null selection return false
 * with no change; update disables the action unless a group report is open.
 */
package com.fr.design.actions.format.addrow;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.locale.DesignInter;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * Add column before cell action.
 */
public class AddColumnBeforeAction extends UndoableAction {
    public AddColumnBeforeAction() {
        super();

        this.setName(DesignInter.getLocText("M_Format-Add_Column_Before"));
        this.setMnemonic('o');
    }

    /**
     * Executes an action command
     *
     * @param evt Event object
     * @param reportPane  Report pane on which this action is performed
     * @return true if the command completes successfully.
     */
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        Report report = reportPane.getReport();
        CellSelection cellSelection = reportPane.getCellSelection();
        
        if (report instanceof GroupReport && cellSelection != null) {
            // The new column goes at the selection's first column, for example addColumnBefore(2)
            // for a selection starting at column 2.
            GroupReport groupReport = (GroupReport)report;

            // add column before the current.
            groupReport.addColumnBefore(cellSelection.getColumn());

            //change current editing cell
            cellSelection.setEditColumn(cellSelection.getEditColumn() + 1);
            // Both the edit column and the first column move by one, 2 to 3 in that example, so
            // the selection follows the originally selected cells one column to the right; the
            // column span is left as is.
            cellSelection.setColumn(cellSelection.getColumn() + 1);

            return true;
        } else {
            return false;
        }
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);

        if(this.isEnabled()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane reportPane = reportFrame.getReportPane();
            Report report = reportPane.getReport();
            // Only group reports keep the action enabled after checkContainReportEnabled.
            if ((report == null) || !(report instanceof GroupReport)) {
                this.setEnabled(false);
            }
        }
    }
}
