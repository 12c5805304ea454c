/*
 * Opens the cell style dialog for the current report pane and applies its result when the user
 * confirms. The dialog is parented to the pane's window and filled from the pane before being
 * shown; update disables the action when no report is open or the pane has no selection.
 */
package com.fr.design.actions.format;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.StyleDialog;

import java.util.EventObject;

import javax.swing.SwingUtilities;

/**
 * StyleAction is an action to format style of cells.
 */
public class StyleAction extends UndoableAction {
    public StyleAction() {
        super();
        
        this.setName(DesignInter.getLocText("M_Format-Format_Style"));
        this.setMnemonic('S');
        
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_format/cell.png"));
    }
    
    /**
     * Executes an action command
     * @param evt Event object
     * @param reportPane  Report pane on which this action is performed
     * @return   True if the command completes successfully.
     */
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        StyleDialog styleDialog = StyleDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
        styleDialog.populate(reportPane);
        styleDialog.setVisible(true);
        
        // The return value is read only after setVisible(true) returns, and 0 is the one value
        // treated as confirmation.
        int returnValue = styleDialog.getReturnValue();
        
        // Because of the short-circuit &&, update(reportPane) runs only on a 0 return, and the
        // action reports success only if that update also returns true.
        return (returnValue == 0) && styleDialog.update(reportPane);
    }
    
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        
        if(this.isEnabled()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane reportPane = reportFrame.getReportPane();
            CellSelection cellSelection = reportPane.getCellSelection();
            
            // A null selection disables the action even when a report is open.
            if(cellSelection == null) {
                this.setEnabled(false);
            }
        }
    }
}
