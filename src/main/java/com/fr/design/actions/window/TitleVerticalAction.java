/*
 * Menu action that tiles the internal frames of the designer's desktop pane vertically through
 * MDIUtils.tileVertically. The constructor sets its name, V mnemonic and icon once. update
 * disables it when there is no desktop pane or no selected frame in it.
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
 * This class is to tile the windows vertically in desktop pane.
 *
 */
public class TitleVerticalAction extends UpdateAction {

    public TitleVerticalAction() {
        this.setName(DesignInter.getLocText("M_Window-Title_Vertical"));
        this.setMnemonic('V');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_window/title_ver.png"));
    }

    /**
     * 处理事件
     *
     * @param e 事件
     */
    public void actionPerformed(ActionEvent e) {
		MDIUtils.tileVertically(DesignerContext.getDesignerFrame().getDesktopPane());
    }

    public void update() {
        // Enabled at the start of each call; only the missing-pane or no-selection case below
        // disables it.
        this.setEnabled(true);
        DesignerFrame designer = DesignerContext.getDesignerFrame();
        JDesktopPane desktop = designer.getDesktopPane();
        if (desktop == null || desktop.getSelectedFrame() == null) {
            this.setEnabled(false);
        }
    }
}
