/*
 * Deletes the selected function definition after an OK/Cancel confirmation, then moves the
 * selection to a neighbouring item so the list keeps a selection while it still has entries.
 */
package com.fr.design.web;

import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class RemoveFunctionListener implements ActionListener {
    private final FunctionManagerDialog.FunctionManagerDefPane pane;

    RemoveFunctionListener(FunctionManagerDialog.FunctionManagerDefPane pane){
        this.pane = pane;
    }
    public void actionPerformed(ActionEvent evt) {
        // With no selection there is nothing to remove, so no confirmation is shown.
        int selectedIndex = pane.functionDefList.getSelectedIndex();
        if (selectedIndex == -1) {
            return;
        }
        // 弹出Dialog, 提示确定删除选中的函数?
        int returnVal = JOptionPane
                .showConfirmDialog(
                        SwingUtilities.getWindowAncestor(pane),
                        new StringBuffer()
                            .append(
                                    DesignInter
                                            .getLocText("Function-Are_you_sure_to_delete_selected_function"))
                            .append("?").toString(),
                                    DesignInter.getLocText("Remove"),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
        // Cancel or closing the confirmation leaves the list unchanged.
        if (returnVal == JOptionPane.OK_OPTION) {
            ((DefaultListModel) pane.functionDefList
                    .getModel()).remove(selectedIndex);
            if (pane.functionDefList.getModel().getSize() > 0) {
                // After removal, the item that followed slides into the same index and becomes
                // selected; if the last item was removed, the new last item is selected instead.
                // Example: removing index 4 of 5 leaves 4 items, 4 < 4 fails, so index 3 is
                // selected.
                if (selectedIndex < pane.functionDefList
                        .getModel().getSize()) {
                    pane.functionDefList
                            .setSelectedIndex(selectedIndex);
                } else {
                    pane.functionDefList
                            .setSelectedIndex(pane.functionDefList.getModel()
                                    .getSize() - 1);
                }
            }
            pane.checkButtonEnabled();
        }

    }
}
