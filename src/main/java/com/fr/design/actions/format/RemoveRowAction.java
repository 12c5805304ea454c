/*
 * Deletes the rows spanned by the current cell selection, then selects a cell beside the removed
 * block. update leaves the action enabled only when checkContainReportEnabled enables it and the
 * current report pane has a selection.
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
 * This class provides an action to remove the selected rows.
 */
public class RemoveRowAction extends UndoableAction {
    public RemoveRowAction() {
        super();
        
        this.setName(DesignInter.getLocText("M_Format-Remove_Row"));
        this.setMnemonic('R');
    }
    
    /**
     * Executes an action command
     *
     * @param evt Event object
     * @param reportPanel  Report panel on which this action is performed
     * @return true if the command completes successfully.
     */
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        Report report = reportPanel.getReport();
        CellSelection cellSelection = reportPanel.getCellSelection();
        // Captured before any row is removed, so the test below compares against the report's
        // original last row.
        int lastRow = report.getLastRow();
        
        for(int i = cellSelection.getRow(); i < cellSelection.getRow() + cellSelection.getRowSpan(); i++) {
            // Every pass removes at the selection's first row, not at i; row 4 with span 2 gives
            // two calls to removeRow(4).
            report.removeRow(cellSelection.getRow());
        }

        // True when a row lay below the selection: lastRow 9, row 4 and span 2 give 6 < 10, so row
        // 4 is selected again in the same column.
        if (cellSelection.getRow() + cellSelection.getRowSpan() < 
            lastRow + 1) {           
            GridUtils.doSelectCell (reportPanel, 
                                    cellSelection.getColumn(), 
                                    cellSelection.getRow());
        } else {
            // The selection reached the last row, so the row above is selected; at row 0 no cell
            // is selected.
            if (cellSelection.getRow() > 0) {
                GridUtils.doSelectCell(reportPanel, 
                                       cellSelection.getColumn(), 
                                       cellSelection.getRow() - 1);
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
