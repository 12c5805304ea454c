/*
 * Makes a rectangle float element without a dialog. The element is named from "shape", the type
 * name the other shape actions also use, and holds a RectangleShapePainter.
 */
package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;
import com.fr.report.painter.shape.RectangleShapePainter;

/**
 * Draws a rectangle as a float element.
 */
public class RectangleShapeFloatAction extends AbstractFloatAction {

	public RectangleShapeFloatAction() {
		this.setName(DesignInter.getLocText("M_Insert-Rectangle"));
		this.setMnemonic('R');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/rectangle.png"));
	}

	protected FloatElement createFloatElement(ReportPane reportPane) {
		return this.newFloatElement(reportPane, "shape", new RectangleShapePainter());
	}
}
