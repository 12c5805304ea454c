/*
 * Menu action that toggles frozen rows and columns on the report pane of the current report frame.
 * actionPerformed reads the pane's frozen row and column and the current cell selection. It then
 * either sets both frozen values from the selection or resets both to zero. Without a report frame
 * it returns with nothing changed. Enabling is decided by ActionUtils.checkCellSelectionEnabled.
 */
package com.fr.design.actions.window;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;

public class FrozenWindowAction extends UpdateAction {
    public FrozenWindowAction() {
        this.setName(DesignInter.getLocText("M_Window-Frozen_Window"));
        this.setMnemonic('F');
    }

    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        if (reportFrame == null) {
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        CellSelection cellSelection = reportPane.getCellSelection();
        // An unfrozen pane is frozen above and left of the selection; a frozen one is unfrozen.
        if (reportPane.getFrozenRow() == 0 && reportPane.getFrozenColumn() == 0) {
            // Example: an unfrozen pane with the selection at row 3, column 2 gets frozen row 3
            // and frozen column 2; a selection at row 0, column 0 leaves both at zero.
            reportPane.setFrozenRow(cellSelection.getRow());
            reportPane.setFrozenColumn(cellSelection.getColumn());
        } else {
            // Both values are reset together, so a pane frozen on rows only or on columns only is
            // fully unfrozen as well.
            reportPane.setFrozenRow(0);
            reportPane.setFrozenColumn(0);
        }
    }

    public void update() {
        // Enabled while a report is open with a cell to freeze at.
        ActionUtils.checkCellSelectionEnabled(this);
    }
}
