/*
 * Area-chart settings panel with an AreaStylePane on top and, below it, the axis and other-option
 * panes side by side. populate must run before update, which otherwise does nothing. Only the
 * first chart style is read. When it is an AreaChartStyle it feeds the style and axis panes, while
 * the other-option pane receives it in every case.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.ChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class AreaPane extends BaseChartPane {
	private Chart chart;

    private AreaStylePane areaStylePane;

    private AxisSelectPane axisSelectPane;

    private OtherSelectPane otherSelectPane;

    public AreaPane() {
        initComponents();
    }

    protected void initComponents() {
        setLayout(new BorderLayout());
        JPanel northPane = createNorthPane();
        northPane.setLayout(new BorderLayout());

        areaStylePane = new AreaStylePane();
        northPane.add(areaStylePane, BorderLayout.CENTER);

        JPanel southPane = new JPanel();
        northPane.add(southPane, BorderLayout.SOUTH);
        southPane.setLayout(new GridLayout(1, 2));

        axisSelectPane = new AxisSelectPane();
        southPane.add(axisSelectPane);

        otherSelectPane = new OtherSelectPane();
        southPane.add(otherSelectPane);
    }

    /**
     * Keeps the chart so that update can later write back to its descriptor.
     */
    public void populate(Chart chart) {
        this.chart = chart;

        ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
        ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
        if (chartStyle instanceof AreaChartStyle) {
            areaStylePane.populate(((AreaChartStyle) chartStyle));
            axisSelectPane.populate(((AreaChartStyle) chartStyle).getXAxis(), ((AreaChartStyle) chartStyle).getYAxis());
        }

        otherSelectPane.populate(chartStyle);
    }

    public void update() {
        if (chart == null) {
            return;
        }
        ChartDescriptor chartDescriptor = chart.getChartDescriptor();
        // Only the style editor's result is written back; axis changes are made directly on the
        // axis objects by their dialogs.
        if (chartDescriptor.getChartStyle(0) instanceof AreaChartStyle) {
            chartDescriptor.setChartStyle(areaStylePane.update());
        }

    }
}
