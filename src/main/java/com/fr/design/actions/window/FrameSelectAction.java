/*
 * Check-box menu item tied to one internal frame of the designer's desktop pane, picked by its
 * position in getAllFrames. actionPerformed activates and selects the frame at that position.
 * isSelected reports whether that same position holds the desktop's selected frame, so the check
 * mark follows the selection. Both methods look the frame up again on every call, so the item
 * keeps only a position, never a frame reference.
 */
package com.fr.design.actions.window;

import com.fr.base.core.ComparatorUtils;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.CheckBoxAction;
import com.fr.design.core.DesignerContext;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Select a internal frame action
 * */
public class FrameSelectAction extends CheckBoxAction {
    private int index = -1;
    public FrameSelectAction(int index, String lable) {
        super();

        this.index = index;
        // The label is the one-based position, a dot and the given text: index 2 with label Sheet
        // gives 3.Sheet.
        this.setName(new StringBuffer().append("").append(index + 1).append(".").append(lable).toString());
        this.setMnemonic((char)index);
    }

    /**
     * 处理事件
     *
     * @param evt 事件
     */
    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designer = DesignerContext.getDesignerFrame();
        JDesktopPane desktop = designer.getDesktopPane();
        JInternalFrame[] windows = desktop.getAllFrames();

        // A position at or beyond the current frame count does nothing.
        if (windows != null && windows.length > index) {
            JInternalFrame win = windows[index];
            // The desktop manager activates the frame before it is marked selected. An exception
            // from setSelected is printed and otherwise ignored.
            desktop.getDesktopManager().activateFrame(win);
            try {
                win.setSelected(true);
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }

    public boolean isSelected() {
        DesignerFrame designer = DesignerContext.getDesignerFrame();
        JDesktopPane desktop = designer.getDesktopPane();
        JInternalFrame[] windows = desktop.getAllFrames();

        return windows != null && windows.length > index
               && ComparatorUtils.equals(windows[index], desktop.getSelectedFrame());
    }
}
