/*
 * Clears both the formats and the contents of the current selection in one step, by calling
 * clearAll on the report pane that is passed in. The action is enabled only when a report is open.
 */
package com.fr.design.actions.edit.clear;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.locale.DesignInter;

import java.util.EventObject;

/**
 * Clear formats and contents.
 */
public class ClearAllAction extends UndoableAction {

	public ClearAllAction() {
		this.setName(DesignInter.getLocText("M_Edit-Clear_All"));
		this.setMnemonic('A');
	}

	@Override
	public boolean executeAction(EventObject evt, ReportPane reportPanel) {
		reportPanel.clearAll();

		// Returns true whether or not anything was selected, because the pane call gives no
		// result.
		return true;
	}
	
	 /**
     * 和报表关联
     */
    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
