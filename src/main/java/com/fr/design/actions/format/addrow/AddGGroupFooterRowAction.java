package com.fr.design.actions.format.addrow;

import com.fr.cell.locale.CellInter;
import com.fr.report.GroupReport;

/**
 * This action class provides an operation to add a group footer row
 * for a specified column into the given group report.
 */
public class AddGGroupFooterRowAction extends AbstractGAddRowAction {
    /**
     * The default of -1 is always replaced by the constructor argument.
     */
    private int groupColumnIndex = -1;

    public AddGGroupFooterRowAction(int groupColumnIndex, String groupColumnName) {
        super();

        this.groupColumnIndex = groupColumnIndex;
        this.setName("[" + groupColumnName + "] " + CellInter.getLocText("M_Format-Group_Footer"));
    }

    /**
     * The footer row is tied to the group column index given when this action was created.
     */
    public void addCellElementRow(GroupReport groupReport) {
        groupReport.addGroupFooterRow(groupColumnIndex);
    }
}
