package com.fr.design.actions.format;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ScriptDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.AbstractReport;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * Paginate Script Action.
 */

public class PaginateScriptAction extends UndoableAction {
    public PaginateScriptAction() {
        super();

        this.setName(DesignInter.getLocText("M_Format-Execute_Script") + "...");
        this.setMnemonic('P');
    }

    /**
     * Executes an action command
     *
     * @param evt Event object
     * @param reportPanel  Report pane on which this action is performed
     * @return true if the command completed successfully.
     */
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        Report report = reportPanel.getReport();

        // new a script dialog
        ScriptDialog dialog = ScriptDialog.showWindow(DesignerContext.getDesignerFrame());
        // The dialog is filled with the report's current paginate script, so the user edits that
        // script rather than starting from an empty one.
        dialog.populate(report, report.getPaginateScript());
        dialog.setVisible(true);
        int returnValue = dialog.getReturnValue();

        // Only a return value of 0 counts as confirmation. Any other value keeps the old script
        // and reports no change.
        if (returnValue == 0) {
            String newExecuteScript = dialog.update();

            // set report's paginate script
            if (report instanceof AbstractReport) {
                report.setPaginateScript(newExecuteScript);
            }

            return true;
        } else {
            return false;
        }

    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
