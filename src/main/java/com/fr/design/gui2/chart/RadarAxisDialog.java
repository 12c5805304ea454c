/*
 * Shows a RadarAxisPane in a modal dialog, with the control buttons below it. populate and update
 * only forward the Axis to that pane, and showWindow picks the constructor that matches the owner
 * window's type.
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

/**
 * 坐标轴设置对话框
 */
public class RadarAxisDialog extends BaseDialog {

	private RadarAxisPane axisPane;

	/**
	 * Only builds the dialog; the caller shows it with setVisible. The window must be a Frame or a
	 * Dialog, because any other Window fails the cast.
	 */
	public static RadarAxisDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new RadarAxisDialog((Frame) window);
		} else {
			return new RadarAxisDialog((Dialog) window);
		}
	}

	private RadarAxisDialog(Frame parent) {
		super(parent);

		initComponents();
	}

	private RadarAxisDialog(Dialog parent) {
		super(parent);

		initComponents();
	}

	/**
	 * 初始化界面
	 */
	protected void initComponents() {
		super.initComponents();

		// Assumes the content pane is a JPanel; the cast fails otherwise.
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout(0, 4));

		axisPane = new RadarAxisPane();
		defaultPane.add(axisPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle(DesignInter.getLocText("ChartF-Axis"));
		setModal(true);
		setSize(480, 450);
		// Runs after setSize, so the 480x450 size is already in place when the window is centered
		// on its owner.
		GUIUtil.setWindowCenter(getOwner(), this);
	}

	/**
	 * 初始化对话框界面
	 * 
	 * @param axis
	 *            坐标轴
	 */
	public void populate(Axis axis) {
		axisPane.populate(axis);
	}

	public void update(Axis axis) {
		axisPane.update(axis);
	}
}
