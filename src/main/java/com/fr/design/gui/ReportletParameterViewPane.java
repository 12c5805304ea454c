package com.fr.design.gui;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.compositeElement.core.ColumnNameClass;
import com.fr.report.parameter.ReportletParameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The parameters a hyperlink passes on: a table of names and values with buttons to add and
 * remove rows. A value starting with "=" is a formula, computed for each cell when the report
 * runs, e.g. "=$name" for the value of the column "name" in that row; the value editor offers
 * the columns that can be used at the cell.
 */
public class ReportletParameterViewPane extends JPanel {
	// ReportletParameter rows of the table, edited in place.
	private List parameterList = new ArrayList();
	private JTable parametersTable;

	/**
	 * @param report the report of the hyperlink.
	 * @param columnNameClassList the ColumnNameClass list of the columns usable at the cell.
	 */
	public ReportletParameterViewPane(Report report, List columnNameClassList) {
		this.setLayout(new BorderLayout(0, 2));

		parametersTable = new JTable(new ParameterTableModel());
		JComboBox valueComboBox = new JComboBox();
		valueComboBox.setEditable(true);
		if (columnNameClassList != null) {
			for (int i = 0; i < columnNameClassList.size(); i++) {
				// Each column is offered as "=" followed by its name, so picking one stores a
				// formula.
				valueComboBox.addItem("=" + ((ColumnNameClass) columnNameClassList.get(i)).getColumnName());
			}
		}
		// Only the value column gets the editable combo; the name column keeps the default text
		// editor.
		parametersTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(valueComboBox));
		JScrollPane scrollPane = new JScrollPane(parametersTable);
		scrollPane.setPreferredSize(new Dimension(300, 120));
		this.add(scrollPane, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		this.add(buttonPane, BorderLayout.SOUTH);
		JButton addButton = new JButton(DesignInter.getLocText("Add"), DesignUtils.getIcon("/com/fr/design/images/control/add.png"));
		buttonPane.add(addButton);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addParameter();
			}
		});
		JButton removeButton = new JButton(DesignInter.getLocText("Remove"), DesignUtils.getIcon("/com/fr/design/images/control/remove.png"));
		buttonPane.add(removeButton);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeSelectedParameters();
			}
		});
	}

	/**
	 * The live list of the ReportletParameter rows; after changing it, tell the table model. A
	 * value still being edited is taken into the list first.
	 */
	public List getParameterList() {
		// An open editor is committed first, so the list includes the value being typed.
		stopEditing();
		return parameterList;
	}

	public JTable getParametersTable() {
		return parametersTable;
	}

	/**
	 * Adds a row named after the first free "p" number, and selects it.
	 */
	void addParameter() {
		// Committed before the list changes, so the editor never writes into a row that has moved.
		stopEditing();
		int index = 1;
		// First unused number, e.g. with p1 and p3 present the new row is p2.
		while (this.containsParameterName("p" + index)) {
			index++;
		}
		ReportletParameter parameter = new ReportletParameter();
		parameter.setName("p" + index);
		parameter.setValue("");
		parameterList.add(parameter);
		((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();
		// The new row is always last.
		parametersTable.getSelectionModel().setSelectionInterval(parameterList.size() - 1, parameterList.size() - 1);
	}

	private boolean containsParameterName(String name) {
		for (int i = 0; i < parameterList.size(); i++) {
			// name is never null here, so rows with a null name just fail to match.
			if (name.equals(((ReportletParameter) parameterList.get(i)).getName())) {
				return true;
			}
		}
		return false;
	}

	void removeSelectedParameters() {
		// An open editor would otherwise write into a removed or shifted row.
		stopEditing();
		int[] rows = parametersTable.getSelectedRows();
		// getSelectedRows is ascending; removing from the top index down keeps the lower indexes
		// valid, e.g. rows {1, 3} remove 3 and then 1.
		for (int i = rows.length - 1; i >= 0; i--) {
			// rows[i] is an int, so this removes by index, not by value.
			parameterList.remove(rows[i]);
		}
		((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();
	}

	private void stopEditing() {
		if (parametersTable.isEditing()) {
			parametersTable.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Name and value columns over the parameter list. A value typed starting with "=" is stored as
	 * a formula parameter, any other text as a plain one.
	 */
	private class ParameterTableModel extends AbstractTableModel {

		public int getRowCount() {
			return parameterList.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return column == 0 ? DesignInter.getLocText("Name") : DesignInter.getLocText("Value");
		}

		public boolean isCellEditable(int row, int column) {
			return true;
		}

		public Object getValueAt(int row, int column) {
			ReportletParameter parameter = (ReportletParameter) parameterList.get(row);
			if (column == 0) {
				return parameter.getName();
			}
			Object value = parameter.getValue();
			if (value instanceof Formula) {
				// A formula is shown as its content text, so it can be edited again as text.
				return ((Formula) value).getContent();
			}
			return value;
		}

		public void setValueAt(Object value, int row, int column) {
			ReportletParameter parameter = (ReportletParameter) parameterList.get(row);
			// A null value counts as empty text and is stored as a plain value.
			String text = value == null ? "" : value.toString();
			if (column == 0) {
				// The typed name is stored as is; duplicate names are not checked here.
				parameter.setName(text);
			} else if (text.startsWith("=")) {
				parameter.setType(ReportletParameter.FORMULA_TYPE);
				parameter.setValue(new Formula(text));
			} else {
				parameter.setType(0);
				parameter.setValue(text);
			}
			// Only this cell is repainted, since one cell changed.
			this.fireTableCellUpdated(row, column);
		}
	}
}
