/*
 * Edits a sub-report painter: a path field with a select button at the top, a parameter table in
 * the middle and the dialog's control buttons below. populate copies a painter's path and
 * parameters into the field and the table's list, and update builds a new painter from them
 * instead of changing the one given to populate. checkValid rejects a path that is blank after
 * trimming.
 */
package com.fr.design.gui2.core;

import com.fr.design.dialog.ReportletSelectionDialog;
import com.fr.design.gui.ReportletParameterViewPane;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.painter.SubReportPainter;
import com.fr.report.parameter.Parameter;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * 子报表对话框: the reportlet (a template path or a reportlet class) shown in the cell, and the
 * parameters passed to it; a parameter value starting with "=" is a formula computed in the
 * calling report.
 */
public class SubReportPainterDialog extends BaseDialog {
	private JTextField reportletPathTextField;
	private ReportletParameterViewPane parameterViewPane;

	/**
	 * @param parent the owner, a Frame or a Dialog.
	 * @param report the report of the cell.
	 * @param columnNameClassList the ColumnNameClass list of the columns usable at the cell.
	 */
	public SubReportPainterDialog(Window parent, Report report, List columnNameClassList) {
		super(parent);
		initComponents(report, columnNameClassList);
	}

	protected void initComponents(Report report, List columnNameClassList) {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JPanel pathPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		defaultPane.add(pathPane, BorderLayout.NORTH);
		pathPane.add(new JLabel(DesignInter.getLocText("Hyperlink-Reportlet") + ":"));
		reportletPathTextField = new JTextField(24);
		pathPane.add(reportletPathTextField);
		JButton selectButton = new JButton(DesignInter.getLocText("Select"));
		// The button takes the text field's height so the two line up in the same flow row.
		selectButton.setPreferredSize(new Dimension(selectButton.getPreferredSize().width,
				reportletPathTextField.getPreferredSize().height));
		pathPane.add(selectButton);
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ReportletSelectionDialog reportletSelectionDialog = new ReportletSelectionDialog(SubReportPainterDialog.this);
				// The selection dialog opens on the path now in the field.
				reportletSelectionDialog.populate(reportletPathTextField.getText());
				reportletSelectionDialog.setVisible(true);
				// Only a return value of 0 copies the chosen path into the field; any other value
				// leaves the typed path as it was.
				if (reportletSelectionDialog.getReturnValue() == 0) {
					reportletPathTextField.setText(reportletSelectionDialog.getReportletPath());
				}
			}
		});

		parameterViewPane = new ReportletParameterViewPane(report, columnNameClassList);
		parameterViewPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Parameters")));
		defaultPane.add(parameterViewPane, BorderLayout.CENTER);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(DesignInter.getLocText("SubReport"));
		this.setModal(true);
		this.setSize(460, 320);
		GUIUtil.setWindowCenter(this.getOwner(), this);
	}

	public void populate(SubReportPainter subReportPainter) {
		reportletPathTextField.setText(subReportPainter.getReportletPath());
		// The pane's list is cleared and refilled in place rather than replaced, and the table
		// model is then told that its data changed so the table redraws the new rows.
		List parameterList = parameterViewPane.getParameterList();
		parameterList.clear();
		Parameter[] parameters = subReportPainter.getParameters();
		if (parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				parameterList.add(parameters[i]);
			}
		}
		((AbstractTableModel) parameterViewPane.getParametersTable().getModel()).fireTableDataChanged();
	}

	/**
	 * A new painter from the dialog; no parameters are kept as null.
	 */
	public SubReportPainter update() {
		// The path is trimmed, so spaces around the typed text are not stored; checkValid tests
		// the same trimmed text.
		SubReportPainter subReportPainter = new SubReportPainter(reportletPathTextField.getText().trim());
		List parameterList = parameterViewPane.getParameterList();
		// An empty list sets no parameters, so the painter keeps what its constructor gave it.
		if (parameterList.size() > 0) {
			Parameter[] parameters = new Parameter[parameterList.size()];
			parameterList.toArray(parameters);
			subReportPainter.setParameters(parameters);
		}
		return subReportPainter;
	}

	public void checkValid() throws Exception {
		// A path of only spaces counts as empty.
		if (reportletPathTextField.getText().trim().length() == 0) {
			throw new Exception(DesignInter.getLocText("Hyperlink-Reportlet_name_cannot_be_null") + ".");
		}
	}
}
