package com.fr.design.core;

import com.fr.cell.core.JNumberField;
import com.fr.design.DesignerFrame;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A small modal dialog asking for one number, such as a row height or a column width. The title
 * is set by the caller; OK gives return value 0.
 */
public class NumberInputDialog extends BaseDialog {
	private JNumberField numberField;

	public NumberInputDialog(DesignerFrame designerFrame) {
		super(designerFrame);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JPanel centerPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 6));
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.add(new JLabel(DesignInter.getLocText("Value") + ":"));
		numberField = new JNumberField();
		numberField.setColumns(10);
		centerPane.add(numberField);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setModal(true);
		// Packed only after the label, the ten-column field and the buttons are added, so the size
		// fits all of them.
		this.pack();
	}

	public void populate(double value) {
		numberField.setValue(value);
	}

	public double update() {
		return numberField.getValue();
	}

	/**
	 * A size cannot be negative.
	 */
	public void checkValid() throws Exception {
		// Zero passes; only values below zero are refused.
		if (numberField.getValue() < 0) {
			throw new Exception(DesignInter.getLocText("NumberInput-Value_cannot_be_negative") + ".");
		}
	}
}
