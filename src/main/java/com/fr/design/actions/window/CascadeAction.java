/*
 * Menu action that cascades the internal frames of the designer's desktop pane by handing the pane
 * to MDIUtils.cascadeWindow. Its name, C mnemonic and icon are set once in the constructor. update
 * keeps it enabled only while a desktop pane exists and one of its frames is selected.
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
 * This class is to do cascade the windows in desktop pane.
 *
 */
public class CascadeAction extends UpdateAction {

    public CascadeAction() {
        this.setName(DesignInter.getLocText("M_Window-Cascade(C)"));
        this.setMnemonic('C');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_window/cascade.png"));
    }

    /**
     * 处理事件
     *
     * @param e 事件
     */
    public void actionPerformed(ActionEvent e) {
		MDIUtils.cascadeWindow(DesignerContext.getDesignerFrame().getDesktopPane());
    }

    public void update() {
        // Enabled first on every call, so the result reflects the current desktop rather than the
        // previous check.
        this.setEnabled(true);
        DesignerFrame designer = DesignerContext.getDesignerFrame();
        JDesktopPane desktop = designer.getDesktopPane();
        if (desktop == null || desktop.getSelectedFrame() == null) {
            this.setEnabled(false);
        }
    }
}
