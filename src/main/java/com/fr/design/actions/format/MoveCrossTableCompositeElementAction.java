package com.fr.design.actions.format;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.ElementLocationDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.Report;
import com.fr.report.compositeElement.CrossCompositeElement;

import java.awt.Point;
import java.util.EventObject;

/**
 * This class handles moving a cross composite element to another location
 * in a composite report.
 */
public class MoveCrossTableCompositeElementAction extends UndoableAction {

    /** 
     * Constructor
     */
    public MoveCrossTableCompositeElementAction() {
        this.setName(DesignInter.getLocText("M_Format-Move_CrossTable"));
        this.setMnemonic('M');
    }

    /**
     * Executes an action command and return true if the command completed
     * successfully.
     * @param evt Event object
     * @param reportPanel  Report panel performing this action
     * @return True if the command completed successfully 
     */
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        Report report = reportPanel.getReport();
        CellSelection cellSelection = reportPanel.getCellSelection();

        // Only composite reports contain composite elements. Other report types end the action
        // without a change.
        if(!(report instanceof CompositeReport)) {
            return false;
        }

        CompositeElement compositeElement = ((CompositeReport)report)
            .getCompositeElement(cellSelection.getEditColumn(), 
                                 cellSelection.getEditRow());

        // The element under the edit cell must be a cross element. An empty cell, or any other
        // element type, makes the action report no change.
        if((compositeElement == null)
           || !(compositeElement instanceof CrossCompositeElement)) {
            return false;
        }

        ElementLocationDialog elementLocationDialog = ElementLocationDialog.showWindow(DesignerContext.getDesignerFrame());
        // The dialog works in 1-based positions, so an element at column 2, row 0 is shown as (3,
        // 1).
        elementLocationDialog.populate(new Point(compositeElement.getColumn() + 1,
                                                 compositeElement.getRow() + 1));
        elementLocationDialog.setVisible(true);
        int returnValue = elementLocationDialog.getReturnValue();

        // Only a return value of 0 applies the move. Any other value leaves the element where it
        // is and reports no change.
        if(returnValue == 0) {
            Point newPoint = elementLocationDialog.update();
            //remove the current
            ((CompositeReport)report).removeCompositeElement(compositeElement);
            //change and add to the report again
            compositeElement.setColumn(newPoint.x - 1);
            compositeElement.setRow(newPoint.y - 1);
            ((CompositeReport)report).addCompositeElement(compositeElement, true);
            return true;
        } else {
            return false;
        }
    }
}
