/*
 * Moves the selected floating element one step forward in its report's stacking order. It takes
 * its enable rule from the shared order-action base class.
 */
package com.fr.design.actions.edit.order;

import com.fr.cell.ReportPane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * Bring the floating element forward.
 */
public class BringFloatElementForwardAction extends AbstractFloatElementOrderAction {
	
	public BringFloatElementForwardAction() {
		this.setName(DesignInter.getLocText("M_Edit-Bring_Forward"));
		this.setMnemonic('F');
		this.setSmallIcon(DesignUtils
				.getIcon("/com/fr/design/images/m_edit/bringForward.png"));
	}

	@Override
	public boolean executeAction(EventObject evt, ReportPane reportPanel) {
		FloatElement fe = reportPanel.getSelectedFloatElement();
		// The null check repeats the base class's test when the action runs. With no selection,
		// nothing is moved and false is returned.
		if (fe != null) {
			Report report = reportPanel.getReport();
			// The report does the reordering itself; this action only passes the chosen element to
			// it.
			report.bringFloatElementForward(fe);

			return true;
		} else {
			return false;
		}
	}
}
