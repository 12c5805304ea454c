/*
 * Menu action that tiles the internal frames of the designer's desktop pane horizontally by
 * passing the pane to MDIUtils.tileHorizontally. Its name, H mnemonic and icon are fixed in the
 * constructor. update enables it only when the desktop pane exists and has a selected frame.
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
 * This class is to tile the windows horizontally in desktop pane.
 *
 */
public class TitleHorizontalAction extends UpdateAction {

    public TitleHorizontalAction() {
        this.setName(DesignInter.getLocText("M_Window-Title_Horizontal(H)"));
        this.setMnemonic('H');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_window/title_hor.png"));
    }

    /**
     * 处理事件
     *
     * @param e 事件
     */
    public void actionPerformed(ActionEvent e) {
		MDIUtils.tileHorizontally(DesignerContext.getDesignerFrame().getDesktopPane());
    }

    public void update() {
        // Turned on before the check, so a desktop that regains a selected frame re-enables the
        // action.
        this.setEnabled(true);
        DesignerFrame designer = DesignerContext.getDesignerFrame();
        JDesktopPane desktop = designer.getDesktopPane();
        if (desktop == null || desktop.getSelectedFrame() == null) {
            this.setEnabled(false);
        }
    }
}
