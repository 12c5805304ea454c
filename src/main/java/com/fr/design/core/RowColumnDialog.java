/*
 * Builds a modal choice between inserting or deleting entire rows or entire columns, which the
 * caller reads back through isEntireRow once the dialog closes. The constructor calls
 * initComponents, which lets the base class set itself up first. It then stacks two radio buttons
 * in one ButtonGroup, so choosing one clears the other, and adds the base class's control button
 * pane below them.
 */
package com.fr.design.core;

import com.fr.design.DesignerFrame;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks whether to insert or delete entire rows or entire columns; the caller sets the title.
 * Entire rows are chosen at first; OK gives return value 0.
 */
public class RowColumnDialog extends BaseDialog {
	private JRadioButton entireRowRadioButton;
	private JRadioButton entireColumnRadioButton;

	public RowColumnDialog(DesignerFrame designerFrame) {
		super(designerFrame);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JPanel centerPane = new JPanel(new GridLayout(2, 1, 0, 4));
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
		entireRowRadioButton = new JRadioButton(DesignInter.getLocText("Entire_Row"));
		entireRowRadioButton.setMnemonic('R');
		entireColumnRadioButton = new JRadioButton(DesignInter.getLocText("Entire_Column"));
		entireColumnRadioButton.setMnemonic('C');
		centerPane.add(entireRowRadioButton);
		centerPane.add(entireColumnRadioButton);
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(entireRowRadioButton);
		buttonGroup.add(entireColumnRadioButton);
		// This is set after grouping, so isEntireRow is already true if the user changes nothing.
		entireRowRadioButton.setSelected(true);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setModal(true);
		this.setSize(240, 150);
		GUIUtil.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * True for rows and false for columns; the group keeps one of the two selected, so there is no
	 * third case.
	 */
	public boolean isEntireRow() {
		return entireRowRadioButton.isSelected();
	}
}
