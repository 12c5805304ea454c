/*
 * Button handler that opens an AxisDialog on the stored axis and, when the user confirms with OK,
 * writes the edits into that same Axis object; any other outcome leaves the axis unchanged.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.axis.Axis;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AxisDialogActionListener implements ActionListener {
	private Axis axis;

    public Axis getAxis() {
        return axis;
    }

    public void setAxis(Axis axis) {
        this.axis = axis;
    }

    public void actionPerformed(ActionEvent evt) {
        Component comp = (Component) evt.getSource();
        AxisDialog axisDialog = AxisDialog.showWindow(SwingUtilities.getWindowAncestor(comp));
        axisDialog.populate(axis);

        // The dialog is modal, so this call returns only after it closes.
        axisDialog.setVisible(true);

        int returnValue = axisDialog.getReturnValue();
        //判断执行按钮
        if (returnValue == JOptionPane.OK_OPTION) {
            axisDialog.update(axis);
            axisDialog.setVisible(false);
        }
    }
}
