/*
 * Builds a chart float element for AbstractFloatAction. A new element named from "chart" and
 * holding a ChartBindPainter is shown in the chart format dialog. Only when the dialog returns 0
 * is the element updated from it and handed back to be drawn.
 */
package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.chart.core.ChartBindPainter;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.gui2.core.FormatChartFloatElementDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;

/**
 * Draws a chart. Its style and data are defined in the chart dialog first.
 */
public class ChartFloatAction extends AbstractFloatAction {

	public ChartFloatAction() {
		this.setName(DesignInter.getLocText("M_Insert-Chart") + "...");
		this.setMnemonic('C');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/chart.png"));
	}

	protected FloatElement createFloatElement(ReportPane reportPane) {
		FloatElement floatElement = this.newFloatElement(reportPane, "chart", new ChartBindPainter());

		FormatChartFloatElementDialog dialog = FormatChartFloatElementDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(floatElement);
		dialog.setVisible(true);
		// Any return value other than 0 yields null, so AbstractFloatAction sets no drawing
		// element and the report is not touched.
		if (dialog.getReturnValue() != 0) {
			return null;
		}
		dialog.update(floatElement);
		return floatElement;
	}
}
