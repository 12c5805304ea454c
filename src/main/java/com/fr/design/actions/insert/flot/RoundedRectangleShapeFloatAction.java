/*
 * Makes a rounded rectangle float element without a dialog. The element is named from "shape" and
 * holds a RoundedRectangleShapePainter. AbstractFloatAction hands it straight to the grid, where
 * the next press and drag places it.
 */
package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;
import com.fr.report.painter.shape.RoundedRectangleShapePainter;

/**
 * Draws a rectangle with rounded corners as a float element.
 */
public class RoundedRectangleShapeFloatAction extends AbstractFloatAction {

	public RoundedRectangleShapeFloatAction() {
		this.setName(DesignInter.getLocText("M_Insert-Rounded_Rectangle"));
		this.setMnemonic('U');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/roundedRectangle.png"));
	}

	protected FloatElement createFloatElement(ReportPane reportPane) {
		return this.newFloatElement(reportPane, "shape", new RoundedRectangleShapePainter());
	}
}
