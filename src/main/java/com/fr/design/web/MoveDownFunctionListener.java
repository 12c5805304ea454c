/*
 * Moves the selected function definition one place down by swapping it with its successor in the
 * list model, keeping it selected.
 */
package com.fr.design.web;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

class MoveDownFunctionListener implements ActionListener {
    private final FunctionManagerDialog.FunctionManagerDefPane pane;

    MoveDownFunctionListener(FunctionManagerDialog.FunctionManagerDefPane pane){
        this.pane = pane;
    }
    public void actionPerformed(ActionEvent evt) {
        int selectedIndex = pane.functionDefList.getSelectedIndex();
        if (selectedIndex == -1) {
            return;
        }
        // The last item cannot move further: with 3 items, index 2 fails 2 < 2 and nothing
        // happens.
        if (selectedIndex < pane.functionDefList.getModel().getSize() - 1) {
            DefaultListModel listModel = (DefaultListModel) pane.functionDefList.getModel();
            Object selecteObj1 = listModel.get(selectedIndex+1);
            listModel.set(selectedIndex+1, listModel.get(selectedIndex));
            listModel.set(selectedIndex, selecteObj1);
            // Selection follows the moved item, so repeated clicks keep moving the same definition
            // down.
            pane.functionDefList.setSelectedIndex(selectedIndex + 1);
            pane.checkButtonEnabled();
        }

    }
}
