/*
 * Top-level editing panel for a radar chart. It holds a style pane, a button that edits the radar
 * axis, and a pane for other settings. populate keeps the Chart and reads the style at index 0,
 * loading the radar-specific parts only when that style is a RadarChartStyle. update writes back
 * only the style from radarStylePane. Axis edits go straight into the Axis object through its
 * dialog, and otherSelectPane is not read back here.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.RadarChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class RadarPane extends BaseChartPane {

	/**
	 * Stays null until populate runs; update does nothing while it is null.
	 */
	private Chart chart;

	private RadarStylePane radarStylePane;

	private RadarAxisSelectPane radarAxisSelectPane;

	private OtherSelectPane otherSelectPane;

	public RadarPane() {
		initComponents();
	}

	/**
	 * 初始化界面
	 */
	protected void initComponents() {
		this.setLayout(new BorderLayout());

		JPanel northPane = createNorthPane();
		northPane.setLayout(new BorderLayout());

		radarStylePane = new RadarStylePane();
		northPane.add(radarStylePane, BorderLayout.CENTER);

		JPanel southPane = new JPanel();
		northPane.add(southPane, BorderLayout.SOUTH);
		southPane.setLayout(new GridLayout(1, 2));

		radarAxisSelectPane = new RadarAxisSelectPane();
		southPane.add(radarAxisSelectPane);

		otherSelectPane = new OtherSelectPane();
		southPane.add(otherSelectPane);
	}

	public void populate(Chart chart) {
		this.chart = chart;

		// chart must be non-null, since it is dereferenced right away.
		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
		if (chartStyle instanceof RadarChartStyle) {
			radarStylePane.populate((RadarChartStyle) chartStyle);
			radarAxisSelectPane.populate(((RadarChartStyle) chartStyle)
					.getRadarAxis());
		}
		// otherSelectPane gets the style whatever its type, even when it is not a radar style.
		otherSelectPane.populate(chartStyle);
	}

	public void update() {
		if (chart == null) {
			return;
		}

		ChartDescriptor chartDescriptor = chart.getChartDescriptor();
		// Checks the style at index 0 again, so a chart whose first style is not a radar style is
		// left unchanged.
		if (chartDescriptor.getChartStyle(0) instanceof RadarChartStyle) {
			chartDescriptor.setChartStyle(radarStylePane.update());
		}
	}
}
