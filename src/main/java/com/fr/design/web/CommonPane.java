/*
 * A pane that edits the web page title held in a ReportWebAttr through a single text field inside
 * a titled "Definition" box. populate copies a non-empty title into the field, and update writes
 * the field back, turning empty text into null.
 */
package com.fr.design.web;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CommonPane extends BasePane {
	private JTextField titleTextField;

	public CommonPane() {
		initComponents();
	}

	protected void initComponents() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));
		JPanel northPane = createNorthPane();
		northPane.setLayout(new BorderLayout(0, 4));

		JPanel contentPane = createCenterPane();
		contentPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
						DesignInter.getLocText("Definition")));
		contentPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

		contentPane.add(new JLabel(new StringBuffer().append(
						DesignInter.getLocText("Title")).append(":")
				.toString()));
		// The 24 columns only set the field's preferred width; they do not limit how much text can
		// be typed.
		titleTextField = new JTextField(24);
		contentPane.add(titleTextField);
	}

	public void populate(ReportWebAttr reportWebAttr) {
		// A null or empty title leaves the field untouched, so on a fresh pane it stays blank
		// rather than showing stale or null text.
		if (reportWebAttr.getTitle() != null && reportWebAttr.getTitle().length() > 0) {
			titleTextField.setText(reportWebAttr.getTitle());
		}
	}

	/**
	 * Reads the field twice; the length check means whitespace-only text is still stored as the
	 * title.
	 */
	public void update(ReportWebAttr reportWebAttr) {
		// Empty text clears the stored title, as an empty title reads back as none.
		if (titleTextField.getText() != null && titleTextField.getText().length() > 0) {
			reportWebAttr.setTitle(titleTextField.getText());
		} else {
			reportWebAttr.setTitle(null);
		}
	}
}
