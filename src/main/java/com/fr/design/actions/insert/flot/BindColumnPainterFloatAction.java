package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui2.core.BindColumnPainterDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.painter.BindColumnPainter;

import java.util.ArrayList;

/**
 * Draws a float element bound to a data column. The column is chosen in the bind column dialog
 * first.
 */
public class BindColumnPainterFloatAction extends AbstractFloatAction {

	public BindColumnPainterFloatAction() {
		this.setName(DesignInter.getLocText("M_Insert-Bind_Column") + "...");
		this.setMnemonic('B');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/bindColumn.png"));
	}

	protected FloatElement createFloatElement(ReportPane reportPane) {
		Report report = reportPane.getReport();
		// A float element belongs to no cell, so no column names of a cell are offered.
		BindColumnPainterDialog dialog = BindColumnPainterDialog.showWindow(DesignerContext.getDesignerFrame(), report,
				new ArrayList());
		// Starting from a new, empty painter, so the dialog shows no earlier binding.
		dialog.populate(new BindColumnPainter());
		dialog.setVisible(true);
		// Any return value but 0 counts as cancel, so no element is made and nothing is drawn.
		if (dialog.getReturnValue() != 0) {
			return null;
		}
		// The painter from the dialog becomes the element's value, named bindColumn0, bindColumn1
		// and so on.
		return this.newFloatElement(reportPane, "bindColumn", dialog.update());
	}
}
