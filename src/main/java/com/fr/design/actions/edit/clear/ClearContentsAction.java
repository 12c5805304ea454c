/*
 * Clears only cell contents through the report pane, leaving formats alone. It uses the same
 * report-open check as the other clear actions and is also bound to the Delete key.
 */
package com.fr.design.actions.edit.clear;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.locale.DesignInter;

import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.KeyStroke;

/**
 * Clear cell contents.
 */
public class ClearContentsAction extends UndoableAction {

	public ClearContentsAction() {
		this.setName(DesignInter.getLocText("M_Edit-Clear_Contents"));
		this.setMnemonic('C');

		// A modifier mask of 0 means the bare Delete key fires this action, with no Ctrl, Shift or
		// Alt held.
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
	}

	@Override
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		reportPane.clearContents();
		
		// Returns true whatever the pane did, because clearContents gives no result to pass on.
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
