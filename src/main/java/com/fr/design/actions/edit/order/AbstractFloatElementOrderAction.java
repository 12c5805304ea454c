/*
 * Gives the shared enable rule for the four layer-order actions. They are enabled only when a
 * report is open and its report pane has a selected floating element.
 */
package com.fr.design.actions.edit.order;

import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.FloatElement;

public abstract class AbstractFloatElementOrderAction extends UndoableAction {

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        // The frame and selection lookups run only while the report check has left the action
        // enabled. Otherwise the action stays disabled as that check set it.
        if (this.isEnabled()) {
            DesignerFrame df = DesignerContext.getDesignerFrame();
            JReportInternalFrame JRIF = DesignerHelper.getReportFrame(df);
    		ReportPane reportPane = JRIF.getReportPane();
            FloatElement fe = reportPane.getSelectedFloatElement();
            // Even with a report open, having no floating element selected turns the action back
            // off.
            if (fe == null) {
                this.setEnabled(false);
            }
        }
    }
}
