/*
 * Holds the ChartDescriptor that subclasses such as PiePlot read their style and fills from and
 * record shapes into; the no-argument constructor supplies a fresh descriptor.
 */
package com.fr.chart.plot;

import com.fr.chart.ChartDescriptor;

/**
 * 绘制图表的抽象类
 */
public abstract class AbstractPlot implements Plot {

    private ChartDescriptor chartDescriptor = null;

    public AbstractPlot() {
        this(new ChartDescriptor());
    }

    public AbstractPlot(ChartDescriptor chartDescriptor) {
        this.setChartDescriptor(chartDescriptor);
    }


    public ChartDescriptor getChartDescriptor() {
        return chartDescriptor;
    }

    public void setChartDescriptor(ChartDescriptor chartDescriptor) {
        this.chartDescriptor = chartDescriptor;
    }
}
