/*
 * Label tab of the axis editor, with a visibility checkbox, a rotation spinner and a font picker
 * in its own tab. populate copies an Axis's label settings into the controls and update writes
 * them back into the same Axis; both ignore a null axis.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.axis.Axis;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.FRFontPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

public class AxisLabelPane extends BasePane {
	//是否显示面板
    private JCheckBox isVisibleCheckBox;

    //旋转
    private JSpinner rotationSpinner;

    //字体picker
    private FRFontPane FRFontPane;

    public AxisLabelPane() {
        initComponents();
    }

    protected void initComponents() {
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setLayout(new BorderLayout());

        //最大的面板
        JPanel defaultPane = createCenterPane();

        defaultPane.setLayout(new BorderLayout());

        //上部面板
        JPanel topPane = new JPanel();
        defaultPane.add(topPane, BorderLayout.NORTH);
        topPane.setLayout(new GridLayout(1, 2));

        //是否显示标签
        isVisibleCheckBox = new JCheckBox(DesignInter.getLocText("Visibility") + ".");
        topPane.add(isVisibleCheckBox);

        //旋转...
        JPanel rotationFlowPane = new JPanel();
        topPane.add(rotationFlowPane);
        rotationFlowPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
        rotationFlowPane.add(new JLabel(DesignInter.getLocText("Rotation") + ":"));

        // The default SpinnerNumberModel holds Integer values starting at 0, stepping by 1, with
        // no bounds, which is why update can cast the value to Integer.
        rotationSpinner = new JSpinner(new SpinnerNumberModel());
        JFormattedTextField textField = ((JSpinner.DefaultEditor)rotationSpinner.getEditor()).getTextField();
        // Narrows the spinner's editor to two columns of text.
        textField.setColumns(2);
      rotationFlowPane.add(rotationSpinner);

        //center 面板用来放文字样式
        JTabbedPane centerTabbedPane = new JTabbedPane();
        defaultPane.add(centerTabbedPane, BorderLayout.CENTER);

        //字体面板
        FRFontPane = new FRFontPane();

        centerTabbedPane.addTab(DesignInter.getLocText("FRFont"), FRFontPane);
    }

    public void populate(Axis axis) {
        if (axis == null) {
            return;
        }
        isVisibleCheckBox.setSelected(axis.isLabelVisible());
        // Rotation must be set as an Integer to keep the cast in update valid.
        rotationSpinner.setValue(new Integer(axis.getLabelRotation()));
        // FRFontPane here names the field, since Java resolves a variable before a type of the
        // same name.
        FRFontPane.populate(axis.getLabelFont());
    }

    public void update(Axis axis) {
        if (axis == null) {
            return;
        }

        axis.setLabelVisible(isVisibleCheckBox.isSelected());
        axis.setLabelRotation(((Integer)rotationSpinner.getValue()).intValue());
        axis.setLabelFont(FRFontPane.update());
    }
}
