/*
 * Opens a class-name chooser for the class function editor, seeded with the text field's current
 * class name, and copies the chosen path back into that field only when the chooser reports the
 * confirming choice.
 */
package com.fr.design.web;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ClassNameSelectListener implements ActionListener {
    private final FunctionManagerDialog.FunctionManagerDefPane.ClassFunctionDefPane classFunctionDefPane;

    ClassNameSelectListener(FunctionManagerDialog.FunctionManagerDefPane.ClassFunctionDefPane classFunctionDefPane){
        this.classFunctionDefPane = classFunctionDefPane;
    }
    public void actionPerformed(ActionEvent evt) {
        // The cast to Dialog assumes the editor pane sits inside a dialog window, since
        // getWindowAncestor returns whatever window holds the pane.
        FunctionManagerDialog.FunctionManagerDefPane.ClassNameSelectDialog classNameSelectDialog =
                new FunctionManagerDialog.FunctionManagerDefPane.ClassNameSelectDialog(
                        classFunctionDefPane.ownerPane,
                        (Dialog) SwingUtilities
                        .getWindowAncestor(classFunctionDefPane));
        classNameSelectDialog
                .populate(classFunctionDefPane.classNameTextField
                        .getText());
        classNameSelectDialog.setVisible(true);
        // 0 表示点击了确定
        if (classNameSelectDialog.getReturnValue() == 0) {
            // On any other return value the text field keeps its previous class name.
            classFunctionDefPane.classNameTextField
                    .setText(classNameSelectDialog.getReportletPath());
        }
    }
}
