package com.fr.design.actions.format;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.locale.DesignInter;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.Report;
import com.fr.report.compositeElement.CrossCompositeElement;

import java.util.EventObject;

/**
 * Regenerate group header and footer tag elements in cross compositeElement.
 */
public class RegenerateTagElementsAction extends UndoableAction {

    /**
     * Constructor
     */
    public RegenerateTagElementsAction() {
        this.setName(DesignInter.getLocText("M_Format-Regenerate_Tag_Elements"));
        this.setMnemonic('G');
    }

    /**
     * Executes an action command.
     * @param evt Event object
     * @param reportPanel  Report on which this action is performed
     * @return true if the command completed successfully
     */
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        Report report = reportPanel.getReport();
        CellSelection cellSelection = reportPanel.getCellSelection();

        // Only composite reports can hold a cross element. Any other report returns false without
        // changing anything.
        if(!(report instanceof CompositeReport)) {
            return false;
        }

        // The element is looked up at the edit cell, not at the start of the selection. That is
        // the same cell the move action uses.
        CompositeElement compositeElement = ((CompositeReport)report)
            .getCompositeElement(cellSelection.getEditColumn(),
                                 cellSelection.getEditRow());

        // Both a null result and a non-cross element are rejected before the cast below, so the
        // cast cannot fail.
        if((compositeElement == null)
           || !(compositeElement instanceof CrossCompositeElement)) {
            return false;
        }

        // regenerate tag elements
        CrossCompositeElement crossCompositeElement = (CrossCompositeElement)compositeElement;
        crossCompositeElement.generateTagElements();

        return true;
    }
}
