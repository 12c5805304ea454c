package com.fr.design.actions.format.addrow;

import com.fr.cell.locale.CellInter;
import com.fr.report.GroupReport;

/**
 *  This action class provides an operation to add a detail row
 *  into the given report.
 */
public class AddGDetailRowAction extends AbstractGAddRowAction {
    public AddGDetailRowAction() {
        super();

        this.setName(CellInter.getLocText("M_Format-Detail") + "...");
        this.setMnemonic('D');
    }

    /**
     * A detail row is added without needing any selection or position.
     */
    public void addCellElementRow(GroupReport groupReport) {
        groupReport.addDetailRow();
    }
}
