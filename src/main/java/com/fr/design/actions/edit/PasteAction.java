/*
 * Pastes into the report pane, from the edit menu or with Ctrl+V, by delegating to
 * ReportPane.paste.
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
 * 粘贴
 */
public class PasteAction extends UndoableAction {

    public PasteAction() {
        this.setName(DesignInter.getLocText("M_Edit-Paste"));
        this.setMnemonic('P');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_edit/paste.png"));
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
    }

    @Override
    public boolean executeAction(EventObject evt, ReportPane rpt) {
        // The boolean from paste is returned unchanged, unlike CutAction, which always returns
        // true.
        return rpt.paste();
    }

    public void update() {
        // Enabled whenever the shared report check allows it; the clipboard contents are not
        // consulted here.
        ActionUtils.checkContainReportEnabled(this);
    }
}
