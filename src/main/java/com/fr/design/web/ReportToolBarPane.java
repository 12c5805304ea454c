/*
 * Edits whether a report uses its own toolbar and what that toolbar holds. A checkbox gates the
 * toolbar editor: the editor area is enabled only while the box is ticked. The enabling is applied
 * both when the user clicks the box and when populate loads existing attributes. update writes the
 * toolbar contents only when the box is ticked.
 */
package com.fr.design.web;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.report.ReportWebAttr;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * ReportToolBar报表的工具栏配置
 */
public class ReportToolBarPane extends BasePane {
    private JCheckBox definitionCheckBox;
    private JPanel contentPane;
    private ToolBarPane toolBarPane;

    public ReportToolBarPane() {
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

        JPanel reportletPanePane = createNorthPane();
        reportletPanePane.setLayout(new BorderLayout(0, 4));
        definitionCheckBox = new JCheckBox(DesignInter.getLocText("WebAttr-Custom_ToolBar"), false);
        reportletPanePane.add(definitionCheckBox, BorderLayout.NORTH);
        // Only user clicks fire this action listener; setSelected in populate does not, which is
        // why populate repeats the enabling call itself.
        definitionCheckBox.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        if (definitionCheckBox.isSelected()) {
                            GUIUtil.setEnabled(contentPane, true);
                        } else {
                            GUIUtil.setEnabled(contentPane, false);
                        }
                    }
                }
        );


        contentPane = createCenterPane();
        contentPane.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), DesignInter.getLocText("Definition")));
        contentPane.setLayout(new BorderLayout());
        toolBarPane = new ToolBarPane();
        contentPane.add(toolBarPane, BorderLayout.NORTH);

        // Applied once the editor is in place, so the area starts disabled to match the unticked
        // default.
        GUIUtil.setEnabled(contentPane, definitionCheckBox.isSelected());
    }


    public void populate(ReportWebAttr reportWebAttr) {
        if (reportWebAttr.isSpecifiedToolbar()) {
            definitionCheckBox.setSelected(true);
        } else {
            definitionCheckBox.setSelected(false);
        }
        // The toolbar editor is filled even when the box is unticked, so its values are already
        // loaded if the user ticks the box later.
        toolBarPane.populate(reportWebAttr);
        GUIUtil.setEnabled(contentPane, definitionCheckBox.isSelected());
    }

    public void update(ReportWebAttr reportWebAttr) {
        // When unticked only setSpecifiedToolbar(false) is written; the toolbar content on the attr
        // stays as it was.
        if (!definitionCheckBox.isSelected()) {
            reportWebAttr.setSpecifiedToolbar(false);
            return;
        }
        // Only a ticked box passes the toolbar editor's contents on to the attributes.
        reportWebAttr.setSpecifiedToolbar(true);
        toolBarPane.update(reportWebAttr);
    }
}
