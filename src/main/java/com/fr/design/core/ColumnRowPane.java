package com.fr.design.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.BaseCoreUtils;
import com.fr.design.locale.DesignInter;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Edits a cell position as the grid headers show it: the column in letters ("A", "AB") and the
 * row from 1.
 */
public class ColumnRowPane extends JPanel {
	private JTextField columnTextField;
	private JSpinner rowSpinner;

	public ColumnRowPane() {
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		this.add(new JLabel(DesignInter.getLocText("Col") + ":"));
		columnTextField = new JTextField(4);
		this.add(columnTextField);
		this.add(new JLabel(DesignInter.getLocText("Row") + ":"));
		// The minimum of 1 keeps the row returned by update at 0 or above.
		rowSpinner = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
		this.add(rowSpinner);
		// Starts on column A, row 1.
		this.populate(new ColumnRow(0, 0));
	}

	/**
	 * @param columnRow the 0-based position, shown as e.g. "B" and 3 for column 1, row 2.
	 */
	public void populate(ColumnRow columnRow) {
		columnTextField.setText(BaseCoreUtils.convertIntToABC(columnRow.getColumn() + 1));
		rowSpinner.setValue(new Integer(columnRow.getRow() + 1));
	}

	/**
	 * The 0-based position; letters that are no column give column 0.
	 */
	public ColumnRow update() {
		String columnText = columnTextField.getText().trim();
		int column = 0;
		if (columnText.length() > 0 && isLetters(columnText)) {
			// convertABCToInt counts from 1, so the - 1 undoes the + 1 added in populate.
			column = BaseCoreUtils.convertABCToInt(columnText) - 1;
		}
		return new ColumnRow(column, ((Integer) rowSpinner.getValue()).intValue() - 1);
	}

	/**
	 * Returns true for empty text, so update checks the length first.
	 */
	private static boolean isLetters(String text) {
		for (int i = 0; i < text.length(); i++) {
			// Below 'z' only A-Z and a-z are letters, so together the two tests pass just those.
			// Letters of other scripts fail.
			if (!Character.isLetter(text.charAt(i)) || text.charAt(i) > 'z') {
				return false;
			}
		}
		return true;
	}
}
