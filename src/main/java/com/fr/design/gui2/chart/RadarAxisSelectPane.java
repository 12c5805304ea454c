/*
 * Titled panel with one button that opens a RadarAxisDialog to edit a radar axis. populate stores
 * the Axis in the button's listener. On a click, the listener builds the dialog over the button's
 * window, fills it from that Axis, shows it, and writes edits back into the same Axis object when
 * the dialog returns 0. There is no update method, because edits land directly in the Axis passed
 * to populate.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.axis.Axis;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class RadarAxisSelectPane extends BasePane {

	/**
	 * Keeps the axis from populate until a click; if populate was never called it stays null, and
	 * the dialog's panes then skip both filling and saving.
	 */
	private AxisDialogActionListener xAxisDialogActionListener;

	public RadarAxisSelectPane() {
		initComponents();
	}

	/**
	 * 初始化界面
	 */
	protected void initComponents() {
		this.setLayout(new BorderLayout());

		this.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), DesignInter
				.getLocText("ChartF-RadarAxis")));

		JPanel northPane = createNorthPane();
		northPane.setLayout(new GridLayout(1, 2));

		JPanel leftPane = new JPanel();
		northPane.add(leftPane);
		leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		JButton xButton = new JButton(DesignInter.getLocText("ChartF-RadarAxis") + ".");
		leftPane.add(xButton);
		xAxisDialogActionListener = new AxisDialogActionListener();
		xButton.addActionListener(xAxisDialogActionListener);
	}

	public void populate(Axis xAxis) {
		xAxisDialogActionListener.setAxis(xAxis);
	}

	/**
	 * 坐标轴按钮事件
	 */
	class AxisDialogActionListener implements ActionListener {

		private Axis axis;

		public AxisDialogActionListener() {
		}

		public Axis getAxis() {
			return axis;
		}

		public void setAxis(Axis axis) {
			this.axis = axis;
		}

		/**
		 * 按钮点击事件
		 * 
		 * @param evt
		 *            组件事件
		 */
		public void actionPerformed(ActionEvent evt) {
			// The event source is the button, and its window becomes the owner of the dialog.
			Component comp = (Component) evt.getSource();

			// A new dialog is built on each click, so no widget state carries over from one click
			// to the next.
			RadarAxisDialog axisDialog = RadarAxisDialog
					.showWindow(SwingUtilities.getWindowAncestor(comp));
			axisDialog.populate(axis);
			// RadarAxisDialog sets itself modal, so this call blocks until the dialog closes, and
			// the return value is read only after that.
			axisDialog.setVisible(true);

			// 0 表示点击了确定
			int returnValue = axisDialog.getReturnValue();
			if (returnValue == 0) {
				axisDialog.update(axis);
				// Runs only after OK; when the dialog returns any other value, the axis is left
				// untouched.
				axisDialog.setVisible(false);
			}
		}
	}
}
