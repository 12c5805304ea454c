/*
 * Edits two server session limits, the maximum session count and the session timeout, in integer
 * number fields. populate copies both values from a SessionManager into the fields and update
 * writes them back. Between those calls the fields are the only copy of the values.
 */
package com.fr.design.web;

import com.fr.cell.core.JNumberField;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.FlowTableLayoutHelper;
import com.fr.web.config.SessionManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * SessionPane  报表服务器的session配置, 最大会话数, 会话超时时间
 */
public class SessionPane extends BasePane {
    private JNumberField maxSessionCountTextField;
    private JNumberField sessionTimeoutTextField;

    public SessionPane() {
        initComponents();
    }

    protected void initComponents() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

        JPanel northPane = createNorthPane();
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

        // One helper builds both label-and-field rows so adjustLabelWidth, called last, can give
        // the two labels a common width.
        FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

        maxSessionCountTextField = new JNumberField();
        maxSessionCountTextField.setColumns(14);
        maxSessionCountTextField.setInteger(true);
        northPane.add(flowTableLayoutHelper.createLabelFlowPane(
                new StringBuffer().append(
                        DesignInter.getLocText("ReportServerP-Max_session_count")).append(":").toString(),  maxSessionCountTextField));

        // The timeout field shares its row with a unit label, so both go in a small left-aligned
        // panel passed as the row's component.
        JPanel typePane = new JPanel();
        typePane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));

        sessionTimeoutTextField = new JNumberField();
        sessionTimeoutTextField.setColumns(12);
        typePane.add(sessionTimeoutTextField);

        sessionTimeoutTextField.setInteger(true);
        typePane.add( new JLabel( DesignInter.getLocText("ReportServerP-ms")));
        northPane.add(flowTableLayoutHelper.createLabelFlowPane(
                new StringBuffer().append(
                        DesignInter.getLocText("ReportServerP-Session_timeout")).append(":").toString(),  typePane));
        flowTableLayoutHelper.adjustLabelWidth();
    }

    public void populate(SessionManager sessionManager) {
        // The stored values are shown as they are; no unit conversion happens between the manager
        // and the fields.
        maxSessionCountTextField.setValue(sessionManager.getMaxSessionCount());
        sessionTimeoutTextField.setValue(sessionManager.getSessionTimeout());
    }

    public void update(SessionManager sessionManager) {
        // The casts narrow the field values to the setter types: int for the count and long for
        // the timeout.
        sessionManager.setMaxSessionCount((int)maxSessionCountTextField.getValue());
        sessionManager.setSessionTimeout((long)sessionTimeoutTextField.getValue());
    }
}
