/*
 * Wraps a BackgroundPane in a modal dialog with the base dialog's control buttons below it. A
 * caller constructs it, calls populate with the current background and shows it, then reads
 * update, as HFPane does when getReturnValue() is 0.
 */
package com.fr.dialog.core.headerfooter;

import com.fr.base.background.Background;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BackgroundPane;
import com.fr.dialog.locale.DialogInter;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * 背景对话框: edits a background in a BackgroundPane.
 */
public class BackgroundDialog extends BaseDialog {

	private BackgroundPane backgroundPane;

	/**
	 * Only constructs the dialog; the caller still has to call setVisible(true) to show it.
	 */
	public static BackgroundDialog showWindow(Window window) {
		return new BackgroundDialog(window);
	}

	public BackgroundDialog(Window parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		backgroundPane = new BackgroundPane();
		defaultPane.add(backgroundPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle(DialogInter.getLocText("Background"));
		setSize(420, 360);
		setModal(true);
		GUIUtil.setWindowCenter(getOwner(), this);
	}

	/**
	 * backgroundPane is set only in initComponents, so populate and update rely on the constructor
	 * having run it.
	 */
	public void populate(Background background) {
		backgroundPane.populate(background);
	}

	public Background update() {
		return backgroundPane.update();
	}
}
