/*
 * Moves the selected floating element to the very top of its report's stacking order. It takes its
 * enable rule from the shared order-action base class.
 */
package com.fr.design.actions.edit.order;

import com.fr.cell.ReportPane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * Bring the floating element to front.
 */
public class BringFloatElementToFrontAction extends AbstractFloatElementOrderAction {
	
	public BringFloatElementToFrontAction() {
		this.setName(DesignInter.getLocText("M_Edit-Bring_to_Front"));
		this.setMnemonic('t');
		this.setSmallIcon(DesignUtils
				.getIcon("/com/fr/design/images/m_edit/bringToFront.png"));
	}

	@Override
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		FloatElement fe = reportPane.getSelectedFloatElement();
		// The selection is tested again when the action runs. If it is null, the report is left
		// untouched and false is returned.
		if (fe != null) {
			Report report = reportPane.getReport();
			// The report does the reordering; only the chosen element is passed to it.
			report.bringFloatElementToFront(fe);

			return true;
		}

		return false;
	}
}
