package com.fr.design.actions.format.addrow;

import com.fr.cell.locale.CellInter;
import com.fr.report.GroupReport;

/**
 * This action class provides an operation to add a page footer row
 * into the given group report.
 */
public class AddGFooterRowAction extends AbstractGAddRowAction {
    public AddGFooterRowAction() {
        super();

        this.setName(CellInter.getLocText("M_Format-Footer") + "...");
        this.setMnemonic('F');
    }

    /**
     * A page footer row is added at whatever position the group report decides.
     */
    public void addCellElementRow(GroupReport groupReport) {
        groupReport.addPageFooterRow();
    }
}
