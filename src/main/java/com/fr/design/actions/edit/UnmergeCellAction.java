/*
 * Hands splitting of the pane's selected cell to ReportPane.unMergeCell and returns its boolean
 * unchanged from executeAction; unlike Merge, it has no accelerator.
 */
package com.fr.design.actions.edit;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.util.EventObject;

/**
 * 拆分单元格
 */
public class UnmergeCellAction extends UndoableAction {

    public UnmergeCellAction() {
        this.setName(DesignInter.getLocText("M_Edit-Unmerge_Cell"));
        this.setMnemonic('G');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_edit/unmerge.png"));
    }

    @Override
    public boolean executeAction(EventObject evt, ReportPane rpt) {
        return rpt.unMergeCell();
    }

    public void update() {
        // Enablement depends only on the shared report check, not on whether the selection is
        // actually a merged cell.
        ActionUtils.checkContainReportEnabled(this);
    }
}
