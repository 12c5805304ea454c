/*
 * Static helpers that arrange or switch between the internal frames of a JDesktopPane: cascading,
 * tiling side by side, stacking top to bottom, a grid layout, and selecting the next, previous or
 * first frame. Each layout first restores, de-iconifies and raises every frame before setting its
 * bounds, so maximized and iconified frames are arranged too. The tiling methods put the selected
 * frame first, or the first frame when nothing is selected, de-iconifying and selecting it if
 * needed, and keep the rest in getAllFrames order. Frames that refuse a state change keep going
 * through the placement steps.
 */
package com.fr.design.mdi;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * <p/>
 * MDI风格的窗口辅助类，包括”层叠、水平、垂直、平铺”等函数实现
 * MDI操作的辅助类
 */
public class MDIUtils {

    /**
     * 层叠窗口风格排列
     *
     * @param jDesktopPane 桌面面板，包含所有的内部窗口
     */
    public static void cascadeWindow(JDesktopPane jDesktopPane) {
        JInternalFrame[] frames = jDesktopPane.getAllFrames();
        if (frames.length == 0) {  // 没有窗口
            return;
        }

        // May be null when nothing is selected; then every frame is cascaded in order.
        JInternalFrame activeframe = jDesktopPane.getSelectedFrame();
        int position = 0;
        for (int i = 0; i < frames.length; i++) {
            try {
                frames[i].setMaximum(false);
                frames[i].setIcon(false);
                // Frames are raised in array order, so later ones end up on top; the active frame
                // is raised again at the end.
                frames[i].moveToFront();
            } catch (Exception ex) {
            }

            // layer all before activeframe
            if (frames[i] != activeframe) {
                // Each non-active frame steps 24 pixels right and down. Example: three frames with
                // the second active puts the first at (0,0), the third at (24,24) and the active
                // one at (48,48).
                frames[i].setLocation(position, position);
                position += 24;
            }
        }

        if (activeframe != null) {
            activeframe.moveToFront();
            activeframe.setLocation(position, position);
        }
    }

    /**
     * 垂直排列
     *
     * @param jDesktopPane 桌面面板，包含所有的内部窗口
     */
    public static void tileVertically(JDesktopPane jDesktopPane) {
        JInternalFrame[] allFrames = jDesktopPane.getAllFrames();
        if (allFrames.length == 0) {
            return;
        }

        JInternalFrame[] frames = new JInternalFrame[allFrames.length];
        // With nothing selected and the first frame iconified, it is restored and selected; if
        // that is refused, the whole tiling is abandoned.
        if (jDesktopPane.getSelectedFrame() == null && allFrames[0].isIcon()) {
            try {
                allFrames[0].setIcon(false);
                allFrames[0].setSelected(true);
            } catch (Exception ex) {
                return;
            }
        }

        // 选中的窗口排在最前面
        frames[0] = jDesktopPane.getSelectedFrame() != null ? jDesktopPane.getSelectedFrame() : allFrames[0];
        // Copies every other frame after the chosen one in its original order; k starts at 1
        // because slot 0 is already filled.
        for (int i = 0, k = 1; i < allFrames.length; i++) {
            if (allFrames[i] != frames[0]) {
                frames[k] = allFrames[i];
                k++;
            }
        }

        // The last column takes the remainder of the division. Example: width 1000 and three
        // frames give 333, 333 and 1000 - 666 = 334.
        int width = jDesktopPane.getWidth() / frames.length;
        int lastWidth;
        // With one frame the single column already spans the whole width.
        if (frames.length > 1) {
            lastWidth = jDesktopPane.getWidth() - width * (frames.length - 1);
        } else {
            lastWidth = width;
        }

        int height = jDesktopPane.getHeight();
        for (int i = 0, posX = 0; i < frames.length; i++) {
            try {
                frames[i].setMaximum(false);
                frames[i].setIcon(false);
                frames[i].moveToFront();
            } catch (Exception ex) {
            }

            if (i < frames.length - 1) {
                frames[i].setLocation(posX, 0);
                frames[i].setSize(width, height);
                posX += width;
            } else {
                frames[i].setLocation(posX, 0);
                frames[i].setSize(lastWidth, height);
            }
        }

    }

    /**
     * 水平排列
     *
     * @param jDesktopPane 桌面面板，包含所有的内部窗口
     */
    public static void tileHorizontally(JDesktopPane jDesktopPane) {
        JInternalFrame[] allFrames = jDesktopPane.getAllFrames();
        if (allFrames.length == 0) {
            return;
        }

        JInternalFrame[] frames = new JInternalFrame[allFrames.length];
        if (jDesktopPane.getSelectedFrame() == null && allFrames[0].isIcon()) {
            try {
                allFrames[0].setIcon(false);
                allFrames[0].setSelected(true);
            } catch (Exception ex) {
                return;
            }
        }

        // 选中的窗口排在最前面
        frames[0] = jDesktopPane.getSelectedFrame() != null ? jDesktopPane.getSelectedFrame() : allFrames[0];
        for (int i = 0, k = 1; i < allFrames.length; i++) {
            if (allFrames[i] != frames[0]) {
                frames[k] = allFrames[i];
                k++;
            }
        }

        int width = jDesktopPane.getWidth();
        // Same split as tileVertically but on height. Example: height 700 and three frames give
        // 233, 233 and 234.
        int height = jDesktopPane.getHeight() / frames.length;
        int lastHeight;
        if (frames.length > 1) {
            lastHeight = jDesktopPane.getHeight() - height * (frames.length - 1);
        } else {
            lastHeight = height;
        }

        for (int i = 0, posY = 0; i < frames.length; i++) {
            try {
                frames[i].setMaximum(false);
                frames[i].setIcon(false);
                frames[i].moveToFront();
            } catch (Exception ex) {
            }

            if (i < frames.length - 1) {
                frames[i].setLocation(0, posY);
                frames[i].setSize(width, height);
                posY += height;
            } else {
                frames[i].setLocation(0, posY);
                frames[i].setSize(width, lastHeight);
            }

        }
    }

    /**
     * 平铺窗口
     *
     * @param jDesktopPane 桌面面板，包含所有的内部窗口
     */
    public static void tileAnodine(JDesktopPane jDesktopPane) {
        JInternalFrame[] allFrames = jDesktopPane.getAllFrames();
        if (allFrames.length == 0) {
            return;
        }

        JInternalFrame[] frames = new JInternalFrame[allFrames.length];
        if (jDesktopPane.getSelectedFrame() == null && allFrames[0].isIcon()) {
            try {
                allFrames[0].setIcon(false);
                allFrames[0].setSelected(true);
            } catch (Exception ex) {
                return;
            }
        }

        // 选中的窗口排在最前面
        frames[0] = jDesktopPane.getSelectedFrame() != null ? jDesktopPane.getSelectedFrame() : allFrames[0];
        for (int i = 0, k = 1; i < allFrames.length; i++) {
            if (allFrames[i] != frames[0]) {
                frames[k] = allFrames[i];
                k++;
            }
        }

        // Determine how many frames we have to layout:
        int numVisible = frames.length;
        if (numVisible < 1) {
            return;
        }

        // Determine how many columns we need:
        int numCols = (int) Math.sqrt(numVisible);

        // Determine how many rows we need on each column:
        int[] numRows = new int[numCols];
        int numCurCol;
        for (numCurCol = 0; numCurCol < numCols; numCurCol++) {
            numRows[numCurCol] = numCols;
        }

        // Frames beyond numCols squared are added one per column, from the rightmost column
        // leftwards, wrapping around. Example: 7 frames give numCols 2, rows {2,2}, then 3 extras
        // give {3,4}.
        int numCurDiffCol = numCols;
        for (int numDiff = numVisible - numCols * numCols; numDiff > 0; numDiff--) {
            numCurDiffCol--;
            numRows[numCurDiffCol]++;

            if (numCurDiffCol < 1) {
                numCurDiffCol = numCols;
            }
        }

        // Layout all rows on current column, before going to next column:
        numCurCol = 0;
        int numCurRow = 0;
        int curX = 0;
        int curY = 0;
        // Columns share the width equally and each column's row height is the pane height over its
        // own row count. Example: 900 by 600 with rows {3,4} gives columns 450 wide, rows 200 and
        // then 150 high.
        int xQuantum = jDesktopPane.getWidth() / numCols;
        int yQuantum = jDesktopPane.getHeight() / numRows[numCurCol];
        for (int i = 0; i < frames.length; i++) {
            try {
                frames[i].setMaximum(false);
                frames[i].setIcon(false);
                frames[i].moveToFront();
            } catch (Exception ex) {
            }

            // Set bounds of each frame:
            frames[i].setLocation(curX, curY);
            frames[i].setSize(xQuantum, yQuantum);

            numCurRow++;
            curY += yQuantum;

            // When a column's rows are all placed, layout moves one column right and back to the
            // top.
            if (numCurRow == numRows[numCurCol]) { //finished this current column
                numCurRow = 0;
                numCurCol++;
                curY = 0;
                curX += xQuantum;

                // Skips the lookup after the last column, where numRows has no entry.
                if (numCurCol != numCols) {
                    yQuantum = jDesktopPane.getHeight() / numRows[numCurCol];
                }
            }
        }
    }

    /**
     * 显示下一个窗口
     *
     * @param jDesktopPane 桌面面板，包含所有的内部窗口
     */
    public static void nextWindow(JDesktopPane jDesktopPane) {
        JInternalFrame[] allFrames = jDesktopPane.getAllFrames();
        // Cycling needs at least two frames.
        if (allFrames.length <= 1) {
            return;
        }

        JInternalFrame nextFrame = null;
        // When nothing is selected, no element equals null, nextFrame stays null and nothing
        // changes.
        JInternalFrame activeframe = jDesktopPane.getSelectedFrame();

        for (int i = 0; i < allFrames.length; i++) {
            if (allFrames[i].equals(activeframe)) {
                // Wraps from the last frame back to the first.
                if (i == allFrames.length - 1) {
                    nextFrame = allFrames[0];
                } else {
                    nextFrame = allFrames[i + 1];
                }

                break;
            }
        }

        if (nextFrame != null) {
            try {
                // The current frame is sent behind the others before the next one is selected.
                activeframe.toBack();
                nextFrame.setSelected(true);
            } catch (Exception ex) {
            }

        }

    }

    /**
     * 显示前一个窗口
     *
     * @param jDesktopPane 桌面面板，包含所有的内部窗口
     */
    public static void previousWindow(JDesktopPane jDesktopPane) {

        JInternalFrame[] allFrames = jDesktopPane.getAllFrames();
        if (allFrames.length <= 1) {
            return;
        }

        JInternalFrame previousFrame = null;
        JInternalFrame activeframe = jDesktopPane.getSelectedFrame();

        for (int i = 0; i < allFrames.length; i++) {
            if (allFrames[i].equals(activeframe)) {
                // Wraps from the first frame to the last; unlike nextWindow, the current frame is
                // not sent to the back.
                if (i == 0) {
                    previousFrame = allFrames[allFrames.length - 1];
                } else {
                    previousFrame = allFrames[i - 1];
                }

                break;
            }
        }


        if (previousFrame != null) {
            try {
                previousFrame.setSelected(true);
            } catch (Exception ex) {
            }

        }


    }

    /**
     * 选择最开始的窗口
     *
     * @param jDesktopPane 桌面面板，包含所有的内部窗口
     */
    public static void firstWindow(JDesktopPane jDesktopPane) {

        JInternalFrame[] allFrames = jDesktopPane.getAllFrames();
        if (allFrames.length <= 0) {
            return;
        }

        // Picks index 0 in getAllFrames order; a refused selection is ignored.
        JInternalFrame nextFrame = allFrames[0];
        if (nextFrame != null) {
            try {
                nextFrame.setSelected(true);
            } catch (Exception ex) {
            }

        }
    }
}
