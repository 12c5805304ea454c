/*
 * Inserts a column at the base action's index into the pane's report, with no dialog, and returns
 * true once insertColumn returns normally.
 */
package com.fr.design.actions.other;

import com.fr.cell.ReportPane;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;

import java.util.EventObject;

public class InsertColumnAction extends AbstractColumnRowAction {
    public InsertColumnAction() {
        setName(DesignInter.getLocText("Other-Insert") + "...");
        setMnemonic('I');
    }

    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        Report report = reportPane.getReport();
        report.insertColumn(getIndex());
        return true;
    }
}
