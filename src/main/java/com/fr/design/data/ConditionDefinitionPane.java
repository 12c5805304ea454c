/*
 * Builds the editor for the row conditions of a Bind. populate fills the column choices, taken
 * from the bind's chosen columns or else from every column of its source table data, and copies
 * the bind's conditions into the list. Add and Modify build a new LineJoinCondition from the join
 * buttons, column, operator and value controls, while choosing a list entry loads it back into
 * those controls. update writes the list, in its order, into the bind. populate must run before
 * Add can work, because with no columns createLineJoinCondition gives null and Add does nothing.
 */
package com.fr.design.data;

import com.fr.base.core.ExpManager;
import com.fr.data.DataConstants;
import com.fr.data.TableData;
import com.fr.data.core.bind.AbstractBind;
import com.fr.data.core.bind.Bind;
import com.fr.data.core.define.ConditionsDefinition;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.data.core.define.SelectionColumn;
import com.fr.design.DesignConstants;
import com.fr.design.locale.DesignInter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard page of the conditions the rows of the bound data must meet: each compares a column
 * with a value, and is joined to the one before by and/or. A value "$name" is the parameter
 * name, asked for when the report runs.
 */
public class ConditionDefinitionPane extends BaseDefinitionPane {
	/**
	 * The two join buttons share one ButtonGroup, so exactly one is selected; the join of a new
	 * condition is AND unless the or button is chosen.
	 */
	private JRadioButton andRadioButton;
	private JRadioButton orRadioButton;
	/**
	 * Holds SelectionColumn items, emptied and refilled by each populate; its renderer shows the
	 * column name instead of the object's text.
	 */
	private JComboBox columnComboBox;
	private JComboBox operatorComboBox;
	private JTextField valueTextField;
	/**
	 * Its model is a DefaultListModel of LineJoinCondition entries; the list order is the order in
	 * which update stores the conditions.
	 */
	private JList conditionList;

	public ConditionDefinitionPane() {
		initComponents();
	}

	protected String getDescription() {
		return DesignInter.getLocText("BindD-Conditions_of_the_rows,_$name_is_a_parameter");
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(new BorderLayout(0, 4));

		// The column, operator and value share the width left by the join buttons, so the value
		// field cannot wrap out of sight when the texts are long.
		JPanel conditionPane = new JPanel(new BorderLayout(2, 0));
		defaultPane.add(conditionPane, BorderLayout.NORTH);
		JPanel editPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		conditionPane.add(editPane, BorderLayout.WEST);
		JPanel fieldPane = new JPanel(new GridLayout(1, 3, 2, 0));
		conditionPane.add(fieldPane, BorderLayout.CENTER);
		andRadioButton = new JRadioButton(DesignInter.getLocText("ConditionB-AND"));
		orRadioButton = new JRadioButton(DesignInter.getLocText("ConditionB-OR"));
		ButtonGroup joinGroup = new ButtonGroup();
		joinGroup.add(andRadioButton);
		joinGroup.add(orRadioButton);
		andRadioButton.setSelected(true);
		editPane.add(andRadioButton);
		editPane.add(orRadioButton);

		columnComboBox = new JComboBox(new DefaultComboBoxModel());
		columnComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Any other value, such as null on an empty model, keeps the text the default
				// renderer gave it.
				if (value instanceof SelectionColumn) {
					this.setText(((SelectionColumn) value).getName());
				}
				return this;
			}
		});
		fieldPane.add(columnComboBox);

		operatorComboBox = DataGUIUtils.createOperatorComboBox();
		fieldPane.add(operatorComboBox);
		valueTextField = new JTextField(10);
		fieldPane.add(valueTextField);

		conditionList = new JList(new DefaultListModel());
		conditionList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof LineJoinCondition) {
					LineJoinCondition lineJoinCondition = (LineJoinCondition) value;
					StringBuffer text = new StringBuffer();
					// The join of the first condition is not used.
					if (index > 0) {
						// For example, a second entry joined by OR on a column "price" shows "or
						// price " followed by the text of its condition.
						text.append(lineJoinCondition.getJoin() == DataConstants.AND ? "and " : "or ");
					}
					text.append(lineJoinCondition.getSelectionColumn().getName()).append(" ");
					text.append(DesignConstants.conditionToString(lineJoinCondition.getCondition()));
					this.setText(text.toString());
				}
				return this;
			}
		});
		conditionList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Loads the chosen condition into the controls so that Modify starts from its
				// current values. JComboBox leaves its selection unchanged when the item is not in
				// its list, so a column missing after a new populate keeps the old choice.
				Object value = conditionList.getSelectedValue();
				if (value instanceof LineJoinCondition) {
					LineJoinCondition lineJoinCondition = (LineJoinCondition) value;
					(lineJoinCondition.getJoin() == DataConstants.AND ? andRadioButton : orRadioButton).setSelected(true);
					columnComboBox.setSelectedItem(lineJoinCondition.getSelectionColumn());
					// Integer compares by value, so a new Integer of the code matches the item
					// that createOperatorComboBox put in the box.
					operatorComboBox.setSelectedItem(new Integer(lineJoinCondition.getCondition().getOp()));
					Object conditionValue = lineJoinCondition.getCondition().getValue();
					// A condition without a value shows an empty field instead of "null".
					valueTextField.setText(conditionValue == null ? "" : conditionValue.toString());
				}
			}
		});
		JScrollPane listScrollPane = new JScrollPane(conditionList);
		listScrollPane.setPreferredSize(new Dimension(300, 160));
		defaultPane.add(listScrollPane, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		defaultPane.add(buttonPane, BorderLayout.SOUTH);
		JButton addButton = new JButton(DesignInter.getLocText("Add"));
		buttonPane.add(addButton);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Selecting the new last entry fires the selection listener, which loads the same
				// values back into the controls.
				LineJoinCondition lineJoinCondition = createLineJoinCondition();
				if (lineJoinCondition != null) {
					DefaultListModel listModel = (DefaultListModel) conditionList.getModel();
					listModel.addElement(lineJoinCondition);
					conditionList.setSelectedIndex(listModel.size() - 1);
				}
			}
		});
		JButton modifyButton = new JButton(DesignInter.getLocText("Modify"));
		buttonPane.add(modifyButton);
		modifyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// With several entries selected, getSelectedIndex gives the lowest, and only that
				// entry is replaced; with no selection (-1) or no column, nothing changes.
				int index = conditionList.getSelectedIndex();
				LineJoinCondition lineJoinCondition = createLineJoinCondition();
				if (index >= 0 && lineJoinCondition != null) {
					((DefaultListModel) conditionList.getModel()).set(index, lineJoinCondition);
				}
			}
		});
		JButton removeButton = new JButton(DesignInter.getLocText("Remove"));
		buttonPane.add(removeButton);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// DataGUIUtils removes the selected entries from last to first, so the earlier
				// indices stay valid, then selects the entry now at the first removed place, or
				// the new last one.
				DataGUIUtils.removeSelectedListItems(conditionList);
			}
		});
	}

	/**
	 * The condition of the controls, null while no column can be chosen.
	 */
	private LineJoinCondition createLineJoinCondition() {
		// The model holds only the SelectionColumn objects added by populate, so the cast holds;
		// null means the model is empty.
		SelectionColumn selectionColumn = (SelectionColumn) columnComboBox.getSelectedItem();
		if (selectionColumn == null) {
			return null;
		}
		// The value is kept as the raw text of the field, with no conversion, and an empty field
		// gives an empty string.
		return new LineJoinCondition(andRadioButton.isSelected() ? DataConstants.AND : DataConstants.OR, selectionColumn,
				((Integer) operatorComboBox.getSelectedItem()).intValue(), valueTextField.getText());
	}

	/**
	 * The columns are the chosen ones of the bind, or all columns of its source.
	 */
	public void populate(Bind bind) {
		// The model is emptied first so that repeated populate calls do not pile up columns.
		DefaultComboBoxModel columnModel = (DefaultComboBoxModel) columnComboBox.getModel();
		columnModel.removeAllElements();
		SelectionColumn[] selectionColumns = null;
		if (bind.getColumnSelectionTableDataDefinition() != null) {
			selectionColumns = bind.getColumnSelectionTableDataDefinition().getSelectionColumnArray();
		}
		// An empty array of chosen columns falls back to the source, so a bind whose source has
		// three columns offers three new SelectionColumn items built from their names and classes.
		if (selectionColumns != null && selectionColumns.length > 0) {
			for (int i = 0; i < selectionColumns.length; i++) {
				columnModel.addElement(selectionColumns[i]);
			}
		} else if (bind.getSourceDefinition() != null) {
			// If reading the table data fails, the error is logged and the columns added before
			// the failure stay in the box.
			try {
				TableData tableData = bind.getSourceDefinition().getTableData();
				for (int i = 0; i < tableData.getColumnCount(); i++) {
					columnModel.addElement(new SelectionColumn(tableData.getColumnName(i), tableData.getColumnClass(i)));
				}
			} catch (Exception exp) {
				ExpManager.printStackTrace(exp);
			}
		}

		DefaultListModel listModel = (DefaultListModel) conditionList.getModel();
		listModel.removeAllElements();
		ConditionsDefinition conditionsDefinition = bind.getConditionsDefinition();
		if (conditionsDefinition != null) {
			for (int i = 0; i < conditionsDefinition.size(); i++) {
				listModel.addElement(conditionsDefinition.getLineCondition(i));
			}
		}
		// Choosing the first entry fires the listener, which fills the controls with it.
		if (listModel.size() > 0) {
			conditionList.setSelectedIndex(0);
		}
	}

	/**
	 * Replaces the conditions of the bind by those of the list.
	 */
	public void update(Bind bind) {
		// A bind without a definition gets a new one, but only an AbstractBind can be given it
		// through setConditionsDefinition.
		ConditionsDefinition conditionsDefinition = bind.getConditionsDefinition();
		if (conditionsDefinition == null) {
			conditionsDefinition = new ConditionsDefinition();
			if (bind instanceof AbstractBind) {
				((AbstractBind) bind).setConditionsDefinition(conditionsDefinition);
			}
		}
		// Clearing and then adding in list order makes the stored order match the order shown,
		// including which condition is first and so has its join ignored.
		conditionsDefinition.clear();
		DefaultListModel listModel = (DefaultListModel) conditionList.getModel();
		for (int i = 0; i < listModel.size(); i++) {
			conditionsDefinition.add((LineJoinCondition) listModel.get(i));
		}
	}
}
