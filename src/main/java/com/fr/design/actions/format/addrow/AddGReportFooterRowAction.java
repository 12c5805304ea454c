package com.fr.design.actions.format.addrow;

import com.fr.cell.locale.CellInter;
import com.fr.report.GroupReport;

/**
 * This action class provides an operation to add a report footer row
 * into the given group report.
 */
public class AddGReportFooterRowAction extends AbstractGAddRowAction {
    public AddGReportFooterRowAction() {
        super();

        this.setName(CellInter.getLocText("M_Format-Report_Footer") + "...");
        this.setMnemonic('t');
    }

    /**
     * A report footer row is added without needing any selection.
     */
    public void addCellElementRow(GroupReport groupReport) {
        groupReport.addReportFooterRow();
    }
}
