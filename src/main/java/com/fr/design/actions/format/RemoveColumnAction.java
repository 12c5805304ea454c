/*
 * Deletes the columns spanned by the current cell selection, then selects a cell beside the
 * removed block. update leaves the action enabled only when checkContainReportEnabled enables it
 * and the current report pane has a selection.
 */
package com.fr.design.actions.format;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridUtils;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * This class provides an action to remove the selected columns.
 */
public class RemoveColumnAction extends UndoableAction {
    public RemoveColumnAction() {
        super();

        this.setName(DesignInter.getLocText("M_Format-Remove_Column"));
        this.setMnemonic('C');
    }

    /**
     * Executes an action command
     * @param evt Event object
     * @param reportPane  Report pane on which this action is performed
     * @return True if the command completes successfully.
     */
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        Report report = reportPane.getReport();
        CellSelection cellSelection = reportPane.getCellSelection();

        // Read before any removal, so the test below compares the selection with the report's
        // original last column.
        int lastColumn = report.getLastColumn();
        for(int i = cellSelection.getColumn(); i < cellSelection.getColumn() + cellSelection.getColumnSpan(); i++) {
            // Every pass removes at the selection's first column, not at i; column 2 with span 3
            // gives three calls to removeColumn(2).
            report.removeColumn(cellSelection.getColumn ());
        }

        // True when a column lay right of the selection: lastColumn 5, column 2 and span 3 give 5
        // < 6, so column 2 is selected again.
        if (cellSelection.getColumn() + cellSelection.getColumnSpan() < 
            lastColumn + 1) {           
            GridUtils.doSelectCell (reportPane,
                                    cellSelection.getColumn(), 
                                    cellSelection.getRow());
        } else {
            // The selection reached the last column, so its left neighbour is selected; at column
            // 0 no cell is selected.
            if (cellSelection.getColumn() > 0) {
                GridUtils.doSelectCell(reportPane, 
                                       cellSelection.getColumn() - 1, 
                                       cellSelection.getRow());
            }
        }

        return true;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);

        if(this.isEnabled()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane reportPane = reportFrame.getReportPane();
            CellSelection cellSelection = reportPane.getCellSelection();

            if(cellSelection == null) {
                this.setEnabled(false);
            }
        }
    }

}
