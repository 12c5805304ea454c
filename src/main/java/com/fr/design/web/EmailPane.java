/*
 * A pane that edits the outgoing mail settings held in a ReportWebAttr: SMTP host, user, password
 * and sender address. The fields are stacked vertically through a FlowTableLayoutHelper so their
 * labels line up. populate copies the four values into the fields, and update copies the field
 * contents back unchanged.
 */
package com.fr.design.web;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.FlowTableLayoutHelper;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class EmailPane extends BasePane {

	private JTextField mailHostTextField;
	private JTextField userTextField;
	/**
	 * A JPasswordField is used so the password is masked on screen. update has to convert its
	 * character array back to a String.
	 */
	private JPasswordField passwordTextField;
	private JTextField fromEmailAddressTextField;

	public EmailPane() {
		initComponents();
	}

	protected void initComponents() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

		JPanel emailNorthPane = createNorthPane();
		emailNorthPane.setLayout(new BoxLayout(emailNorthPane, BoxLayout.Y_AXIS));
		FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

		mailHostTextField = new JTextField(24);
		// The "(SMTP)" suffix is appended after the localized text, so it appears in every locale.
		emailNorthPane.add(flowTableLayoutHelper.createLabelFlowPane(new StringBuffer().append(
						DesignInter.getLocText("ReportServerP-Mail_Host")).append("(SMTP):").toString(),
				mailHostTextField));

		userTextField = new JTextField(20);
		emailNorthPane.add(flowTableLayoutHelper.createLabelFlowPane(new StringBuffer().append(
						DesignInter.getLocText("User")).append(":").toString(), userTextField));

		passwordTextField = new JPasswordField(20);
		emailNorthPane.add(flowTableLayoutHelper.createLabelFlowPane(new StringBuffer().append(
						DesignInter.getLocText("Password")).append(":").toString(), passwordTextField));

		fromEmailAddressTextField = new JTextField(28);
		emailNorthPane.add(flowTableLayoutHelper.createLabelFlowPane(new StringBuffer().append(
						DesignInter.getLocText("ReportServerP-From_Email_Address")).append(":").toString(),
				fromEmailAddressTextField));

		// Called after the last row is added, so the helper sees all four labels it created.
		flowTableLayoutHelper.adjustLabelWidth();
	}

	public void populate(ReportWebAttr reportWebAttr) {
		mailHostTextField.setText(reportWebAttr.getMailHost());
		userTextField.setText(reportWebAttr.getUser());
		passwordTextField.setText(reportWebAttr.getPassword());
		fromEmailAddressTextField.setText(reportWebAttr.getFromEmailAddress());
	}

	/**
	 * All four values are written unconditionally. Unlike CommonPane, an empty field stores an
	 * empty string rather than null.
	 */
	public void update(ReportWebAttr reportWebAttr) {
		reportWebAttr.setMailHost(mailHostTextField.getText());
		reportWebAttr.setUser(userTextField.getText());
		// getPassword returns a char array, and new String turns it into the stored value; an
		// empty field gives an empty string.
		reportWebAttr.setPassword(new String(passwordTextField.getPassword()));
		reportWebAttr.setFromEmailAddress(fromEmailAddressTextField.getText());
	}
}
