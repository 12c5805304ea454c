package com.fr.design.actions.format.addrow;

import com.fr.cell.locale.CellInter;
import com.fr.report.GroupReport;

/**
 * This action class provides an operation to add a page header row
 * into the given group report.
 */
public class AddGHeaderRowAction extends AbstractGAddRowAction {
    public AddGHeaderRowAction() {
        super();

        this.setName(CellInter.getLocText("M_Format-Header") + "...");
        this.setMnemonic('H');
    }

    /**
     * A page header row is added without needing any selection.
     */
    public void addCellElementRow(GroupReport groupReport) {
        groupReport.addPageHeaderRow();
    }
}
