/*
 * Makes an oval float element without a dialog. The element is named from "shape" and holds an
 * OvalShapePainter. AbstractFloatAction hands it straight to the grid to be drawn.
 */
package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;
import com.fr.report.painter.shape.OvalShapePainter;

/**
 * Draws an oval as a float element.
 */
public class OvalShapeFloatAction extends AbstractFloatAction {

	public OvalShapeFloatAction() {
		this.setName(DesignInter.getLocText("M_Insert-Oval"));
		this.setMnemonic('O');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/oval.png"));
	}

	protected FloatElement createFloatElement(ReportPane reportPane) {
		return this.newFloatElement(reportPane, "shape", new OvalShapePainter());
	}
}
