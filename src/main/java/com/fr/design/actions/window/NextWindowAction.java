/*
 * Menu action that moves to the next internal frame of the designer's desktop pane by passing the
 * pane to MDIUtils.nextWindow. The constructor sets its name, N mnemonic and icon once. update
 * turns it off whenever the desktop pane is missing or has no selected frame.
 */
package com.fr.design.actions.window;

import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.design.mdi.MDIUtils;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;

/**
 * This class is to go to next window in desktop pane.
 *
 */
public class NextWindowAction extends UpdateAction {

    public NextWindowAction() {
        this.setName(DesignInter.getLocText("M_Window-Next_Window"));
        this.setMnemonic('N');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_window/next.png"));
    }

    /**
     * 处理事件
     *
     * @param e 事件
     */
    public void actionPerformed(ActionEvent e) {
		MDIUtils.nextWindow(DesignerContext.getDesignerFrame().getDesktopPane());
    }

    public void update() {
        // Reset to enabled on each call, so a frame selected since the last check enables the
        // action again.
        this.setEnabled(true);
        DesignerFrame designer = DesignerContext.getDesignerFrame();
        JDesktopPane desktop = designer.getDesktopPane();
        if (desktop == null || desktop.getSelectedFrame() == null) {
            this.setEnabled(false);
        }
    }
}
