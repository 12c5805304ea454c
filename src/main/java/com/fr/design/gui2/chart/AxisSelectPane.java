/*
 * Pair of buttons that open axis dialogs for the X and Y axes, each button with its own
 * AxisDialogActionListener. populate hands the two Axis objects to those listeners, so edits
 * confirmed in a dialog go straight into the chart's axes without any update call here.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.axis.Axis;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class AxisSelectPane extends BasePane {
	private AxisDialogActionListener xAxisDialogActionListener;

    private AxisDialogActionListener yAxisDialogActionListener;

    public AxisSelectPane() {
        initComponents();
    }

    protected void initComponents() {
        setLayout(new BorderLayout());

        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("ChartF-Axis")));

        JPanel northPane = createNorthPane();
        northPane.setLayout(new GridLayout(1, 2));

        //X轴
        JPanel leftPane = new JPanel();
        northPane.add(leftPane);
        leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
        JButton xButton = new JButton(DesignInter.getLocText("ChartF-X_Axis") + ".");
        leftPane.add(xButton);
        // Until populate runs, this listener's axis is null, so the dialog opens with its default
        // controls and OK changes nothing.
        xAxisDialogActionListener = new AxisDialogActionListener();
        xButton.addActionListener(xAxisDialogActionListener);

        //Y轴
        JPanel rightPane = new JPanel();
        northPane.add(rightPane);
        rightPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
        JButton yButton = new JButton(DesignInter.getLocText("ChartF-Y_Axis") + ".");
        rightPane.add(yButton);
        yAxisDialogActionListener = new AxisDialogActionListener();
        yButton.addActionListener(yAxisDialogActionListener);
    }

    /**
     * Either axis may be null; that button's dialog then edits nothing.
     */
    public void populate(Axis xAxis, Axis yAxis) {
        xAxisDialogActionListener.setAxis(xAxis);
        yAxisDialogActionListener.setAxis(yAxis);
    }
}
