/*
 * Menu action that moves back to the previous internal frame of the designer's desktop pane
 * through MDIUtils.previousWindow. The constructor sets its name, P mnemonic and icon once. update
 * leaves it enabled only while a desktop pane exists with a selected frame.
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
 * This class is to go to previous window in desktop pane.
 *
 */
public class PreviousWindowAction extends UpdateAction {

    public PreviousWindowAction() {
        this.setName(DesignInter.getLocText("M_Window-Previous_Window"));
        this.setMnemonic('P');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_window/previous.png"));
    }

    /**
     * 处理事件
     *
     * @param e 事件
     */
    public void actionPerformed(ActionEvent e) {
		MDIUtils.previousWindow(DesignerContext.getDesignerFrame().getDesktopPane());
    }

    public void update() {
        // Enabled first so every call starts from a clean state; the check below can only switch
        // it off.
        this.setEnabled(true);
        DesignerFrame designer = DesignerContext.getDesignerFrame();
        JDesktopPane desktop = designer.getDesktopPane();
        if (desktop == null || desktop.getSelectedFrame() == null) {
            this.setEnabled(false);
        }
    }
}
