/*
 * Tabbed axis editor with Attribute, Label, Format and Title tabs. populate spreads one Axis over
 * the tabs: the attribute and label panes read the axis itself, while the format and title panes
 * read only its label format and title. update gathers them back the same way, with the first two
 * changing the axis in place and the last two returning values that are set on it. A null axis
 * makes both calls do nothing.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.axis.Axis;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.FormatPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class AxisPane extends BasePane {
	//属性
    private AttributesPane attributesPane;

    //标签
    private AxisLabelPane axisLabelPane;

    //格式
    private FormatPane formatPane;

    //标题
    private TitlePane titlePane;

    public AxisPane() {
        initComponents();
    }

    protected void initComponents() {
        setLayout(new BorderLayout());

        //最大的面板
        JPanel defaultPane = createCenterPane();

        defaultPane.setLayout(new BorderLayout());

        //center 面板用来放 属性、标签、格式、标题
        JTabbedPane centerTabbedPane = new JTabbedPane();
        defaultPane.add(centerTabbedPane);
        centerTabbedPane.setTabPlacement(JTabbedPane.TOP);

        //属性面板
        attributesPane = new AttributesPane(this);
        centerTabbedPane.addTab(DesignInter.getLocText("Attribute"), attributesPane);

        //标签面板
        axisLabelPane = new AxisLabelPane();
        centerTabbedPane.addTab(DesignInter.getLocText("Label"), axisLabelPane);

        //格式面板
        formatPane = new FormatPane();
        centerTabbedPane.addTab(DesignInter.getLocText("Format"), formatPane);

        //标题面板
        titlePane = new TitlePane();
        centerTabbedPane.addTab(DesignInter.getLocText("ChartF-Title"), titlePane);
    }

    public void populate(Axis axis) {
        if (axis == null) {
            return;
        }

        attributesPane.populate(axis);
        axisLabelPane.populate(axis);
        formatPane.populate(axis.getLabelFormat());
        titlePane.populate(axis.getTitle());
    }

    public void update(Axis axis) {
        if (axis == null) {
            return;
        }

        attributesPane.update(axis);
        axisLabelPane.update(axis);

        // Format and title are replaced by the values the panes return rather than edited in
        // place.
        axis.setLabelFormat(formatPane.update());
        axis.setTitle(titlePane.update());
    }

    /**
     * Tab for axis line color and tick mark type. Tick mark codes are 0 none, 1 inside, 2 outside
     * and 3 cross, while the buttons are laid out none, outside, inside, cross, so the mapping in
     * populate and update does not follow button order.
     */
    static class AttributesPane extends BasePane {
        private final AxisPane axisPane;

        private ColorSelectionPane axisLineColorColorSelectionPane;

        private JRadioButton noneRadioButton;

        private JRadioButton outsideRadioButton;

        private JRadioButton insideRadioButton;

        private JRadioButton crossRadioButton;


        /**
         * Keeps a reference to the owning editor; the controls are built immediately.
         */
        public AttributesPane(AxisPane axisPane) {
            this.axisPane = axisPane;
            initComponents();
        }

        protected void initComponents() {
            setLayout(new BorderLayout());
            JPanel northPane = createNorthPane();
            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

            //坐标轴线面板
            JPanel axisLinePane = new JPanel();
            northPane.add(axisLinePane);
            // The axis line box reuses the Border title and holds only the color row.
            axisLinePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Border")));
            axisLinePane.setLayout(new GridLayout(1, 2));


            axisLineColorColorSelectionPane = new ColorSelectionPane(120);
            axisLinePane.add(createCenterFlowPane(DesignInter.getLocText("Color") + ":", axisLineColorColorSelectionPane));

            //刻度类型
            JPanel tickMarkerTypePane = new JPanel();
            northPane.add(tickMarkerTypePane);
            tickMarkerTypePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("ChartF-Tick_Marker_Type")));
            tickMarkerTypePane.setLayout(new GridLayout(1, 4));


            noneRadioButton = new JRadioButton(DesignInter.getLocText("None"));
            outsideRadioButton = new JRadioButton(DesignInter.getLocText("ChartF-Outside"));
            insideRadioButton = new JRadioButton(DesignInter.getLocText("ChartF-Inside"));
            crossRadioButton = new JRadioButton(DesignInter.getLocText("ChartF-Cross"));

            // The group keeps at most one tick mark button selected; with inside preselected,
            // exactly one is selected from then on.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(noneRadioButton);
            buttonGroup.add(outsideRadioButton);
            buttonGroup.add(insideRadioButton);
            buttonGroup.add(crossRadioButton);
            insideRadioButton.setSelected(true);

            tickMarkerTypePane.add(createCenterFlowPane(noneRadioButton));
            tickMarkerTypePane.add(createCenterFlowPane(outsideRadioButton));
            tickMarkerTypePane.add(createCenterFlowPane(insideRadioButton));
            tickMarkerTypePane.add(createCenterFlowPane(crossRadioButton));
        }

        /**
         * Shorthand for a centered row with no label.
         */
        private JPanel createCenterFlowPane(JComponent comp) {
            return createCenterFlowPane(null, comp);
        }

        /**
         * Centers the component in a flow row, with a leading label only when name is non-null and
         * non-empty.
         */
        private JPanel createCenterFlowPane(String name, JComponent comp) {
            JPanel centerFlowPane = new JPanel();
            centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
            if (name != null && name.length() > 0) {
                centerFlowPane.add(new JLabel(name));
            }
            centerFlowPane.add(comp);
            return centerFlowPane;
        }

        public void populate(Axis axis) {
            if (axis == null) {
                return;
            }
            axisLineColorColorSelectionPane.setColor(axis.getAxisLineColor());
            //刻度类型: 0 无, 1 内部, 2 外部, 3 交叉
            int tickMarkType = axis.getTickMarkType();
            if (tickMarkType == 0) {
                noneRadioButton.setSelected(true);
            } else if (tickMarkType == 2) {
                outsideRadioButton.setSelected(true);
            } else if (tickMarkType == 1) {
                insideRadioButton.setSelected(true);
            } else if (tickMarkType == 3) {
                crossRadioButton.setSelected(true);
            }
        }

        public void update(Axis axis) {
            if (axis == null) {
                return;
            }
            axis.setAxisLineColor(axisLineColorColorSelectionPane.getColor());
            // Because the group always has a selection, one of the four codes is always written.
            if (noneRadioButton.isSelected()) {
                axis.setTickMarkType(0);
            } else if (outsideRadioButton.isSelected()) {
                axis.setTickMarkType(2);
            } else if (insideRadioButton.isSelected()) {
                axis.setTickMarkType(1);
            } else if (crossRadioButton.isSelected()) {
                axis.setTickMarkType(3);
            }
        }
    }
}
