/*
 * Chart style page that joins a combo box of default styles, a StyleDefineTabbedPane and an
 * OtherStylesPane. Choosing a style in the combo box rebuilds the tabbed pane for that style and
 * turns the other-styles pane on or off. populate pushes a ChartDescriptor's style into the combo
 * box and both sub-panes, and update reads the selected style back through the tabbed pane into
 * the descriptor. Style classes for the enable check are loaded by name and cached in static
 * fields.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.chart.style.RadarChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.chart.style.XYScatterChartStyle;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StylePane extends BasePane {
    
    /** 选择默认样式ComboBox */
    private StyleComboBox styleComboBox;
    /** 中间定义不同图表类型或Plot类型显示Pane的TabbedPane */
    private StyleDefineTabbedPane centerTabbedPane;    
    /** 其它样式设置Pane */
    private OtherStylesPane otherStylesPane;

    /** 默认的图表样式 */
    static ChartStyle[] StyleArray = new ChartStyle[] {
        new BarChartStyle(), new LineChartStyle(), new AreaChartStyle(), new PieChartStyle(), new XYScatterChartStyle(), new RadarChartStyle(), new StockChartStyle()
    };

    /**
     * 构造函数
     */
    public StylePane() {
        initComponents();
    }
    
    protected void initComponents() {
        setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
        setLayout(new BorderLayout());
        
        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(new BorderLayout());
        
        // 选择默认样式Panel
        JPanel defaultStylePane = new JPanel();
        defaultPane.add(defaultStylePane, BorderLayout.NORTH);

        defaultStylePane.setLayout(new FlowLayout(FlowLayout.LEFT));
        defaultStylePane.add(new JLabel(DesignInter.getLocText("ChartF-Default_Style") + ":"));

        styleComboBox = new StyleComboBox();
        defaultStylePane.add(styleComboBox);
        // Items are added in StyleArray order; the array is static, so every StylePane puts the
        // same style objects in its combo box.
        for (int i = 0; i < StyleArray.length; i++) {
            styleComboBox.addItem(StyleArray[i]);
        }
        
        // The listener is added only after the loop, so filling the combo box never calls it; the
        // tabs and the enabled state are set explicitly below instead.
        styleComboBox.addItemListener(defaultStyleItemListener);

        // 中间定义不同图表类型Pane的TabbedPane
        centerTabbedPane = new StyleDefineTabbedPane();
        defaultPane.add(centerTabbedPane, BorderLayout.CENTER);
        
        // 底部：其它样式设置
        otherStylesPane = new OtherStylesPane();
        defaultPane.add(otherStylesPane, BorderLayout.SOUTH);

        // Matches the tabs and the other-styles pane to the initial selection, because the
        // listener has not run yet.
        centerTabbedPane.ajustTabbedPane(styleComboBox.getSelectedStyle());
        checkOtherStylesEnabled();

    }
    
    /**
     * The other-styles pane is enabled only when the selected style is exactly a BarChartStyle,
     * LineChartStyle or AreaChartStyle. For example, a PieChartStyle selection disables it. The
     * selected style must not be null, since its class is read directly.
     */
    private void checkOtherStylesEnabled() {
        ChartStyle chartStyle = styleComboBox.getSelectedStyle();
        
        if (!chartStyle.getClass().equals(
            barChartStyleClass == null ? (barChartStyleClass = loadClass("com.fr.chart.style.BarChartStyle")) : barChartStyleClass) &&
                !chartStyle.getClass().equals(
                    lineChartStyleClass == null ? (lineChartStyleClass = loadClass("com.fr.chart.style.LineChartStyle")) : lineChartStyleClass) &&
                        !chartStyle.getClass().equals(
                            areaChartStyleClass == null ? (areaChartStyleClass = loadClass("com.fr.chart.style.AreaChartStyle")) : areaChartStyleClass)){
            GUIUtil.setEnabled(otherStylesPane, false);
        } else {
            GUIUtil.setEnabled(otherStylesPane, true);
        }
        
    }
    
    /**
     * 将chartDescriptor中样式数值显示到界面上
     * @param chartDescriptor 图表元素描述
     */
    public void populate(ChartDescriptor chartDescriptor) {
        ChartStyle chartStyle = chartDescriptor.getChartStyle();
        // The selection is set first. If it changes, the listener rebuilds the tabs before the
        // tabbed pane's populate runs.
        styleComboBox.setSelectedStyle(chartStyle);
        centerTabbedPane.populate(chartStyle);
        otherStylesPane.populate(chartDescriptor);
    }

    /**
     * 将界面上的样式更新到chartDescriptor中
     * @param chartDescriptor 图表元素描述
     */
    public void update(ChartDescriptor chartDescriptor) {
        ChartStyle chartStyle = styleComboBox.getSelectedStyle();
        // The descriptor gets whatever the tabbed pane's update returns, which in
        // StyleDefineTabbedPane is the same style object passed in.
        chartDescriptor.setChartStyle(centerTabbedPane.update(chartStyle));
        otherStylesPane.udpate(chartDescriptor);
    }
    
    /** 默认样式选择的ItemListener */
    ItemListener defaultStyleItemListener = new ItemListener() {

        // A JComboBox sends a DESELECTED and a SELECTED event for one change, so this runs twice
        // per change; each run reads the current selection and ajustTabbedPane clears the tabs
        // first, so the result is the same.
        public void itemStateChanged(ItemEvent evt) {
            centerTabbedPane.ajustTabbedPane(styleComboBox.getSelectedStyle());
            checkOtherStylesEnabled();
        }

    };

    /**
     * Kept separately from StyleDefineTabbedPane's caches; each field is loaded the first time
     * checkOtherStylesEnabled compares against it.
     */
    static Class barChartStyleClass;
    static Class lineChartStyleClass;
    static Class areaChartStyleClass;

    /**
     * Wraps ClassNotFoundException in an Error so it can be called inside the condition
     * expression.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
