/*
 * Removes the column at the base action's index from the pane's report, with no dialog, and
 * returns true once removeColumn returns normally.
 */
package com.fr.design.actions.other;

import com.fr.cell.ReportPane;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;

import java.util.EventObject;

public class DeleteColumnAction extends AbstractColumnRowAction {

    public DeleteColumnAction() {
        super();
        setName(DesignInter.getLocText("Other-Delete") + "...");
        setMnemonic('D');
    }

    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        Report report = reportPanel.getReport();
        report.removeColumn(getIndex());
        return true;
    }
}
