/*
 * Clears only cell formats through the report pane, leaving contents in place. The action is
 * enabled only when a report is open.
 */
package com.fr.design.actions.edit.clear;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.locale.DesignInter;

import java.util.EventObject;

/**
 * Clear cell formats.
 */
public class ClearFormatsAction extends UndoableAction {

	public ClearFormatsAction() {
		this.setName(DesignInter.getLocText("M_Edit-Clear_Formats"));
		this.setMnemonic('F');
	}

	@Override
	public boolean executeAction(EventObject evt, ReportPane reportPanel) {
		reportPanel.clearFormats();

		// Returns true whatever the pane did, because clearFormats returns nothing.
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
