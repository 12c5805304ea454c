/*
 * Lets the user edit the width of the column at the base action's index through a number dialog.
 * The dialog opens near getLocation(), shows the column's current width, and on confirmation
 * writes the entered value back to the report.
 */
package com.fr.design.actions.other;

import com.fr.cell.ReportPane;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.NumberInputDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.AbstractReport;
import com.fr.report.Report;

import java.util.EventObject;

public class ColumnWidthAction extends AbstractColumnRowAction {

    public ColumnWidthAction() {
        setName(DesignInter.getLocText("Other-Column_Width") + "...");
        setMnemonic('C');
    }

    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        Report report = reportPane.getReport();
        NumberInputDialog dlg = new NumberInputDialog(DesignerContext.getDesignerFrame());
        dlg.setTitle(DesignInter.getLocText("Other-Column_Width"));

        dlg.setLocation(getLocation());
        dlg.populate(report.getColumnWidth(getIndex()));
        dlg.setVisible(true);

        int result = dlg.getReturnValue();
        // only a return value of 0 confirms the dialog
        if (result != 0) {
            return false;
        }
        // The width is stored only for an AbstractReport. Any other confirmed report still returns
        // true, but nothing changes.
        if (report instanceof AbstractReport) {
            report.setColumnWidth(getIndex(), dlg.update());
        }
        return true;
    }
}
