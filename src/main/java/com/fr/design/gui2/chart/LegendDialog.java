/*
 * Wraps a LegendPane in a modal dialog with the base dialog's control buttons; populate and update
 * just pass through to the pane.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Legend;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class LegendDialog extends BaseDialog {
	/**
	 * Picks the constructor by owner type: any owner that is not a Frame is cast to Dialog, so the
	 * owner must be one of the two or a ClassCastException results.
	 */
	public static LegendDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new LegendDialog((Frame) window);
		} else {
			return new LegendDialog((Dialog) window);
		}
	}

	private LegendPane legendPane;

	private LegendDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private LegendDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		// Lays out the legend pane in the center with the buttons below it, sizes the dialog to a
		// fixed 420 by 410 and centers it on its owner.
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout(0, 4));

		legendPane = new LegendPane();
		defaultPane.add(legendPane, BorderLayout.CENTER);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle(DesignInter.getLocText("ChartF-Legend"));
		setModal(true);

		this.setSize(420, 410);

		GUIUtil.setWindowCenter(this.getOwner(), this);
	}

	public void populate(Legend legend) {
		legendPane.populate(legend);
	}

	public Legend update() {
		return legendPane.update();
	}
}
