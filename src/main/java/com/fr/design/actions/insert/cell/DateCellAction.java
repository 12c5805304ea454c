/*
 * Gives the cell insert action java.util.Date, so the edit cell is opened in the grid editor
 * registered for date values.
 */
package com.fr.design.actions.insert.cell;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.util.Date;

/**
 * Inserts a date, chosen in the date dialog.
 */
public class DateCellAction extends AbstractCellAction {

	public DateCellAction() {
		this.setName(DesignInter.getLocText("M_Insert-Date"));
		this.setMnemonic('D');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/date.png"));
	}

	/**
	 * Passed by AbstractCellAction.executeAction to startCellEditingAt to pick the editor.
	 */
	public Class getCellValueClass() {
		return Date.class;
	}
}
