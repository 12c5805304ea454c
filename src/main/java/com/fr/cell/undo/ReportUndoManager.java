/*
 * Swing UndoManager subclass whose addEdit passes each edit unchanged to the inherited
 * implementation.
 */
package com.fr.cell.undo;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class ReportUndoManager extends UndoManager {

    public ReportUndoManager() {
    }

    public synchronized boolean addEdit(UndoableEdit anEdit) {
        return super.addEdit(anEdit);
    }

}
