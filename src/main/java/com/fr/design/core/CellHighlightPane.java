/*
 * Edits a Highlight through a working list of JoinCondition items. populate loads the highlight's
 * joins and conditions into conditionList and its action settings into the check boxes and fields.
 * The Add, Modify and Remove buttons change only that list, and update then clears the highlight
 * and refills it from the list. One editor row, made of the join radio buttons, the operator combo
 * and the value field, is shared: selecting an item copies it into the row, and Add and Modify
 * build a new item from the row. Actions are read and written only for a DefaultHighlight, and
 * update does nothing until populate has run.
 */
package com.fr.design.core;

import com.fr.base.background.ColorBackground;
import com.fr.data.DataConstants;
import com.fr.data.util.Condition;
import com.fr.design.DesignConstants;
import com.fr.design.data.DataGUIUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.report.highlight.AbstractHighlight;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.highlight.Highlight;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits one highlight of a cell: the conditions on the cell value, joined by and/or, and what
 * the highlight does when they hold, a new font color, background or value. populate shows a
 * highlight and update writes the pane back into that same highlight.
 */
public class CellHighlightPane extends JPanel {
	/**
	 * The highlight last given to populate. update writes into this same object, and the field
	 * stays null until populate runs.
	 */
	private Highlight highlight = null;

	/**
	 * Join of the condition that Add or Modify builds. The two buttons share a ButtonGroup, and
	 * and is selected at start.
	 */
	private JRadioButton andRadioButton;
	private JRadioButton orRadioButton;
	/**
	 * Items are Integer operator codes. createJoinCondition casts the selected item to Integer,
	 * and the selection listener selects by a new Integer, which matches by equals.
	 */
	private JComboBox operatorComboBox;
	private JTextField valueTextField;
	/**
	 * Holds JoinCondition items in a DefaultListModel. Every handler casts the model to
	 * DefaultListModel, so the model must not be replaced.
	 */
	private JList conditionList;

	/**
	 * Each action is a check box saying whether it applies, next to the control that holds its
	 * color or value. All six are read and written only for a DefaultHighlight.
	 */
	private JCheckBox foregroundCheckBox;
	private ColorSelectionPane foregroundColorPane;
	private JCheckBox backgroundCheckBox;
	private ColorSelectionPane backgroundColorPane;
	private JCheckBox valueCheckBox;
	private JTextField newValueTextField;

	public CellHighlightPane() {
		this.setLayout(new BorderLayout(0, 4));

		// Conditions
		JPanel conditionPane = new JPanel(new BorderLayout(0, 2));
		this.add(conditionPane, BorderLayout.CENTER);
		conditionPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Condition")));

		// The join on one row, the operator and value below it, so a narrow pane does not wrap
		// them out of sight.
		JPanel editPane = new JPanel(new GridLayout(2, 1, 0, 2));
		conditionPane.add(editPane, BorderLayout.NORTH);
		JPanel joinPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		editPane.add(joinPane);
		JPanel operatorPane = new JPanel(new BorderLayout(4, 0));
		editPane.add(operatorPane);
		andRadioButton = new JRadioButton(DesignInter.getLocText("ConditionB-AND"));
		orRadioButton = new JRadioButton(DesignInter.getLocText("ConditionB-OR"));
		ButtonGroup joinGroup = new ButtonGroup();
		joinGroup.add(andRadioButton);
		joinGroup.add(orRadioButton);
		andRadioButton.setSelected(true);
		joinPane.add(andRadioButton);
		joinPane.add(orRadioButton);
		operatorComboBox = DataGUIUtils.createOperatorComboBox();
		operatorPane.add(operatorComboBox, BorderLayout.CENTER);
		valueTextField = new JTextField(10);
		operatorPane.add(valueTextField, BorderLayout.EAST);

		conditionList = new JList(new DefaultListModel());
		conditionList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Items that are not JoinCondition keep the default text set by the superclass
				// call.
				if (value instanceof JoinCondition) {
					JoinCondition joinCondition = (JoinCondition) value;
					String text = DesignConstants.conditionToString(joinCondition.condition);
					// The join of the first condition is not used.
					if (index > 0) {
						// Any join other than DataConstants.AND shows as or. For example, a second
						// item with join OR and condition text X is shown as "or X".
						text = (joinCondition.join == DataConstants.AND ? "and " : "or ") + text;
					}
					this.setText(text);
				}
				return this;
			}
		});
		// Copies the selected item into the editor row, so Modify starts from it. When the
		// selection is cleared the value is null, and the editor keeps its text.
		conditionList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				Object value = conditionList.getSelectedValue();
				if (value instanceof JoinCondition) {
					JoinCondition joinCondition = (JoinCondition) value;
					(joinCondition.join == DataConstants.AND ? andRadioButton : orRadioButton).setSelected(true);
					operatorComboBox.setSelectedItem(new Integer(joinCondition.condition.getOp()));
					Object conditionValue = joinCondition.condition.getValue();
					// A null condition value shows as an empty field.
					valueTextField.setText(conditionValue == null ? "" : conditionValue.toString());
				}
			}
		});
		JScrollPane listScrollPane = new JScrollPane(conditionList);
		listScrollPane.setPreferredSize(new Dimension(200, 100));
		conditionPane.add(listScrollPane, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		conditionPane.add(buttonPane, BorderLayout.SOUTH);
		JButton addButton = new JButton(DesignInter.getLocText("Add"));
		buttonPane.add(addButton);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DefaultListModel listModel = (DefaultListModel) conditionList.getModel();
				// The new item goes last and is selected. This fires the selection listener, which
				// reloads the editor from the item just built.
				listModel.addElement(createJoinCondition());
				conditionList.setSelectedIndex(listModel.size() - 1);
			}
		});
		JButton modifyButton = new JButton(DesignInter.getLocText("Modify"));
		buttonPane.add(modifyButton);
		modifyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Modify replaces the selected item with a new one built from the editor row. With
				// nothing selected the index is -1, and nothing changes.
				int index = conditionList.getSelectedIndex();
				if (index >= 0) {
					((DefaultListModel) conditionList.getModel()).set(index, createJoinCondition());
				}
			}
		});
		JButton removeButton = new JButton(DesignInter.getLocText("Remove"));
		buttonPane.add(removeButton);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Removing changes only the list; the highlight itself changes when update runs.
				int index = conditionList.getSelectedIndex();
				if (index >= 0) {
					((DefaultListModel) conditionList.getModel()).remove(index);
				}
			}
		});

		// What the highlight does
		JPanel actionPane = new JPanel(new GridLayout(3, 1, 0, 2));
		this.add(actionPane, BorderLayout.SOUTH);
		actionPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("HighlightD-Action")));

		foregroundCheckBox = new JCheckBox(DesignInter.getLocText("Foreground") + ":");
		foregroundColorPane = new ColorSelectionPane(60);
		actionPane.add(createRowPane(foregroundCheckBox, foregroundColorPane));
		backgroundCheckBox = new JCheckBox(DesignInter.getLocText("Background") + ":");
		backgroundColorPane = new ColorSelectionPane(60);
		actionPane.add(createRowPane(backgroundCheckBox, backgroundColorPane));
		valueCheckBox = new JCheckBox(DesignInter.getLocText("Value") + ":");
		newValueTextField = new JTextField(12);
		actionPane.add(createRowPane(valueCheckBox, newValueTextField));
	}

	private JPanel createRowPane(JCheckBox checkBox, Component component) {
		JPanel rowPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		rowPane.add(checkBox);
		rowPane.add(component);
		return rowPane;
	}

	/**
	 * Builds the item from the editor row. The operator is the selected Integer, which must not be
	 * null, and the value is the field text, kept as a String and not parsed.
	 */
	private JoinCondition createJoinCondition() {
		int operator = ((Integer) operatorComboBox.getSelectedItem()).intValue();
		return new JoinCondition(andRadioButton.isSelected() ? DataConstants.AND : DataConstants.OR, new Condition(operator, valueTextField.getText()));
	}

	/**
	 * Shows the highlight, which later calls of update change.
	 */
	public void populate(Highlight highlight) {
		this.highlight = highlight;
		// The list is emptied first, so a second populate replaces the items instead of adding to
		// them.
		DefaultListModel listModel = (DefaultListModel) conditionList.getModel();
		listModel.removeAllElements();
		for (int i = 0; i < highlight.size(); i++) {
			listModel.addElement(new JoinCondition(highlight.getJoin(i), highlight.getCondition(i)));
		}
		// Selecting the first item loads it into the editor row. With no conditions the editor
		// keeps its earlier values.
		if (listModel.size() > 0) {
			conditionList.setSelectedIndex(0);
		}

		// Highlight types other than DefaultHighlight leave the action controls as they were.
		if (highlight instanceof DefaultHighlight) {
			DefaultHighlight defaultHighlight = (DefaultHighlight) highlight;
			foregroundCheckBox.setSelected(defaultHighlight.isForegroundChanged());
			foregroundColorPane.setColor(defaultHighlight.getForeground());
			backgroundCheckBox.setSelected(defaultHighlight.isBackgroundChanged());
			// Only a ColorBackground sets the color pane; any other background leaves the pane's
			// color unchanged.
			if (defaultHighlight.getBackground() instanceof ColorBackground) {
				backgroundColorPane.setColor(((ColorBackground) defaultHighlight.getBackground()).getColor());
			}
			valueCheckBox.setSelected(defaultHighlight.isValueChanged());
			Object value = defaultHighlight.getValue();
			// A null value shows as an empty field.
			newValueTextField.setText(value == null ? "" : value.toString());
		}
	}

	/**
	 * Writes the conditions and actions into the highlight given to populate; nothing is done
	 * before a highlight was shown.
	 */
	public void update() {
		if (highlight == null) {
			return;
		}
		// Highlights keep their conditions in lists that only AbstractHighlight can clear.
		if (highlight instanceof AbstractHighlight) {
			((AbstractHighlight) highlight).clear();
		}
		// Items are added in list order, each with its own join, including the first item, whose
		// join the list does not display.
		DefaultListModel listModel = (DefaultListModel) conditionList.getModel();
		for (int i = 0; i < listModel.size(); i++) {
			JoinCondition joinCondition = (JoinCondition) listModel.get(i);
			highlight.addJoinCondition(joinCondition.join, joinCondition.condition);
		}

		if (highlight instanceof DefaultHighlight) {
			DefaultHighlight defaultHighlight = (DefaultHighlight) highlight;
			defaultHighlight.setForegroundChanged(foregroundCheckBox.isSelected());
			defaultHighlight.setForeground(foregroundColorPane.getColor());
			defaultHighlight.setBackgroundChanged(backgroundCheckBox.isSelected());
			// The background is always written as a new ColorBackground from the color pane, even
			// when its check box is off. A background of another kind loaded by populate is
			// therefore replaced.
			defaultHighlight.setBackground(new ColorBackground(backgroundColorPane.getColor()));
			defaultHighlight.setValueChanged(valueCheckBox.isSelected());
			// The new value is stored as the field text, a String.
			defaultHighlight.setValue(newValueTextField.getText());
		}
	}

	/**
	 * A condition of the list with its join to the one before: 0 and, 1 or.
	 */
	private static class JoinCondition {
		/**
		 * DataConstants.AND or OR when built by createJoinCondition; otherwise whatever the
		 * highlight's getJoin returned.
		 */
		private int join;
		/**
		 * Shared with the highlight when loaded by populate. Modify swaps in a new Condition
		 * rather than changing this one.
		 */
		private Condition condition;

		JoinCondition(int join, Condition condition) {
			this.join = join;
			this.condition = condition;
		}
	}
}
