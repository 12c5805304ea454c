/*
 * Edits the report's formula parameters in a dialog and replaces them as a whole when the user
 * confirms. The dialog is populated from the report's current parameters before it is shown, and
 * executeAction returns true only on OK. update needs only an open report, with no cell selection.
 */
package com.fr.design.actions.format;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.FormulaParameterDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class FormulaParameterAction extends UndoableAction {
    
    public FormulaParameterAction() {
        // The localized name gets "..." appended, unlike the other format actions.
        this.setName(DesignInter.getLocText("M_Format-Formula_Parameter") + "...");
        this.setMnemonic('P');
    }

    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
    	Report report = reportPanel.getReport();
        // The second argument is passed to the dialog as a literal string key.
        FormulaParameterDialog parameterDialog = FormulaParameterDialog
                .showWindow(
                    DesignerContext.getDesignerFrame(),"ParameterD-Formula_Parameter");
        parameterDialog.populate(report.getFormulaParameters());
        parameterDialog.setVisible(true);
        int rv = parameterDialog.getReturnValue();
        if(rv == JOptionPane.OK_OPTION) {
            // The dialog's update result replaces the report's parameters, so any entry removed in
            // the dialog is gone after OK.
            report.setFormulaParameters(parameterDialog.update());
            return true;
        }
        return false;
        
    }

    public void update() {
        // Only the report check applies, so the action stays enabled without a cell selection.
        ActionUtils.checkContainReportEnabled(this);
    }
    

}
