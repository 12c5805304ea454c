package com.fr.design.core;

import com.fr.cell.core.JNumberField;
import com.fr.design.DesignerFrame;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks for the place of an element, its column and row, both counted from 1 as shown in the
 * grid headers. OK gives return value 0.
 */
public class ElementLocationDialog extends BaseDialog {
	private JNumberField columnField;
	private JNumberField rowField;

	/**
	 * Only builds the dialog; showing it is left to the caller.
	 */
	public static ElementLocationDialog showWindow(DesignerFrame designerFrame) {
		return new ElementLocationDialog(designerFrame);
	}

	private ElementLocationDialog(DesignerFrame designerFrame) {
		super(designerFrame);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JPanel centerPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 6));
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.add(new JLabel(DesignInter.getLocText("Col") + ":"));
		columnField = new JNumberField();
		columnField.setInteger(true);
		columnField.setColumns(6);
		centerPane.add(columnField);
		centerPane.add(new JLabel(DesignInter.getLocText("Row") + ":"));
		rowField = new JNumberField();
		rowField.setInteger(true);
		rowField.setColumns(6);
		centerPane.add(rowField);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(DesignInter.getLocText("Location"));
		// Modal, so showing the dialog blocks until OK or Cancel.
		this.setModal(true);
		this.pack();
		// Centered after pack, once the final size is known.
		GUIUtil.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * @param location x the column and y the row, from 1.
	 */
	public void populate(Point location) {
		// No range check here. Values below 1 are shown and then refused by checkValid.
		columnField.setValue(location.x);
		rowField.setValue(location.y);
	}

	/**
	 * The column as x and the row as y, from 1.
	 */
	public Point update() {
		return new Point((int) columnField.getValue(), (int) rowField.getValue());
	}

	public void checkValid() throws Exception {
		// Either value below 1, such as 0 or -3, refuses the input with this message.
		if (columnField.getValue() < 1 || rowField.getValue() < 1) {
			throw new Exception(DesignInter.getLocText("Location-Column_and_row_start_from_1") + ".");
		}
	}
}
