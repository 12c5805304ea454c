/*
 * Moves the selected floating element to the very bottom of its report's stacking order. It takes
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
 * Send the floating element to back.
 */
public class SendFloatElementToBackAction extends AbstractFloatElementOrderAction {
	
	public SendFloatElementToBackAction() {
		this.setName(DesignInter.getLocText("M_Edit-Send_to_Back"));
		this.setMnemonic('K');
		this.setSmallIcon(DesignUtils
				.getIcon("/com/fr/design/images/m_edit/sendToBack.png"));
	}

	@Override
	public boolean executeAction(EventObject evt, ReportPane reportPanel) {
		FloatElement fe = reportPanel.getSelectedFloatElement();
		// The selection is tested again when the action runs. If it is null, the report is left
		// untouched and false is returned.
		if (fe != null) {
			Report report = reportPanel.getReport();
			// The report does the reordering; only the chosen element is passed to it.
			report.sendFloatElementToBack(fe);

			return true;
		}

		return false;
	}
}
