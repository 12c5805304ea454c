/*
 * Keeps all internal frames on one desktop maximized or restored together and drives the menu bar
 * buttons, reacting only to the "maximum" and "selected" properties. When a frame becomes maximum,
 * every other frame is maximized too, its border and title bar are hidden, and the MDIButtonGroups
 * registered for the designer frame's menu bar shows its buttons; on restore the others are
 * restored, title bar and border come back and the buttons are removed. Selecting a maximized
 * frame shows the buttons again. The event source must be a JInternalFrame whose UI is a
 * BasicInternalFrameUI, since both are cast without a check.
 */
package com.fr.design.mdi;

import com.fr.design.core.DesignerContext;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * <p/>
 * MDI中的内部窗口属性改变的监听器
 */
public class MDIFramePropertyChangeListener implements PropertyChangeListener {

    /**
     * 内部窗口的属性发生变化了
     *
     * @param evt 属性改变事件
     */
    public void propertyChange(PropertyChangeEvent evt) {
        formPropertyChange(evt);
    }


    /**
     * 内部窗口的属性发生变化了
     *
     * @param evt 属性改变事件
     */
    private void formPropertyChange(PropertyChangeEvent evt) {
        // Unchecked cast: the listener must only be added to JInternalFrame instances.
        JInternalFrame jInternalFrame = (JInternalFrame) evt.getSource();

        // JInternalFrame fires these names whenever the maximum or selected state changes, for
        // both true and false, so each branch has to check the current state itself.
        if (evt.getPropertyName().equals("maximum")) {
            // 最大化或恢复大小
            onMaximizeMinimize(jInternalFrame);
        } else if (evt.getPropertyName().equals("selected")) {
            // 选中了一个jInternalFrame
            onSelect(jInternalFrame);
        }
    }


    /**
     * 内部窗口最大化或恢复大小了
     *
     * @param jInternalFrame 窗口改变了的内部窗口
     */
    private void onMaximizeMinimize(JInternalFrame jInternalFrame) {

        // 其它的内部窗口跟随当前窗口最大化或恢复大小
        if (jInternalFrame.isMaximum()) {
            // 获得所有得内部窗口
            JInternalFrame[] jfs = jInternalFrame.getDesktopPane().getAllFrames();
            for (int i = 0; i < jfs.length; i++) {
                if (jfs[i] == jInternalFrame) {    // 不改变自己
                    continue;
                }
                try {
                    // A veto or other failure on one frame is dropped and the loop goes on with
                    // the rest.
                    jfs[i].setMaximum(true);
                } catch (Exception ex) {
                }
            }

            // The empty border and zero-size north pane make the maximized frame show without a
            // title bar, its controls being taken over by the menu bar buttons.
            jInternalFrame.setBorder(BorderFactory.createEmptyBorder());
            ((BasicInternalFrameUI) jInternalFrame.getUI()).getNorthPane().setPreferredSize(new Dimension(0, 0));

            // If the bar is missing or has no MDIButtonGroups registered, only the frames change
            // and no buttons appear.
            JMenuBar jMenuBar = DesignerContext.getDesignerFrame().getJMenuBar();
            if (jMenuBar != null) {
                Object value = DesignerContext.getValue(jMenuBar);
                if (value instanceof MDIButtonGroups) {
                    MDIButtonGroups mdiButtonGroups = (MDIButtonGroups) value;
                    mdiButtonGroups.setMaximizedFrame(jInternalFrame);
                }
            }
        } else {
            JInternalFrame[] jfs = jInternalFrame.getDesktopPane().getAllFrames();
            for (int i = 0; i < jfs.length; i++) {
                if (jfs[i] == jInternalFrame) {    // 不改变自己
                    continue;
                }
                try {
                    jfs[i].setMaximum(false);
                } catch (Exception ex) {
                }
            }

            ((BasicInternalFrameUI) jInternalFrame.getUI()).getNorthPane().setPreferredSize(
                    new Dimension(jInternalFrame.getWidth(), 23));

            // The title bar comes back at a fixed 23-pixel height along with the look-and-feel
            // border.
            jInternalFrame.setBorder(UIManager.getBorder("InternalFrame.border"));


            JMenuBar jMenuBar = DesignerContext.getDesignerFrame().getJMenuBar();
            if (jMenuBar != null) {
                Object value = DesignerContext.getValue(jMenuBar);
                if (value instanceof MDIButtonGroups) {
                    MDIButtonGroups mdiButtonGroups = (MDIButtonGroups) value;
                    // Passing null makes the group remove its buttons.
                    mdiButtonGroups.setMaximizedFrame(null);
                }
            }
        }

        // Done after the buttons are updated; a refused selection is ignored and leaves the frame
        // as it was.
        try {
            // 最大化或恢复大小后，内部窗口设为选中状态
            jInternalFrame.setSelected(true);
        } catch (Exception ex) {
        }

    }


    /**
     * 选中了一个内部窗口
     *
     * @param jInternalFrame 选中的内部窗口
     */
    private void onSelect(JInternalFrame jInternalFrame) {

        //若果被选中的内部窗口是最大的，则菜单按钮应该显示
        if (jInternalFrame.isMaximum()) {
            // Deselection also arrives here, and only isMaximum is checked, so a maximized frame
            // losing focus also re-shows the buttons.
            JMenuBar jMenuBar = DesignerContext.getDesignerFrame().getJMenuBar();
            if (jMenuBar == null) {
                return;
            }
            Object value = DesignerContext.getValue(jMenuBar);
            if (!(value instanceof MDIButtonGroups)) {
                return;
            }
            MDIButtonGroups mdiButtonGroups = (MDIButtonGroups) value;
            mdiButtonGroups.setMaximizedFrame(jInternalFrame);
        }

    }
}
