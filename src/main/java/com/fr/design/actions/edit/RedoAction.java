/*
 * Redoes the last undone edit of the active report pane, bound to Ctrl+Shift+Z. actionPerformed
 * finds the report frame, asks the pane's UndoManager to redo, then refocuses the pane and has the
 * designer frame re-check action enablement. update narrows the shared report check by also
 * disabling the action when the selected internal frame's UndoManager has nothing to redo.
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
 * 重做
 */
public class RedoAction extends UpdateAction {

    public RedoAction() {
        this.setName(DesignInter.getLocText("M_Edit-Redo"));
        this.setMnemonic('R');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_edit/redo.png"));
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.SHIFT_MASK | ActionEvent.CTRL_MASK));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        if (reportFrame == null) {
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        UndoManager undoManager = reportPane.getUndoManager();
        // canRedo is checked first because UndoManager.redo throws CannotRedoException when there
        // is nothing to redo.
        if (undoManager.canRedo()) {
            undoManager.redo();
            reportPane.requestFocus();
            // Re-checking after the redo lets actions such as Undo and this one follow the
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
                if (!undoManger.canRedo()) {
                    this.setEnabled(false);
                }
            }
        }
    }
}
