/*
 * Hands merging of the pane's selection to ReportPane.mergeCell and returns its boolean unchanged
 * from executeAction.
 */
package com.fr.design.actions.edit;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.util.EventObject;

/**
 * 合并单元格
 */

public class MergeCellAction extends UndoableAction {

    public MergeCellAction() {
        this.setName(DesignInter.getLocText("M_Edit-Merge_Cell"));
        this.setMnemonic('M');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_edit/merge.png"));
    }

    @Override
    public boolean executeAction(EventObject evt, ReportPane rpt) {
        return rpt.mergeCell();
    }

    public void update() {
        // Enablement depends only on the shared report check, not on the size or shape of the
        // selection.
        ActionUtils.checkContainReportEnabled(this);
    }
}
