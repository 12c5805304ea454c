/*
 * Packages one call, selecting a given class file in the class-name dialog's file tree, as a
 * Runnable so it can be run later, for example through SwingUtilities.invokeLater.
 */
package com.fr.design.web;

import java.io.File;

class SelectFileRunnable implements Runnable {
    private final File classFile;
    private final FunctionManagerDialog.FunctionManagerDefPane.ClassNameSelectDialog classNameSelectDialog;

    SelectFileRunnable(FunctionManagerDialog.FunctionManagerDefPane.ClassNameSelectDialog classNameSelectDialog, File classFile){
        this.classNameSelectDialog = classNameSelectDialog;
        this.classFile = classFile;
    }
    public void run() {
      classNameSelectDialog.jFileTree
                    .selectFile(classFile);
    }
}
