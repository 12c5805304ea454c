package com.fr.design.actions.format.addrow;

import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.Icon;

/**
 * Abstract action for adding rows to a Group Report.
 */
public abstract class AbstractGAddRowAction extends UndoableAction {

    /**
     * Executes an action command and return true if the command completed
     * successfully.
     * @param evt Event object
     * @param reportPane  Report pane on which this action is performed
     * @return True if the command completed successfully 
     */
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        Report report = reportPane.getReport();

        // Only group reports support these row kinds. Any other report returns false without
        // calling the subclass.
        if (report instanceof GroupReport) {
            GroupReport groupReport = (GroupReport)report;
            addCellElementRow(groupReport);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds a row to the given group report.
     * @param groupReport group report
     */
    public abstract void addCellElementRow(GroupReport groupReport);

    /**
     * This class always returns null here, so none of the add-row actions shows a small icon.
     */
    public Icon getSmallIcon() {
        return null;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);

        // The action stays enabled only while the active report is a group report. This matches
        // the check made in executeAction.
        if(this.isEnabled()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane reportPane = reportFrame.getReportPane();
            Report report = reportPane.getReport();
            if((report == null) || !(report instanceof GroupReport)) {
                this.setEnabled(false);
            }
        }
    }
}
