/*
 * Lets the user edit the height of the row at the base action's index through a number dialog. The
 * dialog is filled with the row's current height, and the entered value is written back on
 * confirmation.
 */
package com.fr.design.actions.other;

import com.fr.cell.ReportPane;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.NumberInputDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.AbstractReport;
import com.fr.report.Report;

import java.util.EventObject;

public class RowHeightAction extends AbstractColumnRowAction {
    public RowHeightAction() {
        setName(DesignInter.getLocText("Other-Row_Height") + "...");
        setMnemonic('R');
    }

    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        Report report = reportPanel.getReport();
        NumberInputDialog dlg = new NumberInputDialog(DesignerContext.getDesignerFrame());
        dlg.setTitle(DesignInter.getLocText("Other-Row_Height"));

        dlg.setLocation(getLocation());
        dlg.populate(report.getRowHeight(getIndex()));
        dlg.setVisible(true);

        int result = dlg.getReturnValue();
        // only a return value of 0 confirms the dialog
        if (result != 0 || !(report instanceof AbstractReport)) {
            // A report that is not an AbstractReport yields false. So the height is stored, and
            // true returned, only when the dialog is confirmed and the report is an
            // AbstractReport.
            return false;
        }
        report.setRowHeight(getIndex(), dlg.update());
        return true;
    }
}
