/*
 * Gives the cell insert action the BarcodePainter class, so the edit cell is opened in the grid
 * editor registered for bar code values.
 */
package com.fr.design.actions.insert.cell;

import com.fr.report.painter.BarcodePainter;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

/**
 * Inserts a bar code, defined in the bar code dialog.
 */
public class BarCodeCellAction extends AbstractCellAction {

	public BarCodeCellAction() {
		this.setName(DesignInter.getLocText("M_Insert-BarCode"));
		this.setMnemonic('B');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/barcode.png"));
	}

	/**
	 * AbstractCellAction.executeAction passes this class to startCellEditingAt along with the edit
	 * column and row.
	 */
	public Class getCellValueClass() {
		return BarcodePainter.class;
	}
}
