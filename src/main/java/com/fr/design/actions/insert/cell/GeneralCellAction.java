package com.fr.design.actions.insert.cell;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

/**
 * Inserts text, a number or a formula typed into the cell.
 */
public class GeneralCellAction extends AbstractCellAction {

	public GeneralCellAction() {
		this.setName(DesignInter.getLocText("M_Insert-Text"));
		this.setMnemonic('T');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/text.png"));
	}

	public Class getCellValueClass() {
		// String.class selects the in-cell editor that takes text, numbers and formulas alike.
		return String.class;
	}
}
