package com.fr.design.actions.insert.cell;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

/**
 * Inserts a boolean, set with a check box over the cell.
 */
public class BooleanCellAction extends AbstractCellAction {

	public BooleanCellAction() {
		this.setName(DesignInter.getLocText("M_Insert-Boolean"));
		this.setMnemonic('O');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/bool.png"));
	}

	public Class getCellValueClass() {
		// Boolean.class selects the check box editor; another class would open a different editor.
		return Boolean.class;
	}
}
