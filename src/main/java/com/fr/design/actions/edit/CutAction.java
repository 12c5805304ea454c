/*
 * Cuts the report pane's current selection, from the edit menu or with Ctrl+X. As an
 * UndoableAction it receives the pane as a parameter of executeAction and does not look up the
 * frame itself.
 */
package com.fr.design.actions.edit;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.KeyStroke;

/**
 * 剪贴 Action
 */
public class CutAction extends UndoableAction {

    public CutAction() {
        this.setName(DesignInter.getLocText("M_Edit-Cut"));
        this.setMnemonic('T');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_edit/cut.png"));
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
    }

    @Override
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        reportPane.cut();
        // Always reports success, whatever cut() did, unlike PasteAction, which passes on the
        // pane's result.
        return true;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
