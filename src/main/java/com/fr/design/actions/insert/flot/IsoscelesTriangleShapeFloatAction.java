/*
 * Makes an isosceles triangle float element without a dialog. The element is named from "shape"
 * and holds an IssoscelesTriangleShapePainter. AbstractFloatAction then hands it straight to the
 * grid, and the next press and drag places and sizes it.
 */
package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;
import com.fr.report.painter.shape.IssoscelesTriangleShapePainter;

/**
 * Draws an isosceles triangle as a float element.
 */
public class IsoscelesTriangleShapeFloatAction extends AbstractFloatAction {

	public IsoscelesTriangleShapeFloatAction() {
		this.setName(DesignInter.getLocText("M_Insert-Isosceles_Triangle"));
		this.setMnemonic('T');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/triangle.png"));
	}

	protected FloatElement createFloatElement(ReportPane reportPane) {
		return this.newFloatElement(reportPane, "shape", new IssoscelesTriangleShapePainter());
	}
}
