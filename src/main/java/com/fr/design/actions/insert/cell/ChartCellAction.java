/*
 * Gives the cell insert action the Chart class, so the edit cell is opened in the grid editor
 * registered for chart values.
 */
package com.fr.design.actions.insert.cell;

import com.fr.chart.Chart;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

/**
 * Inserts a chart, defined in the chart dialog.
 */
public class ChartCellAction extends AbstractCellAction {

	public ChartCellAction() {
		this.setName(DesignInter.getLocText("M_Insert-Chart"));
		this.setMnemonic('C');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/chart.png"));
	}

	/**
	 * Passed by AbstractCellAction.executeAction to startCellEditingAt to pick the editor.
	 */
	public Class getCellValueClass() {
		return Chart.class;
	}
}
