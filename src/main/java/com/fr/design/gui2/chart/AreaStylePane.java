/*
 * Editor for an AreaChartStyle's stacked flag, fill alpha, border flag and border color, with a
 * preview image that follows the stacked checkbox. populate binds the pane to one style object and
 * copies its values into the controls; update writes the controls back into that same object and
 * returns it. Because the constructor binds a fresh AreaChartStyle, update works even if populate
 * is never called.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.style.AreaChartStyle;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

public class AreaStylePane extends BasePane {
	private AreaChartStyle areaStyle;

    private JLabel previewLabel;

    private JCheckBox isStackCheckBox;

    private JSlider alphaSlider;

    private JCheckBox isDrawBorderCheckBox;

    private ColorSelectionPane borderLineColorSelectionPane;

    public AreaStylePane() {
        initComponents();
    }

    /**
     * Builds a type box (preview plus stacked and alpha controls) and a border box (draw flag plus
     * color), then binds a default style and draws the first preview.
     */
    protected void initComponents() {
        setLayout(new BorderLayout());
        JPanel northPane = createNorthPane();
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

        //类型面板
        JPanel typePane = new JPanel();
        northPane.add(typePane);
        typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Type")));
        typePane.setLayout(new GridLayout(1, 2));

        previewLabel = new JLabel();
        previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        typePane.add(previewLabel);

        JPanel typeControlPane = new JPanel();
        typePane.add(typeControlPane);
        typeControlPane.setLayout(new BorderLayout());

        //堆积复选框
        isStackCheckBox = new JCheckBox(DesignInter.getLocText("ChartF-Stacked"));
        typeControlPane.add(isStackCheckBox, BorderLayout.NORTH);
        // The listener is an instance field initializer, so it already exists when the constructor
        // body calls this method; each stacked toggle swaps the preview.
        isStackCheckBox.addItemListener(typeItemListener);

        //透明度面板
        JPanel alphaPane = new JPanel();
        typeControlPane.add(alphaPane, BorderLayout.CENTER);
        alphaPane.setLayout(new BorderLayout());

        // Slider steps are tenths of alpha: the range is 0 to 10 and it starts at 5, i.e. 0.5.
        alphaSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 5);
        alphaSlider.setMajorTickSpacing(5);

        //添加标签
        alphaSlider.setPaintLabels(true);
        Hashtable alphaLabelHash = new Hashtable();
        // Labels appear only at 0, 5 and 10, showing 0.0, 0.5 and 1.0 via i / 10.0.
        for (int i = 0; i <= 10; i += 5) {
            alphaLabelHash.put(new Integer(i), new SliderLabel(this, "" + i / 10.0));
        }
        alphaSlider.setLabelTable(alphaLabelHash);

        //加入"透明度"名称
        alphaPane.add(new JLabel(DesignInter.getLocText("ChartF-Alpha") + ":"), BorderLayout.WEST);
        //加入透明度slider
        alphaPane.add(alphaSlider, BorderLayout.CENTER);


        //border面板
        JPanel borderPane = new JPanel();
        northPane.add(borderPane);
        borderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Border")));
        borderPane.setLayout(new GridLayout(1, 2));

        //加入 是否绘制边框
        isDrawBorderCheckBox = new JCheckBox(DesignInter.getLocText("ChartF-Draw_Border"));
        borderPane.add(createCenterFlowPane(null, isDrawBorderCheckBox));

        borderLineColorSelectionPane = new ColorSelectionPane(120);
        borderLineColorSelectionPane.setColor(Color.black);
        JPanel borderLineColorFlowPane = createCenterFlowPane(DesignInter.getLocText("Color") + ":", borderLineColorSelectionPane);
        borderPane.add(borderLineColorFlowPane);


        isDrawBorderCheckBox.setSelected(true);
        // Binding a default style sets every control, the border checkbox included, from that
        // style's values.
        populate(new AreaChartStyle());

        repaintPreviewLabel();
    }

    /**
     * Centers the component in a flow row, preceded by a label only when name is non-null and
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

    /**
     * 类型改变
     */
    ItemListener typeItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
            repaintPreviewLabel();
        }
    };

    /**
     * Chooses the stacked or plain area image by the checkbox state and sets it as the preview
     * icon.
     */
    private void repaintPreviewLabel() {
        Image image;
        if (isStackCheckBox.isSelected()) {
            image = Utils.readImage("/com/fr/design/gui2/images/chart/areaStyle_S_N.png");
        } else {
            image = Utils.readImage("/com/fr/design/gui2/images/chart/areaStyle_N.png");
        }
        previewLabel.setIcon(new ImageIcon(image));
    }

    public void populate(AreaChartStyle areaStyle) {
        this.areaStyle = areaStyle;

        isStackCheckBox.setSelected(areaStyle.isStacked());
        // Alpha is scaled to tenths and truncated, so 0.75 shows as 7 and a later update stores
        // 0.7.
        alphaSlider.setValue((int) (areaStyle.getAlpha() * 10));
        isDrawBorderCheckBox.setSelected(areaStyle.isDrawBorder());
        borderLineColorSelectionPane.setColor(areaStyle.getBorderLineColor());
    }

    public AreaChartStyle update() {
        areaStyle.setStacked(isStackCheckBox.isSelected());
        // Reverses the scaling: slider value 5 becomes 0.5f.
        areaStyle.setAlpha((float) (alphaSlider.getValue() / 10.0));
        areaStyle.setDrawBorder(isDrawBorderCheckBox.isSelected());
        areaStyle.setBorderLineColor(borderLineColorSelectionPane.getColor());
        return areaStyle;
    }

    /**
     * Slider tick label drawn in a smaller plain 8-point Dialog font.
     */
    static class SliderLabel extends JLabel {

        public SliderLabel(AreaStylePane areaStylePane, String s) {
            super(s);
            setFont(new Font("Dialog", Font.PLAIN, 8));
        }
    }

}
