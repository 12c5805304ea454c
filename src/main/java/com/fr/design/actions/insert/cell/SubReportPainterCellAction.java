/*
 * Gives the cell insert action the SubReportPainter class, so the edit cell is opened in the grid
 * editor registered for sub report painters.
 */
package com.fr.design.actions.insert.cell;

import com.fr.report.painter.SubReportPainter;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

/**
 * Inserts a sub report, chosen in the sub report dialog.
 */
public class SubReportPainterCellAction extends AbstractCellAction {

	public SubReportPainterCellAction() {
		this.setName(DesignInter.getLocText("M_Insert-SubReport"));
		this.setMnemonic('S');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/subReport.png"));
	}

	/**
	 * Passed by AbstractCellAction.executeAction to startCellEditingAt to pick the editor.
	 */
	public Class getCellValueClass() {
		return SubReportPainter.class;
	}
}
