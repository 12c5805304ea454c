/*
 * Renames the selected function definition in place through an input dialog pre-filled with its
 * current name. The prompt repeats until the user cancels or gives a name that is not blank and
 * not used by any other entry. On success the editor's update runs, the name is changed on the
 * definition object, and the editor and list are refreshed.
 */
package com.fr.design.web;

import com.fr.base.core.ComparatorUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.script.def.FunctionDef;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class RenameFunctionListener implements ActionListener {
    private final FunctionManagerDialog.FunctionManagerDefPane pane;

    RenameFunctionListener(FunctionManagerDialog.FunctionManagerDefPane pane){
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent evt) {
        int selectedIndex = pane.functionDefList.getSelectedIndex();
        if (selectedIndex == -1) {
            return;
        }

        // The selected definition is captured once, before the loop, so every retry renames the
        // same object.
        FunctionDef selectedFunctionDef = (FunctionDef) pane.functionDefList.getSelectedValue();
        while (true) {

            String newName = JOptionPane.showInputDialog(
                    SwingUtilities.getWindowAncestor(pane),
                    new StringBuffer().append(
                            DesignInter
                                    .getLocText("Function-Rename_Function")).append(
                            ":").toString(), selectedFunctionDef.getName());
            boolean isExsited = false;
            // showInputDialog returns null on cancel or close, which ends the rename with no
            // change.
            if (newName == null) {
                return;
            }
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
            for (int i = 0; i < listModel.size(); i++) {
                FunctionDef tmpFunctionDef = (FunctionDef) listModel.get(i);
                // The selected entry's own index is excluded, so re-entering the current name
                // passes the check and is written back unchanged.
                if (ComparatorUtils.equals(tmpFunctionDef.getName(), newName)
                        && selectedIndex != i) {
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
                // update runs before populate so values still in the editor are written to the
                // definition first; populate then reloads the editor, including the new name.
                pane.funcitonDefPane.update();
                selectedFunctionDef.setName(newName);
                pane.funcitonDefPane.populate(selectedFunctionDef);                                                
                // A rename does not change the list model's contents, so the list is repainted to
                // make its cells re-read the name.
                pane.functionDefList.repaint();
                pane. checkButtonEnabled();
                break;
            }
        }

    }
}
