package com.fr.design.gui2.chart;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.design.actions.report.ReportDialogActionsTest;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.Test;

public class OtherStylesDialogTest {

	/** Each series keeps its own style object while the user moves between series and tabs. */
	@Test
	public void seriesKeepTheirOwnStyles() {
		ChartDescriptor descriptor = new ChartDescriptor();
		descriptor.setChartStyle(0, new LineChartStyle());
		BarChartStyle bar = new BarChartStyle();
		descriptor.setChartStyle(1, bar);
		LineChartStyle line = new LineChartStyle();
		descriptor.setChartStyle(2, line);
		OtherStylesDialog dialog = OtherStylesDialog.showWindow(new JFrame());
		dialog.populate(descriptor);
		IntComboBox indexComboBox = (IntComboBox) ReportDialogActionsTest.find(dialog, IntComboBox.class);
		JTabbedPane tabbedPane = (JTabbedPane) ReportDialogActionsTest.find(dialog, JTabbedPane.class);

		indexComboBox.setSelectedItem(new Integer(2));
		assertSame(line, descriptor.getChartStyle(2));

		// series 3 has the default style; the user gives it a bar style
		indexComboBox.setSelectedItem(new Integer(3));
		tabbedPane.setSelectedIndex(1);
		assertNotSame(bar, descriptor.getChartStyle(3));
		assertSame(bar, descriptor.getChartStyle(1));
	}
}
