/*
 * Holds the close, restore and iconify buttons that sit on a menu bar while an internal frame is
 * maximized; each button acts on whatever frame the designer's desktop pane has selected when
 * clicked. setMaximizedFrame adds the three buttons and places them, and removeFrameButtons takes
 * them off again. A resize listener on the menu bar fetches the MDIButtonGroups stored for that
 * bar in DesignerContext and re-places the buttons, so they follow the bar's width only while this
 * object is registered there. Positions are fixed 16-pixel squares counted from the right edge.
 */
package com.fr.design.mdi;

import com.fr.design.core.DesignerContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.UIManager;

/**
 * <p/>
 * 包含在内部窗口的菜单栏上的三个按钮<br>
 * 包括关闭、最大化和最小化
 */
public class MDIButtonGroups implements Serializable {
    /**
     * 菜单条
     */
    private JMenuBar jMenuBar = null;

    /**
     * 关闭按钮
     */
    private JButton closeButton = null;

    /**
     * 最大化和恢复大小按钮
     */
    private JButton resizeButton = null;

    /**
     * 图标化按钮
     */
    private JButton iconifyButton = null;

    /**
     * 构造函数
     *
     * @param jMenuBar
     */
    public MDIButtonGroups(JMenuBar jMenuBar) {

        this.jMenuBar = jMenuBar;
        // The listener does not use this instance directly: it looks the group up through
        // DesignerContext.getValue, so if nothing is registered for the bar, resizing moves no
        // buttons.
        this.jMenuBar.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                Component component = evt.getComponent();
                if (!(component instanceof JMenuBar)) {
                    return;
                }

                JMenuBar tmpMenuBar = (JMenuBar) component;
                Object value = DesignerContext.getValue(tmpMenuBar);
                if (value == null || !(value instanceof MDIButtonGroups)) {
                    return;
                }

                MDIButtonGroups mdiButtonGroups = (MDIButtonGroups) value;
                mdiButtonGroups.ajustButtonSize();
            }
        });

        // 关闭按钮和其动作
        closeButton = new JButton(UIManager.getIcon("InternalFrame.closeIcon"));
        // Transparent and borderless, so only the look-and-feel icon shows inside the 16-pixel
        // bounds set by ajustButtonSize.
        closeButton.setOpaque(false);
        closeButton.setBorder(BorderFactory.createEmptyBorder());
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JDesktopPane jDesktopPane = DesignerContext.getDesignerFrame().getDesktopPane();
                JInternalFrame selectedFrame = jDesktopPane.getSelectedFrame();
                if (selectedFrame == null) {
                    return;
                }

                try {
                    // 关闭前的内部窗口个数
                    int frames = selectedFrame.getDesktopPane().getAllFrames().length;

                    // The default close action follows the frame's default close operation, so the
                    // frame may stay open; isClosed is checked before touching the buttons.
                    selectedFrame.doDefaultCloseAction();

                    if (selectedFrame.isClosed() && frames <= 1) {
                        // 1、当前删除窗口关闭成功，且只有1个窗口
                        //   该窗口为当前最后被关闭的一个窗口，移除三个按钮
                        // 2、当前删除窗口关闭成功，但有两个以上窗口
                        //   该窗口就不是最后一个被关闭的窗口，不需移除按钮，留给以后有效窗口用
                        MDIButtonGroups.this.removeFrameButtons();
                    }
                } catch (Exception ex) {
                }
            }
        });

        // 最大/恢复大小按钮和其动作
        resizeButton = new JButton(UIManager.getIcon("InternalFrame.maximizeIcon"));
        resizeButton.setOpaque(false);
        resizeButton.setBorder(BorderFactory.createEmptyBorder());
        resizeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JDesktopPane jDesktopPane = DesignerContext.getDesignerFrame().getDesktopPane();
                JInternalFrame selectedFrame = jDesktopPane.getSelectedFrame();
                if (selectedFrame == null) {
                    return;
                }

                // This action only restores: every frame on the pane is set non-maximum, whatever
                // its current state, and a failure on one frame does not stop the rest.
                JInternalFrame[] allFrames = jDesktopPane.getAllFrames();
                for (int i = 0; i < allFrames.length; i++) {
                    try {
                        allFrames[i].setMaximum(false);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }

                // 重新激活当前选中的窗口
                selectedFrame.getDesktopPane().getDesktopManager().activateFrame(selectedFrame);
            }
        });

        // 图标化按钮和其动作
        iconifyButton = new JButton(UIManager.getIcon("InternalFrame.iconifyIcon"));
        iconifyButton.setOpaque(false);
        iconifyButton.setBorder(BorderFactory.createEmptyBorder());
        iconifyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JDesktopPane jDesktopPane = DesignerContext.getDesignerFrame().getDesktopPane();
                JInternalFrame selectedFrame = jDesktopPane.getSelectedFrame();
                if (selectedFrame == null) {
                    return;
                }

                try {
                    // setIcon can be vetoed; the exception is dropped and the frame stays as it
                    // was.
                    selectedFrame.setIcon(true);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * 获得菜单条
     *
     * @return 菜单条
     */
    public JMenuBar getJMenuBar() {
        return jMenuBar;
    }

    /**
     * 设置菜单条
     *
     * @param jMenuBar 需要设置的菜单条
     */
    public void setJMenuBar(JMenuBar jMenuBar) {
        // Only the field changes; the resize listener from the constructor stays on the old bar,
        // and buttons already added there are not moved.
        this.jMenuBar = jMenuBar;
    }

    /**
     * 获得关闭按钮
     *
     * @return 关闭按钮
     */
    public JButton getCloseButton() {
        return closeButton;
    }

    /**
     * 设置关闭按钮
     *
     * @param closeButton 需要设置的关闭按钮
     */
    public void setCloseButton(JButton closeButton) {
        // The replacement gets none of the constructor's styling or action listener, and a button
        // already on the menu bar is not removed from it.
        this.closeButton = closeButton;
    }

    /**
     * 返回最大化/恢复大小按钮
     *
     * @return 最大化/恢复大小按钮
     */
    public JButton getResizeButton() {
        return resizeButton;
    }

    /**
     * 设置最大化/恢复大小按钮
     *
     * @param resizeButton 最大化/恢复大小按钮
     */
    public void setResizeButton(JButton resizeButton) {
        this.resizeButton = resizeButton;
    }

    /**
     * 获得图标化按钮
     *
     * @return 图标化按钮
     */
    public JButton getIconifyButton() {
        return iconifyButton;
    }

    /**
     * 设置图标化按钮
     *
     * @param iconifyButton 图标化按钮
     */
    public void setIconifyButton(JButton iconifyButton) {
        this.iconifyButton = iconifyButton;
    }

    /**
     * 将三个按钮从顶部菜单条移除
     */
    public void removeFrameButtons() {
        // Removing a button that is not on the bar does nothing, so this can run when no frame is
        // maximized; validate and repaint make the bar lay out and draw without the buttons.
        jMenuBar.remove(getCloseButton());
        jMenuBar.remove(getResizeButton());
        jMenuBar.remove(getIconifyButton());
        jMenuBar.validate();
        jMenuBar.repaint();
    }

    /**
     * 设置某个内部窗口是最大的
     */
    public void setMaximizedFrame(JInternalFrame jInternalFrame) {

        // Null means no frame is maximized any more, so the buttons are taken off.
        if (jInternalFrame == null) {
            // 如果表单为空，移除按钮。
            this.removeFrameButtons();
            // 表示当前有效内部对话框为0
        } else {
            // Added in this order they end up at the right of the bar as iconify, resize, close;
            // adding a button that is already a child moves it instead of duplicating it, so
            // repeated calls on every selection leave one copy of each.
            jMenuBar.add(iconifyButton);
            jMenuBar.add(resizeButton);
            jMenuBar.add(closeButton);
            // Bounds are set by hand after adding, so the buttons sit at the right edge instead of
            // where the bar's layout placed them.
            ajustButtonSize();

            // Paints through the bar's current Graphics right away instead of waiting for a queued
            // repaint.
            jMenuBar.update(jMenuBar.getGraphics());    // 立即刷新菜单条
        }
    }


    /**
     * 调整按钮大小
     */
    public void ajustButtonSize() {
        // Each button is 16 pixels wide with a 2-pixel gap. Example: parent 800 wide and bar 24
        // high gives close at x 782, resize at 764, iconify at 746, all at y (24 - 16) / 2 = 4.
        JButton closeButton = getCloseButton();
        // Buttons not yet on any container have no parent and are skipped, so this is safe to call
        // before setMaximizedFrame.
        if (closeButton != null && closeButton.getParent() != null) {
            closeButton.setBounds(
                    closeButton.getParent().getWidth() - 16 - 2,
                    (jMenuBar.getHeight() - 16) / 2,
                    16, 16);
        }

        JButton resizeButton = getResizeButton();
        if (resizeButton != null && resizeButton.getParent() != null) {
            resizeButton.setBounds(resizeButton.getParent().getWidth() - 32 - 4,
                    (jMenuBar.getHeight() - 16) / 2,
                    16, 16);
        }


        JButton iconifyButton = getIconifyButton();
        if (iconifyButton != null && iconifyButton.getParent() != null) {
            iconifyButton.setBounds(iconifyButton.getParent().getWidth() - 48 - 6,
                    (jMenuBar.getHeight() - 16) / 2,
                    16, 16);
        }

    }


}
