/*
 * Gives the cell insert action the Formula class from report.cellElement, so the edit cell is
 * opened in the grid editor registered for formulas.
 */
package com.fr.design.actions.insert.cell;

import com.fr.report.cellElement.Formula;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

/**
 * Inserts a formula, written in the formula dialog.
 */
public class FormulaCellAction extends AbstractCellAction {

	public FormulaCellAction() {
		this.setName(DesignInter.getLocText("M_Insert-Formula"));
		this.setMnemonic('F');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/formula.png"));
	}

	/**
	 * Passed by AbstractCellAction.executeAction to startCellEditingAt to pick the editor.
	 */
	public Class getCellValueClass() {
		return Formula.class;
	}
}
