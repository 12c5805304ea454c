/*
 * Builds a tabbed pane that shows one style-editing tab, chosen by the exact class of the chart
 * style it is given. ajustTabbedPane clears all tabs and then adds the tab for the matching style
 * class. Each editor pane is created by its getter on first use and kept in a field, so rebuilding
 * the tabs reuses the same pane objects. The style classes to compare against are loaded by name
 * through loadClass and cached in static fields that all instances share.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.style.ChartStyle;
import com.fr.design.locale.DesignInter;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class StyleDefineTabbedPane extends JTabbedPane {
    
    /** 柱形样式定义Panel */
    private BarPane barPane;
    /** 线形样式定义Panel */
    private LineStylePane lineStylePane;
    /** 面积样式定义Panel */
    private AreaStylePane areaStylePane;
    /** 饼状样式定义Panel */
    private PieStylePane pieStylePane;
    /** XY散点样式定义Panel */
    private XYScatterStylePane xyScatterStylePane;
    /** 雷达样式定义Panel */
    private RadarStylePane radarStylePane;
    /** 股票样式定义Panel */
    private StockStylePane stockStylePane;
    
    
    /** 多种坐标轴定义Panel */
    private AxisPane xAxisPane;
    private AxisPane xValueAxisPane;
    private RadarAxisPane radarAxisPane;
    private AxisPane yAxisPane;
    
    /** 绘图区域样式定义Panel */
    private PlotAreaPane plotAreaPane;
    /** 数据显示样式定义Panel */
    private ValuesPane valuesPane;

    /**
     * Lazy getter: the pane is built on the first call and the same instance is returned
     * afterwards, so it keeps its state across tab rebuilds; the other getters below follow the
     * same pattern.
     */
    protected BarPane getBarPane() {
        if (barPane == null) {
            barPane = new BarPane();
        }

        return barPane;
    }

    protected LineStylePane getLineStylePane() {
        if (lineStylePane == null) {
            lineStylePane = new LineStylePane();
        }
        return lineStylePane;
    }

    protected AreaStylePane getAreaStylePane() {
        if (areaStylePane == null) {
            areaStylePane = new AreaStylePane();
        }
        return areaStylePane;
    }

    protected PieStylePane getPieStylePane() {
        if (pieStylePane == null) {
            pieStylePane = new PieStylePane();
        }
        return pieStylePane;
    }

    protected XYScatterStylePane getXYScatterStylePane() {
        if (xyScatterStylePane == null) {
            xyScatterStylePane = new XYScatterStylePane();
        }
        return xyScatterStylePane;
    }

    private RadarStylePane getRadarStylePane() {
        if (radarStylePane == null) {
            radarStylePane = new RadarStylePane();
        }
        return radarStylePane;
    }

    private StockStylePane getStockStylePane() {
        if (stockStylePane == null) {
            stockStylePane = new StockStylePane();
        }
        return stockStylePane;
    }

    private AxisPane getXAxisPane() {
        if (xAxisPane == null) {
            xAxisPane = new AxisPane();
        }
        return xAxisPane;
    }

    private AxisPane getXValueAxisPane() {
        if (xValueAxisPane == null) {
            xValueAxisPane = new AxisPane();
        }
        return xValueAxisPane;
    }

    private RadarAxisPane getRadarAxisPane() {
        if (radarAxisPane == null) {
            radarAxisPane = new RadarAxisPane();
        }
        return radarAxisPane;
    }

    private AxisPane getYAxisPane() {
        if (yAxisPane == null) {
            yAxisPane = new AxisPane();
        }
        return yAxisPane;
    }

    private AxisPane getY2AxisPane() {
        if (yAxisPane == null) {
            yAxisPane = new AxisPane();
        }
        return yAxisPane;
    }

    
    private ValuesPane getValuesPane() {
        if (valuesPane == null) {
            valuesPane = new ValuesPane();
        }
        return valuesPane;
    }

    private PlotAreaPane getPlotAreaPane() {
        if (plotAreaPane == null) {
            plotAreaPane = new PlotAreaPane();
        }
        return plotAreaPane;
    }

    /**
     * 根据图表类型调整TabbedPane
     * @param chartStyle 图表类型对应的Style
     */
    public void ajustTabbedPane(ChartStyle chartStyle) {
        // Clearing first means the pane holds at most one tab after each call; without it, tabs
        // from earlier styles would pile up.
        removeAll();
        // The branches compare with getClass().equals, so only the exact class matches: a subclass
        // of one of these styles matches no branch and leaves the pane with no tabs. The first
        // time a branch is checked, its class is loaded and stored in the static field; later
        // calls reuse that field.
        if (chartStyle == null) {
            // A null style gets a single tab whose content is a label with the same localized text
            // as its title.
            addTab(DesignInter.getLocText("ChartF-No_Style"), new JLabel(DesignInter.getLocText("ChartF-No_Style")));
        } else if (chartStyle.getClass().equals(
                barChartStyleClass == null ? (barChartStyleClass = loadClass("com.fr.chart.style.BarChartStyle")) : barChartStyleClass)) {
            addTab(DesignInter.getLocText("ChartF-Bar"), getBarPane());
        } else if (chartStyle.getClass().equals(
                lineChartStyleClass == null ? (lineChartStyleClass = loadClass("com.fr.chart.style.LineChartStyle")) : lineChartStyleClass)) {
            addTab(DesignInter.getLocText("ChartFF-Line"), getLineStylePane());
        } else if (chartStyle.getClass().equals(
                areaChartStyleClass == null ? (areaChartStyleClass = loadClass("com.fr.chart.style.AreaChartStyle")) : areaChartStyleClass)) {
            addTab(DesignInter.getLocText("ChartF-Area"), getAreaStylePane());
        } else if (chartStyle.getClass().equals(
                pieChartStyleClass == null ? (pieChartStyleClass = loadClass("com.fr.chart.style.PieChartStyle")) : pieChartStyleClass)) {
            addTab(DesignInter.getLocText("ChartF-Pie"), getPieStylePane());
        } else if (chartStyle.getClass().equals(
                xyScatterChartStyleClass == null ? (xyScatterChartStyleClass = loadClass("com.fr.chart.style.XYScatterChartStyle")) : xyScatterChartStyleClass)) {
            addTab(DesignInter.getLocText("ChartF-XYScatter"), getXYScatterStylePane());
        } else if (chartStyle.getClass().equals(
                radarChartStyleClass == null ? (radarChartStyleClass = loadClass("com.fr.chart.style.RadarChartStyle")) : radarChartStyleClass)) {
            addTab(DesignInter.getLocText("ChartF-Radar"), getRadarStylePane());
        } else if (chartStyle.getClass().equals(
                stockChartStyleClass == null ? (stockChartStyleClass = loadClass("com.fr.chart.style.StockChartStyle")) : stockChartStyleClass)) {
            addTab(DesignInter.getLocText("ChartF-Stock"), getStockStylePane());
        }
        
        // Tabs were removed and added, so the layout must be recomputed for the new tab to appear.
        revalidate();
    }
    
    public void populate(ChartStyle chartStyle) {
        
    }
    
    public ChartStyle update(ChartStyle chartStyle) {
        return chartStyle;
    }

    /**
     * Class caches shared by every instance; null means the class has not been loaded yet, and
     * ajustTabbedPane fills each one on first comparison.
     */
    static Class barChartStyleClass;
    static Class lineChartStyleClass;
    static Class areaChartStyleClass;
    static Class pieChartStyleClass;
    static Class xyScatterChartStyleClass;
    static Class radarChartStyleClass;
    static Class stockChartStyleClass;

    /**
     * Turns the checked ClassNotFoundException into an Error so the call can sit inside the
     * conditional expressions in ajustTabbedPane without a try block; the new error carries only
     * the original message.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
