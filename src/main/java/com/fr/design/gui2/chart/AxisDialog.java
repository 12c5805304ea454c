/*
 * Modal dialog that hosts an AxisPane above the standard control buttons and passes populate and
 * update straight to that pane.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.axis.Axis;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class AxisDialog extends BaseDialog {
	private AxisPane axisPane;

    /**
     * 初始化
     *
     * @param window window
     * @return 对话框
     */
    public static AxisDialog showWindow(Window window) {
        // Picks the constructor by owner type: a Frame owner uses the Frame form, and any other
        // window is cast to Dialog. The dialog is built but not shown; the caller must call
        // setVisible.
        if (window instanceof Frame) {
            return new AxisDialog((Frame) window);
        }
        return new AxisDialog((Dialog) window);
    }

    private AxisDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private AxisDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel) getContentPane();

        defaultPane.setLayout(new BorderLayout(0, 4));

        axisPane = new AxisPane();
        defaultPane.add(axisPane, BorderLayout.CENTER);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(DesignInter.getLocText("ChartF-Axis"));
        // Modal, so setVisible(true) blocks the caller until the dialog closes; the size is
        // 480x450, centered on the owner.
        setModal(true);
        setSize(480, 450);
        GUIUtil.setWindowCenter(getOwner(), this);
    }

    public void populate(Axis axis) {
        axisPane.populate(axis);
    }

    public void update(Axis axis) {
        axisPane.update(axis);
    }
}
