/*
 * Builds a bordered "Definition" section holding an email settings editor and passes populate and
 * update on to that editor with the report's web attributes.
 */
package com.fr.design.web;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Report发送邮件设置界面
 */
public class ReportEmailPane extends BasePane {

    private EmailPane emailPane;

    public ReportEmailPane() {
        initComponents();
    }

    protected void initComponents() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

        JPanel reportletPanePane = createNorthPane();
        reportletPanePane.setLayout(new BorderLayout(0, 4));

        JPanel definitionPane = createCenterPane();
        definitionPane
                .setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(),
                        DesignInter.getLocText("Definition")));
        definitionPane.setLayout(new BorderLayout());
        // emailPane is created during construction, so populate and update can be called any time
        // after the constructor returns.
        emailPane = new EmailPane();
        definitionPane.add(emailPane, BorderLayout.NORTH);
    }

    public void populate(ReportWebAttr reportWebAttr) {
        // All reading and writing of the email settings is delegated to the embedded editor.
        emailPane.populate(reportWebAttr);
    }

    public void update(ReportWebAttr reportWebAttr) {
       emailPane.update(reportWebAttr);
    }
}
