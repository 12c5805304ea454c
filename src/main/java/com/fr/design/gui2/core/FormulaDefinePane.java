package com.fr.design.gui2.core;

import com.fr.base.FRContext;
import com.fr.base.core.ExpManager;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.report.script.FunctionManager;
import com.fr.report.script.def.FunctionDef;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The lists a formula or script is written from: function categories and names with the
 * description of the selected function, and the variables and parameters of a report. A
 * double-click hands the function call or variable to applyText, which the text area's owner
 * overrides. The calculator knows the report and its parameters, so a script can be checked with
 * it.
 */
public class FormulaDefinePane extends JPanel {
	/**
	 * Listed before the report's parameters; a double-click inserts them exactly as written here.
	 */
	private static final String[] VariableArray = {"curReport", "$$page_number", "$$totalPage_number",
			"$$detail_number", "$$pageDetail_number", "$$groupDetail_number", "$$isLastPage"};

	private JList functionTypeList;
	private JList functionNameList;
	private JList variableList;
	private JTextArea descriptionTextArea;
	/**
	 * Replaced in populate; until then the calculator has no report.
	 */
	private Calculator calculator = new Calculator();

	public FormulaDefinePane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(new BorderLayout(0, 2));
		JPanel listPane = new JPanel(new GridLayout(1, 3, 2, 0));
		this.add(listPane, BorderLayout.CENTER);
		// Three lists of equal width side by side, 2 pixels apart.
		listPane.setPreferredSize(new Dimension(480, 180));

		// The categories are the function arrays of the formula dialog, with the user functions.
		DefaultListModel typeListModel = new DefaultListModel();
		typeListModel.addElement(new FunctionType(DesignInter.getLocText("FormulaD-Most_Recently_Used"), FormulaDialog.CommonFunctionArray));
		String[] userFunctionNames = getUserFunctionNames();
		// The custom category is only added when there are user functions, so the index of the
		// later categories depends on it.
		if (userFunctionNames.length > 0) {
			typeListModel.addElement(new FunctionType(DesignInter.getLocText("FormulaD-Custom_Function"), userFunctionNames));
		}
		typeListModel.addElement(new FunctionType(DesignInter.getLocText("FormulaD-Math_&_Trig"), FormulaDialog.MathFunctionArray));
		typeListModel.addElement(new FunctionType(DesignInter.getLocText("FormulaD-Test"), FormulaDialog.TextFunctionArray));
		typeListModel.addElement(new FunctionType(DesignInter.getLocText("FormulaD-Date_&_Time"), FormulaDialog.DateTimeFunctionArray));
		typeListModel.addElement(new FunctionType(DesignInter.getLocText("FormulaD-Logical"), FormulaDialog.logicalFunctionArray));
		typeListModel.addElement(new FunctionType(DesignInter.getLocText("FormulaD-All"), FormulaDialog.getAllFunctionArray()));
		functionTypeList = new JList(typeListModel);
		listPane.add(createNamePane(DesignInter.getLocText("FormulaD-Function_category") + ":", new JScrollPane(functionTypeList)));

		functionNameList = new JList(new DefaultListModel());
		listPane.add(createNamePane(DesignInter.getLocText("FormulaD-Function_name") + ":", new JScrollPane(functionNameList)));

		variableList = new JList(new DefaultListModel());
		listPane.add(createNamePane(DesignInter.getLocText("Variables") + ":", new JScrollPane(variableList)));

		descriptionTextArea = new JTextArea(3, 20);
		this.add(new JScrollPane(descriptionTextArea), BorderLayout.SOUTH);
		descriptionTextArea.setBackground(new Color(0xffffe1));
		descriptionTextArea.setLineWrap(true);
		descriptionTextArea.setWrapStyleWord(true);
		descriptionTextArea.setEditable(false);

		functionTypeList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				DefaultListModel nameListModel = (DefaultListModel) functionNameList.getModel();
				// Cleared first, so a new or empty category selection leaves no names of the
				// previous one.
				nameListModel.removeAllElements();
				Object type = functionTypeList.getSelectedValue();
				if (type instanceof FunctionType) {
					// Sorted on a copy, as the arrays are shared with the formula dialog; sorting
					// them in place would reorder them there too.
					String[] names = ((FunctionType) type).functionNames.clone();
					Arrays.sort(names);
					for (int i = 0; i < names.length; i++) {
						nameListModel.addElement(names[i]);
					}
				}
			}
		});
		functionNameList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Only the settled selection changes the description, not each step while it is
				// adjusting.
				if (!evt.getValueIsAdjusting()) {
					Object name = functionNameList.getSelectedValue();
					// Looked up by upper-case name, e.g. "sum" as "SUM"; a name with no definition
					// clears the description.
					FunctionDef functionDef = name == null ? null : FunctionManager.getFunctionDef(name.toString().toUpperCase());
					descriptionTextArea.setText(functionDef == null ? "" : functionDef.getDescription());
				}
			}
		});
		functionNameList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2 && functionNameList.getSelectedValue() != null) {
					// A function goes in as a call, e.g. "SUM()".
					applyText(functionNameList.getSelectedValue() + "()");
				}
			}
		});
		variableList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2 && variableList.getSelectedValue() != null) {
					applyText(variableList.getSelectedValue().toString());
				}
			}
		});
		// Done after the listeners are added, so the name list is filled with the first category's
		// functions.
		functionTypeList.setSelectedIndex(0);
	}

	private static String[] getUserFunctionNames() {
		FunctionManager functionManager = FRContext.getFRContext().getFunctionManager();
		// Without a function manager there are no user functions and no custom category.
		if (functionManager == null) {
			return new String[0];
		}
		// Names come in the manager's order; the name list sorts them on display.
		String[] names = new String[functionManager.getFunctionDefCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = functionManager.getFunctionDef(i).getName();
		}
		return names;
	}

	private JPanel createNamePane(String name, JComponent comp) {
		JPanel namePane = new JPanel(new BorderLayout(0, 2));
		namePane.add(new JLabel(name), BorderLayout.NORTH);
		namePane.add(comp, BorderLayout.CENTER);
		return namePane;
	}

	/**
	 * Puts text chosen in the lists into the formula; the owner of the text area overrides it.
	 */
	public void applyText(String text) {
	}

	/**
	 * The calculator of the report given to populate, knowing its parameters as "$name".
	 */
	public Calculator getCalculator() {
		return calculator;
	}

	/**
	 * Lists the built-in variables and the report's parameters as "$name", and gives them to the
	 * calculator, which works on a copy of the report.
	 */
	public void populate(Report report) {
		DefaultListModel variableListModel = (DefaultListModel) variableList.getModel();
		// Cleared first, so populating again does not list the variables twice.
		variableListModel.removeAllElements();
		for (int i = 0; i < VariableArray.length; i++) {
			variableListModel.addElement(VariableArray[i]);
		}
		// A new calculator for each report, so parameters of an earlier report are not kept.
		calculator = new Calculator();
		try {
			// If copying fails, the calculator has no report but is still given the parameters.
			calculator.setCurrentReport((Report) report.clone());
		} catch (CloneNotSupportedException exp) {
			ExpManager.printStackTrace(exp);
		}
		Parameter[] parameters = report.getFormulaParameters();
		if (parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				// Listed and set under the same tag, e.g. the parameter "area" as "$area", so an
				// inserted name resolves in the calculator.
				String paramTag = "$" + parameters[i].getName();
				variableListModel.addElement(paramTag);
				try {
					calculator.set(paramTag, parameters[i].getValue());
				} catch (Exception exp) {
					ExpManager.printStackTrace(exp);
				}
			}
		}
	}

	/**
	 * A function category; toString gives the name the category list shows.
	 */
	private static class FunctionType {
		private String name;
		private String[] functionNames;

		FunctionType(String name, String[] functionNames) {
			this.name = name;
			this.functionNames = functionNames;
		}

		public String toString() {
			return name;
		}
	}
}
