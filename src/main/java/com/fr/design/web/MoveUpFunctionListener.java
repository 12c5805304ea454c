/*
 * Moves the selected function definition one place up by swapping it with its predecessor in the
 * list model, with the selection following it.
 */
package com.fr.design.web;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

class MoveUpFunctionListener implements ActionListener {
    private final FunctionManagerDialog.FunctionManagerDefPane pane;

    MoveUpFunctionListener(FunctionManagerDialog.FunctionManagerDefPane pane){
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent evt) {
        int selectedIndex = pane.functionDefList.getSelectedIndex();
        // This one check covers both no selection (-1) and the first item (0), neither of which
        // can move up.
        if (selectedIndex > 0) {
            DefaultListModel listModel = (DefaultListModel) pane.functionDefList.getModel();
            Object selecteObj1 = listModel.get(selectedIndex-1);
            listModel.set(selectedIndex-1, listModel.get(selectedIndex));
            listModel.set(selectedIndex, selecteObj1);
            // Selection moves with the item so the button states are re-evaluated for its new
            // position.
            pane.functionDefList.setSelectedIndex(selectedIndex-1);
            pane.checkButtonEnabled();
        }

    }
}
