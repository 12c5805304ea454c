/*
 * Modal dialog that hosts an OthersPane above the standard control buttons and passes populate and
 * update straight through to that pane. showWindow picks the Frame or Dialog constructor from the
 * window's type.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Chart;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class OthersDialog extends BaseDialog {

	private OthersPane othersPane;

	/**
	 * Builds the dialog without showing it; any window that is not a Frame is cast to Dialog, so
	 * it must be one of the two.
	 */
	public static OthersDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new OthersDialog((Frame) window);
		} else {
			return new OthersDialog((Dialog) window);
		}
	}

	private OthersDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private OthersDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		// Runs the base dialog setup before the content pane is filled in.
		super.initComponents();

		JPanel defaultPane = (JPanel) this.getContentPane();
		defaultPane.setLayout(new BorderLayout(0, 4));

		othersPane = new OthersPane();
		defaultPane.add(othersPane, BorderLayout.CENTER);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(DesignInter.getLocText("ChartF-Title"));
		this.setModal(true);
		this.setSize(420, 360);
		GUIUtil.setWindowCenter(getOwner(), this);
	}

	public void populate(Chart chart) {
		othersPane.populate(chart);
	}

	public void update() {
		othersPane.update();
	}
}
