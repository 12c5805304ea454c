package com.fr.design.actions.format.addrow;

import com.fr.cell.locale.CellInter;
import com.fr.report.GroupReport;

/**
 * This action class provides an operation to add a title row
 * into the given group report.
 */
public class AddGTitleRowAction extends AbstractGAddRowAction {
    public AddGTitleRowAction() {
        super();

        this.setName(CellInter.getLocText("M_Format-Report_Header") + "...");
        this.setMnemonic('T');
    }

    /**
     * This action is labelled as the report header but calls addReportHeaderRow.
     */
    public void addCellElementRow(GroupReport groupReport) {
        groupReport.addReportHeaderRow();
    }
}
