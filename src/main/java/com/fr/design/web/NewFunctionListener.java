/*
 * Prompts for a new function's name and type, then appends a blank definition of that type to the
 * function list and selects it. The prompt is a three-part option dialog: a name label, a text
 * field, and a radio pair choosing between a class function and a content function definition. It
 * loops until the user cancels or enters a name that is neither blank nor already used by another
 * entry. After each error message the same dialog reappears with the typed text kept.
 */
package com.fr.design.web;

import com.fr.design.locale.DesignInter;
import com.fr.report.script.def.ClassFunctionDef;
import com.fr.report.script.def.ContentFunctionDef;
import com.fr.report.script.def.FunctionDef;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class NewFunctionListener implements ActionListener {
    private final FunctionManagerDialog.FunctionManagerDefPane pane;

    NewFunctionListener(FunctionManagerDialog.FunctionManagerDefPane pane){
        this.pane = pane;
    }


    public void actionPerformed(ActionEvent evt) {
        // showOptionDialog stacks the three message parts vertically; they are built once, outside
        // the loop, so the typed name and chosen type survive each retry.
        Object[] message = new Object[3];
        message[0] = new JLabel(
                              new StringBuffer().append(DesignInter.getLocText(
                                      "Function-New_Function_Name")).append(":").toString());
        JTextField textField = new JTextField();
        message[1] = textField;

        JPanel typePane = new JPanel();
        typePane.setLayout(new BorderLayout());
        typePane.add(new JLabel(
                new StringBuffer().append(DesignInter.getLocText(
                        "Type")).append(":").toString()), BorderLayout.WEST);
        JPanel typePane2 = new JPanel();
        typePane2.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 1));
        // The class function type starts selected, and the ButtonGroup keeps the two choices
        // mutually exclusive.
        JRadioButton classRadioButton =
                new JRadioButton(DesignInter.getLocText("Function-Program_Function"), true);
        JRadioButton contentRadioButton =
                new JRadioButton(DesignInter.getLocText("Function-Content_Function"));
        typePane2.add(classRadioButton);
        typePane2.add(contentRadioButton);
        ButtonGroup typeBG = new ButtonGroup();
        typeBG.add(classRadioButton);
        typeBG.add(contentRadioButton);
        typePane.add(typePane2, BorderLayout.CENTER);

        message[2] = typePane;

        String[] options = {DesignInter.getLocText("OK"),
                DesignInter.getLocText("Cancel")};

        while (true) {
            // OK is the first option button, index 0, which equals JOptionPane.OK_OPTION; Cancel
            // (1) or closing the dialog (CLOSED_OPTION, -1) falls to the else branch and ends
            // without adding.
            int result = JOptionPane.showOptionDialog(pane, message,
                    DesignInter
                            .getLocText("Function-New_Function_Name"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options, options[0]);
            if (result == JOptionPane.OK_OPTION) {
                String newName = textField.getText();
                boolean isExsited = false;
                if (newName == null) {
                    return;
                }
                // A name of only spaces counts as blank, but a valid name is stored untrimmed, so
                // surrounding spaces become part of it.
                if (newName.trim().length() <= 0) {
                    JOptionPane
                            .showMessageDialog(
                                    SwingUtilities.getWindowAncestor(pane),
                                    new StringBuffer()
                                            .append(
                                                    DesignInter
                                                            .getLocText("Function-Function_Name_is_Null"))
                                            .append(".").toString());
                    continue;
                }
                DefaultListModel listModel = (DefaultListModel) pane.functionDefList
                        .getModel();
                // The duplicate check is an exact, case-sensitive equals against every existing
                // name, so for example "Sum" and "sum" can coexist.
                for (int i = 0; i < listModel.size(); i++) {
                    FunctionDef tmpFunctionDef = (FunctionDef) listModel.get(i);
                    if (tmpFunctionDef.getName().equals(newName)) {
                        JOptionPane
                                .showMessageDialog(
                                        SwingUtilities.getWindowAncestor(pane),
                                        new StringBuffer()
                                                .append(
                                                        DesignInter
                                                                .getLocText("Function-Function_has_Existed"))
                                                .append(".").toString());
                        isExsited = true;
                        break;
                    }
                }
                if (!isExsited) {
                    if (classRadioButton.isSelected()) {
                        // New definitions carry empty strings for the other two constructor
                        // arguments.
                        listModel.addElement(new ClassFunctionDef(newName,
                                                "", ""));
                    } else {
                        listModel.addElement(new ContentFunctionDef(newName,
                                                "", ""));
                    }
                    pane.functionDefList.setSelectedIndex(listModel.size() - 1);
                    pane.checkButtonEnabled();
                    // Returning leaves the loop after a successful add; a duplicate falls through
                    // and shows the dialog again.
                    return;
                }
            } else {
                return;
            }
        }
    }
}
