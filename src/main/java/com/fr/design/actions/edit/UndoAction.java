/*
 * Undoes the last edit of the active report pane, bound to Ctrl+Z. actionPerformed finds the
 * report frame, asks the pane's UndoManager to undo, then refocuses the pane and has the designer
 * frame re-check action enablement. update narrows the shared report check by also disabling the
 * action when the selected internal frame's UndoManager has nothing to undo.
 */
package com.fr.design.actions.edit;

import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

/**
 * 撤销
 */
public class UndoAction extends UpdateAction {

    public UndoAction() {
        this.setName(DesignInter.getLocText("M_Edit-Undo"));
        this.setMnemonic('U');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_edit/undo.png"));
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        if (reportFrame == null) {
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        UndoManager undoManager = reportPane.getUndoManager();
        // canUndo is checked first because UndoManager.undo throws CannotUndoException when there
        // is nothing to undo.
        if (undoManager.canUndo()) {
            undoManager.undo();
            reportPane.requestFocus();
            // Re-checking after the undo lets actions such as Redo and this one follow the
            // manager's new state.
            DesignerContext.getDesignerFrame().checkActionEnabled();
        }
    }

    /**
     * 动作状态更新
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        // This only narrows an enabled state; if the shared check disabled the action, it stays
        // disabled.
        if (isEnabled()) {
            DesignerFrame designerFream = DesignerContext.getDesignerFrame();
            JDesktopPane desktopPane = designerFream.getDesktopPane();
            JInternalFrame selectedFrame = desktopPane.getSelectedFrame();
            // Looks at the desktop's selected frame, not DesignerHelper.getReportFrame; if that
            // frame is not a JReportInternalFrame, the shared check's result stands.
            if (selectedFrame instanceof JReportInternalFrame) {
                JReportInternalFrame jReportInternalFrame = (JReportInternalFrame) selectedFrame;
                ReportPane reportPane = jReportInternalFrame.getReportPane();
                UndoManager undoManger = reportPane.getUndoManager();
                if (!undoManger.canUndo()) {
                    this.setEnabled(false);
                }
            }
        }
    }
}
