/*
 * Edits parameters as table rows that hold a name, a type name and the value as text. populate
 * turns parameters into rows, formatting Date values with the date pattern. update turns rows back
 * into DefaultParameters: getType maps each type name to its code and toValue converts the value
 * text. checkValid runs the same conversion and stops at the first duplicate name or unconvertible
 * value, so calling it before update keeps update from falling back to raw text. Both update and
 * checkValid first end any cell edit, so the text still being typed is counted.
 */
package com.fr.design.dialog;

import com.fr.design.DesignerFrame;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Edits parameters, those of a report or the global ones of the server: a table of the name,
 * the type and the value of each, the value typed as text of its type (a date as
 * year-month-day).
 */
public class FormulaParameterDialog extends BaseDialog {
	/**
	 * The parameter types offered, by their codes: 0 text, 1 integer, 2 float, 3 double,
	 * 4 boolean, 5 date.
	 */
	private static final String[] TypeNames = {"Text", "Integer", "Float", "Double", "Boolean", "Date"};
	/**
	 * The same pattern formats dates in populate and parses them in toValue, so a date shown in
	 * the table reads back as a date.
	 */
	private static final String DatePattern = "yyyy-MM-dd";

	private DefaultTableModel parameterTableModel;
	private JTable parameterTable;

	/**
	 * @param titleKey the locale key of the title.
	 */
	public static FormulaParameterDialog showWindow(DesignerFrame designerFrame, String titleKey) {
		return new FormulaParameterDialog(designerFrame, titleKey);
	}

	private FormulaParameterDialog(DesignerFrame designerFrame, String titleKey) {
		super(designerFrame);
		initComponents();
		this.setTitle(DesignInter.getLocText(titleKey));
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		parameterTableModel = new DefaultTableModel(new Object[]{DesignInter.getLocText("Name"),
				DesignInter.getLocText("Type"), DesignInter.getLocText("Value")}, 0);
		parameterTable = new JTable(parameterTableModel);
		// The type column is edited through a combo box of TypeNames, so its cells hold one of
		// those names for getType to map back to a code.
		parameterTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox(TypeNames)));
		JScrollPane scrollPane = new JScrollPane(parameterTable);
		scrollPane.setPreferredSize(new Dimension(360, 200));
		defaultPane.add(scrollPane, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		defaultPane.add(buttonPane, BorderLayout.NORTH);
		JButton addButton = new JButton(DesignInter.getLocText("Add"), DesignUtils.getIcon("/com/fr/design/images/control/add.png"));
		buttonPane.add(addButton);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// A pending cell edit is committed before rows change, so it lands in the row it
				// was typed into.
				stopEditing();
				// The default name counts the rows after the add, so the third row gets "p3".
				// After p1 of p1,p2 is removed, the next added row is "p2" again, and checkValid
				// reports the duplicate.
				parameterTableModel.addRow(new Object[]{"p" + (parameterTableModel.getRowCount() + 1), TypeNames[0], ""});
				int row = parameterTableModel.getRowCount() - 1;
				parameterTable.getSelectionModel().setSelectionInterval(row, row);
			}
		});
		JButton removeButton = new JButton(DesignInter.getLocText("Remove"), DesignUtils.getIcon("/com/fr/design/images/control/remove.png"));
		buttonPane.add(removeButton);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				stopEditing();
				int[] rows = parameterTable.getSelectedRows();
				// getSelectedRows is ascending, and removing a row shifts later rows down.
				// Removing from the last index first means selected rows 1 and 3 go as 3 then 1,
				// both the intended rows.
				for (int i = rows.length - 1; i >= 0; i--) {
					parameterTableModel.removeRow(rows[i]);
				}
			}
		});

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setModal(true);
		this.setSize(420, 320);
		GUIUtil.setWindowCenter(this.getOwner(), this);
	}

	private void stopEditing() {
		if (parameterTable.isEditing()) {
			parameterTable.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Shows the parameters; null shows none.
	 */
	public void populate(Parameter[] parameters) {
		parameterTableModel.setRowCount(0);
		for (int i = 0; parameters != null && i < parameters.length; i++) {
			Parameter parameter = parameters[i];
			// A type code outside 0 to 5 is shown as Text.
			int type = parameter.getType() >= 0 && parameter.getType() < TypeNames.length ? parameter.getType() : 0;
			Object value = parameter.getValue();
			String valueText;
			if (value instanceof Date) {
				valueText = new SimpleDateFormat(DatePattern).format((Date) value);
			} else {
				valueText = value == null ? "" : value.toString();
			}
			parameterTableModel.addRow(new Object[]{parameter.getName(), TypeNames[type], valueText});
		}
	}

	/**
	 * The parameters of the table, each value of its type; rows without a name are left out.
	 */
	public Parameter[] update() {
		stopEditing();
		List parameterList = new ArrayList();
		for (int i = 0; i < parameterTableModel.getRowCount(); i++) {
			// Names are trimmed. Blank rows are skipped here and in checkValid alike, so they
			// never cause an error.
			String name = getText(i, 0).trim();
			if (name.length() == 0) {
				continue;
			}
			int type = getType(i);
			DefaultParameter parameter;
			try {
				parameter = new DefaultParameter(name, toValue(type, getText(i, 2)));
			} catch (Exception exp) {
				// checkValid rejects values that are no value of their type.
				parameter = new DefaultParameter(name, getText(i, 2));
			}
			// The row's type code is set explicitly, so a fallback text value still carries the
			// chosen type.
			parameter.setType(type);
			parameterList.add(parameter);
		}
		Parameter[] parameters = new Parameter[parameterList.size()];
		parameterList.toArray(parameters);
		return parameters;
	}

	/**
	 * Names must be unique and each value must be a value of its type.
	 */
	public void checkValid() throws Exception {
		stopEditing();
		// Names are compared after trimming and case counts: "a" and "A" may both exist, but " a"
		// and "a" clash.
		List nameList = new ArrayList();
		for (int i = 0; i < parameterTableModel.getRowCount(); i++) {
			String name = getText(i, 0).trim();
			if (name.length() == 0) {
				continue;
			}
			if (nameList.contains(name)) {
				throw new Exception(DesignInter.getLocText("Parameter-Name_has_Existed") + ": " + name);
			}
			nameList.add(name);
			try {
				// The converted value is dropped; only the thrown exception matters here.
				toValue(getType(i), getText(i, 2));
			} catch (Exception exp) {
				throw new Exception(DesignInter.getLocText("Parameter-Value_is_not_of_its_type") + ": " + name);
			}
		}
	}

	private String getText(int row, int column) {
		Object value = parameterTableModel.getValueAt(row, column);
		return value == null ? "" : value.toString();
	}

	private int getType(int row) {
		String typeName = getText(row, 1);
		for (int i = 0; i < TypeNames.length; i++) {
			if (TypeNames[i].equals(typeName)) {
				return i;
			}
		}
		// A type name matching none of TypeNames reads as code 0, Text.
		return 0;
	}

	/**
	 * The value of the text in the type; an empty text of a type other than text is null.
	 */
	static Object toValue(int type, String text) throws NumberFormatException, ParseException {
		// Text values are kept exactly as typed, including surrounding spaces and the empty
		// string.
		if (type == 0) {
			return text;
		}
		text = text.trim();
		// A blank value of a non-text type becomes null, so it passes checkValid.
		if (text.length() == 0) {
			return null;
		}
		switch (type) {
		case 1:
			// Text that is not a whole integer, such as "1.5" or "abc", throws
			// NumberFormatException.
			return new Integer(text);
		case 2:
			return new Float(text);
		case 3:
			return new Double(text);
		case 4:
			// Boolean.valueOf never throws. Anything other than "true" in any case gives false, so
			// "yes" passes checkValid as false.
			return Boolean.valueOf(text);
		default:
			// This branch covers code 5. It throws ParseException when the text does not start
			// with a year-month-day date.
			return new SimpleDateFormat(DatePattern).parse(text);
		}
	}
}
