/*
 * Keeps the editor area of the function manager in step with the selected list item. On each
 * selection change it first calls update on the current editor, then swaps in a class or content
 * editor to match the newly selected definition's type, and loads that definition into it. Button
 * enabled states are refreshed last, even when nothing is selected.
 */
package com.fr.design.web;

import com.fr.report.script.def.ClassFunctionDef;
import com.fr.report.script.def.ContentFunctionDef;
import com.fr.report.script.def.FunctionDef;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FunctionSelectionListener implements ListSelectionListener {
    private final FunctionManagerDialog.FunctionManagerDefPane pane;

    FunctionSelectionListener(FunctionManagerDialog.FunctionManagerDefPane pane) {
        this.pane = pane;
    }

    public void valueChanged(ListSelectionEvent evt) {
        // update runs before any swap or populate, while the editor still holds the previously
        // shown definition.
        pane.funcitonDefPane.update();
        Object selectValue = pane.functionDefList.getSelectedValue();
        if (selectValue != null && selectValue instanceof FunctionDef) {
            if (selectValue instanceof ClassFunctionDef) {
                if (!(pane.funcitonDefPane instanceof FunctionManagerDialog.FunctionManagerDefPane.ClassFunctionDefPane)) {
                    // An editor is rebuilt only when the type changes; selecting another
                    // definition of the same type reuses the existing editor and just repopulates
                    // it.
                    pane.funcitonDefPane = pane.new ClassFunctionDefPane();
                    pane.functionContentPane.removeAll();
                    pane.functionContentPane.add(pane.funcitonDefPane);
                    // revalidate and repaint are needed after removeAll and add so the container
                    // lays out and shows the new editor.
                    pane.functionContentPane.revalidate();
                    pane.functionContentPane.repaint();
                }
            } else if (selectValue instanceof ContentFunctionDef) {
                if (!(pane.funcitonDefPane instanceof FunctionManagerDialog.FunctionManagerDefPane.ContentFunctionDefPane)) {
                    pane.funcitonDefPane = pane.new ContentFunctionDefPane();
                    pane.functionContentPane.removeAll();
                    pane.functionContentPane.add(pane.funcitonDefPane);
                    pane.functionContentPane.revalidate();
                    pane.functionContentPane.repaint();
                }
            }
            pane.funcitonDefPane.populate((FunctionDef) selectValue);
        }
        pane. checkButtonEnabled();
    }
}
