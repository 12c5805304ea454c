/*
 * Copies the current selection of the active report frame's pane, from the edit menu or with
 * Ctrl+C. Unlike the undoable edit actions, it extends UpdateAction and handles actionPerformed
 * itself, looking up the report frame again on each call.
 */
package com.fr.design.actions.edit;

import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * 拷贝
 */
public class CopyAction extends UpdateAction {

    public CopyAction() {
        this.setName(DesignInter.getLocText("M_Edit-Copy"));
        this.setMnemonic('C');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_edit/copy.png"));
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
        // With no report frame open there is no pane to copy from, so the event is ignored.
        if (reportFrame == null) {
            return;
        }
        reportFrame.getReportPane().copy();
    }

    /**
     * 动作状态更新
     */
    public void update() {
        // Enablement comes only from the shared report check; whether anything is selected is not
        // looked at.
        ActionUtils.checkContainReportEnabled(this);
    }
}
