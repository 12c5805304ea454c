/*
 * Makes a line float element without a dialog. The element is named from "shape" and holds a
 * LineShapePainter. AbstractFloatAction hands it straight to the grid to be drawn.
 */
package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;
import com.fr.report.painter.shape.LineShapePainter;

/**
 * Draws a line as a float element.
 */
public class LineShapeFloatAction extends AbstractFloatAction {

	public LineShapeFloatAction() {
		this.setName(DesignInter.getLocText("M_Insert-Line"));
		this.setMnemonic('L');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/line.png"));
	}

	protected FloatElement createFloatElement(ReportPane reportPane) {
		return this.newFloatElement(reportPane, "shape", new LineShapePainter());
	}
}
