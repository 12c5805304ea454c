package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;

import java.util.EventObject;

/**
 * The selection tool: drops a float element that waits to be drawn, so pressing on the grid
 * selects again.
 */
public class NoneShapeFloatAction extends AbstractFloatAction {

	public NoneShapeFloatAction() {
		this.setName(DesignInter.getLocText("M_Insert-Float_Select"));
		this.setMnemonic('N');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/select.png"));
	}

	protected FloatElement createFloatElement(ReportPane reportPane) {
		// Not used: executeAction below is overridden and does not call this.
		return null;
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		// Clearing the drawing element ends any pending draw, so the next press selects.
		reportPane.getGrid().setDrawingFloatElement(null);
		// A null cursor makes the grid use its parent's cursor.
		reportPane.getGrid().setCursor(null);
		return false;
	}
}
