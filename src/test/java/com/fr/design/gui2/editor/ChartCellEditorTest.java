package com.fr.design.gui2.editor;

import com.fr.chart.core.ChartBindPainter;
import com.fr.data.core.bind.ChartBind;
import com.fr.design.DesignJWorkSheet;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import org.junit.Test;

public class ChartCellEditorTest {

	/** A new chart cell is edited as a chart that keeps the bind of the bind dialog, so OK passes. */
	@Test
	public void newChartKeepsItsDataBind() throws Exception {
		DesignJWorkSheet pane = new DesignJWorkSheet(new WorkSheet());
		ChartCellEditor editor = new ChartCellEditor();
		ChartCellEditor.ChartEditorDialog dialog = (ChartCellEditor.ChartEditorDialog) editor.getCellEditorComponent(pane.getGrid(), new CellElement(0, 0));
		ChartBindPainter chart = (ChartBindPainter) editor.getCellEditorValue();
		// The bind goes on the chart returned by getCellEditorValue, which is the chart the dialog
		// checks.
		chart.setChartBind(new ChartBind());
		// The test passes only if checkValid raises no exception.
		dialog.checkValid();
		dialog.dispose();
	}
}
