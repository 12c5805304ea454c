/*
 * Column header strip of the report grid: it paints one lettered cell per visible column, shades
 * the selected columns, and lets the user resize a column by dragging its right separator. Every
 * loop walks the frozen columns first and then jumps to the first scrolled-in column, summing
 * widths from the report's column width list to find each edge. A resize runs as press, drag,
 * release: the press picks the column and snapshots the widths to its left, each drag event
 * rewrites widths starting from that snapshot, and the release closes the undo step opened on
 * press. While the drag lasts, a small floating window shows the dragged width against the running
 * total.
 */
package com.fr.cell;

import com.fr.base.ColumnRow;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.list.IntList;
import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.GUIReflectHelper;
import com.fr.cell.core.GridUtils;
import com.fr.cell.locale.CellInter;
import com.fr.report.Report;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class GridColumn extends BaseGridComponent {

    private Color separatorLineColor = new Color(172, 168, 153);
    private Color selectedForeground = Color.white;
    private Color selectedBackground = Color.lightGray;

    /**
     * Extra pixels added to the font height in getPreferredSize; half of it, plus one, also
     * offsets the label baseline below the top edge.
     */
    private static final int ColumnHeightAjust = 4;

    /**
     * DRAG_NONE between gestures; doMousePressed sets DRAG_WIDTH only when the press lands on a
     * separator, and doMouseReleased resets it, so drag events are ignored otherwise.
     */
    private int dragType = GridUtils.DRAG_NONE;
    /**
     * Pointer x of the latest drag event, clamped to 0 or more; -1 means no drag position yet,
     * which also tells paintComponent not to draw the guide line.
     */
    private int currentEvtX = -1;
    /**
     * Column hit by the last press; used for the popup menu, the resize and the tooltip values.
     */
    private int dragedColumnIndex = 0;

    /**
     * Widths of columns 0 up to but excluding the dragged column, copied on press so each drag
     * event can start again from the press-time layout.
     */
    private double[] cloneColumnWidths = null;

    /**
     * Created together with tipWindow on the first drag and reused afterwards.
     */
    private JToolTip columnTip = null;
    private JWindow tipWindow = null;

    public GridColumn() {
        super();
        // Enabling these masks makes the processMouseEvent and processMouseMotionEvent overrides
        // below receive events even without listeners; clearing the key maps and disabling focus
        // keeps the header out of keyboard handling.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        getInputMap().clear();
        getActionMap().clear();
        GUIReflectHelper.setFocusable(this, false);
        setOpaque(true);
    }

    public Color getBackground() {
        return super.getBackground();
    }

    public void setBackground(Color background) {
        super.setBackground(background);
    }

    /**
     * Get color of foreground
     */
    public Color getForeground() {
        return super.getForeground();
    }

    /**
     * Set color of foreground
     * @param foreground color of foreground.
     */
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
    }

    /**
     * Get separatorlineColor
     * @return separatorLineColor
     */
    public Color getSeparatorLineColor() {
        return this.separatorLineColor;
    }

    /**
     * Set the color of separatorlineColor
     * @param separatorLineColor The color of separatorlineColor.
     */
    public void setSeparatorLineColor(Color separatorLineColor) {
        // Each colour setter fires a property change with the old and new value and then repaints,
        // so listeners and the screen follow the change.
        Color old = this.separatorLineColor;
        this.separatorLineColor = separatorLineColor;
        firePropertyChange("separatorLineColor", old, this.separatorLineColor);
        repaint();
    }

    /**
     * Get color of selectedForeground
     * @return color of selectedForeground
     */
    public Color getSelectedForeground() {
        return this.selectedForeground;
    }

    /**
     * Set color of selectedForeground
     * @param selectedForeground color of selectedForeground.
     */
    public void setSelectedForeground(Color selectedForeground) {
        Color old = this.selectedForeground;
        this.selectedForeground = selectedForeground;
        firePropertyChange("selectedForeground", old, this.selectedForeground);
        repaint();
    }

    /**
     * Get color of selectedBackground
     * @return color of selectedBackground
     */
    public Color getSelectedBackground() {
        return this.selectedBackground;
    }

    /**
     * Set color of selectedBackground
     * @param selectedBackground color of selectedBackground.
     */
    public void setSelectedBackground(Color selectedBackground) {
        Color old = this.selectedBackground;
        this.selectedBackground = selectedBackground;
        firePropertyChange("selectedBackground", old, this.selectedBackground);
        repaint();
    }

    /**
     * Only press and release are dispatched here, after the base class has handled the event.
     */
    protected void processMouseEvent(MouseEvent evt) {
        super.processMouseEvent(evt);
        int id = evt.getID();
        switch (id) {
            case MouseEvent.MOUSE_PRESSED: {
                this.doMousePressed(evt);
                break;
            }
            case MouseEvent.MOUSE_RELEASED: {
                this.doMouseReleased();
                break;
            }
        }
    }

    protected void processMouseMotionEvent(MouseEvent evt) {
        super.processMouseMotionEvent(evt);
        int id = evt.getID();
        switch (id) {
            case MouseEvent.MOUSE_MOVED: {
                this.doMouseMoved(evt);
                break;
            }
            case MouseEvent.MOUSE_DRAGGED: {
                this.doMouseDragged(evt);
                break;
            }
        }
    }

    /**
     * Sets the cursor by walking visible columns left to right and testing each unscaled right
     * edge: split cursor when the pointer is 2 to 5 px right of a zero-width column's edge, move
     * cursor when it is within 2 px of any edge; the first match wins. Example: widths 72 and 0
     * give edges 72 and 73, so x = 73 shows move on column 0 and x = 76 shows split on column 1.
     */
    private void doMouseMoved(MouseEvent evt) {
        ReportPane reportPane = getReportPane();
        Report report = reportPane.getReport();
        int evtX = evt.getX();
        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);

        int horizontalValue = reportPane.getGrid().getHorizontalValue();
        int horizontalExtent = reportPane.getGrid().getHorizontalExtent();
        boolean isOnSeparatorLine = false;
        double tmpWidth1 = 0d, tmpIncreaseWidth = 0d, tmpWidth2 = 0d;
        horizontalValue += reportPane.getFrozenColumn();
        int endValue = horizontalValue + horizontalExtent + 1;
        // With 2 frozen columns and scroll value 5, i runs 0, 1, then jumps to 7; endValue already
        // includes the frozen offset, so the scan covers the visible extent plus one column.
        for (int i = 0; i < endValue; i++) {
            if (i == reportPane.getFrozenColumn()) {
                i = horizontalValue;     //加上冻结列的偏移后再从该处开始遍历
            }
            tmpWidth1 += tmpIncreaseWidth;
            tmpIncreaseWidth = columnWidthList.get(i);
            // A zero or negative width still gets its edge 1 px right of its left edge, so a
            // hidden column keeps a separator that can be grabbed.
            if (tmpIncreaseWidth <= 0) {
                tmpWidth2 = tmpWidth1 + 1;
            } else {
                tmpWidth2 = tmpWidth1 + tmpIncreaseWidth;
            }
            /*
             * 判断鼠标是否能拖动改变第i列大小
             */
            if (this.isOnSeparatorLineIncludeZero(evtX, tmpWidth2, tmpIncreaseWidth)) {
                this.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
                        Utils.readImage("/com/fr/cell/images/cursor/cursor_hsplit.gif"), new Point(16, 16),
                        "ver_split"));
                isOnSeparatorLine = true;
                break;
            } else if (this.isOnNormalSeparatorLine(evtX, tmpWidth2)) {
                this.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
                        Utils.readImage("/com/fr/cell/images/cursor/cursor_hmove.gif"), new Point(16, 16),
                        "ver_move"));
                isOnSeparatorLine = true;
                break;
            }
        }
        if (!isOnSeparatorLine) {
            this.setCursor(GUIConstants.CellDefaultCursor);
        }

    }

    /**
     * Finds the pressed column and, for a left press on a separator, starts a width drag; a right
     * press opens the column popup menu for that column instead.
     */
    private void doMousePressed(MouseEvent evt) {
        ReportPane reportPane = getReportPane();
        Report report = reportPane.getReport();
        int evtX = evt.getX();
        int evtY = evt.getY();
        ColumnRow selectedCellPoint = GridUtils.getEventColumnRow(reportPane, evtX, evtY);
        // In a bounded report, presses further right than one column past the last column do
        // nothing.
        if (!reportPane.isColumnEndless()) {
            int lastColumn = report.getLastColumn();
            if (selectedCellPoint.getColumn() > lastColumn + 1) {
                return;
            }
        }
        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);

        int horizontalScrollValue = reportPane.getGrid().getHorizontalValue();
        int horizontalScrollExtent = reportPane.getGrid().getHorizontalExtent();
        int horizontalEndValue = horizontalScrollValue + horizontalScrollExtent + 1 + reportPane.getFrozenColumn();
        //根据evtX计算列位置;sumDistance是累计的列宽
        double sumDistance = 0d;
        // The bound uses <= and adds the frozen count once, so this scan may check one column more
        // than doMouseMoved does.
        for (int columnIndex = 0; columnIndex <= horizontalEndValue; columnIndex++) {
            if (columnIndex == reportPane.getFrozenColumn()) {
                columnIndex = reportPane.getFrozenColumn() + horizontalScrollValue; //加上冻结列的偏移后再从该处开始遍历
            }
            double tmpIncreaseWidth = columnWidthList.get(columnIndex);
            sumDistance += tmpIncreaseWidth;
            //列宽为0时，只有在分割线后方的范围内才能拖动恢复该列
            if (tmpIncreaseWidth == 0) {
                // Here the zero-width edge is sumDistance itself, not one pixel right of it as in
                // doMouseMoved, so the accepted band is 2 to 5 px past the column's left edge.
                if (this.isOnSeparatorLineIncludeZero(evtX, sumDistance)) {
                    this.dragedColumnIndex = columnIndex;
                    this.dragType = GridUtils.DRAG_WIDTH;
                    break;
                }
            } else {
                if (this.isOnNormalSeparatorLine(evtX, sumDistance)) {
                    this.dragedColumnIndex = columnIndex;
                    this.dragType = GridUtils.DRAG_WIDTH;
                    break;
                } else if (sumDistance >= evtX) {
                    this.dragedColumnIndex = columnIndex;
                    break;
                }
            }
        }
        if (SwingUtilities.isRightMouseButton(evt)) {
            JPopupMenu popupMenu = reportPane.createColumnPopupMenu(evt, this.dragedColumnIndex);
            if (popupMenu != null) {
                GUIUtil.showPopupMenu(popupMenu, this, evtX + 1, evtY + 1);
            }
        } else if (this.dragType != GridUtils.DRAG_NONE) {
            // Snapshot only the columns left of the dragged one, which are the ones a drag may
            // shrink or zero; startUndo opens the undo step that doMouseReleased closes.
            this.cloneColumnWidths = new double[this.dragedColumnIndex];
            for (int i = 0; i < this.dragedColumnIndex; i++) {
                this.cloneColumnWidths[i] = columnWidthList.get(i);
            }
            reportPane.startUndo();
            // The tooltip shows the dragged width over getRangeValue(0, index + 1), the range
            // value of columns 0 through the dragged one.
            this.showToolTip(evt, this.createToolTipString(columnWidthList.get(this.dragedColumnIndex),
                    columnWidthList.getRangeValue(0, this.dragedColumnIndex + 1)));
        }
        getReportPane().repaint();
    }

    /**
     * Ends any gesture: hides the tooltip and, for a drag, closes the undo step opened on press;
     * resetting dragType and currentEvtX stops further drag handling and removes the guide line on
     * the next paint.
     */
    private void doMouseReleased() {
        ReportPane reportPane = getReportPane();
        this.hideToolTip();
        if (this.dragType != GridUtils.DRAG_NONE) {
            reportPane.getHorizontalScrollBar().setValue(reportPane.getHorizontalScrollBar().getValue());
            if (this.currentEvtX != -1) {
                Report report = reportPane.getReport();
                DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
                IntList rowIntList = new IntList();
                CellSelection cellSelection = reportPane.getCellSelection();
                for (int i = cellSelection.getRow(); i < cellSelection.getRow() + cellSelection.getRowSpan(); i++) {
                    rowIntList.add(i);
                }
            }
            reportPane.stopUndo();
        }
        this.dragType = GridUtils.DRAG_NONE;
        this.currentEvtX = -1;
        getReportPane().repaint();
    }

    /**
     * 当左键拖动设计当前列宽
     */
    private void doMouseDragged(MouseEvent evt) {
        if (SwingUtilities.isRightMouseButton(evt)) {
            return;
        }
        if (this.dragType == GridUtils.DRAG_NONE) {
            return;
        }
        ReportPane reportPane = getReportPane();
        Report report = reportPane.getReport();
        this.currentEvtX = evt.getX();
        if (this.currentEvtX < 0) {
            this.currentEvtX = 0;
        }
        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);

        int horizontalScrollValue = reportPane.getGrid().getHorizontalValue();
        if (this.dragType == GridUtils.DRAG_WIDTH) {
            // Restore the press-time widths first, so columns zeroed by an earlier drag event come
            // back if the pointer moves right again.
            for (int i = 0; i < this.cloneColumnWidths.length; i++) {
                columnWidthList.set(i, this.cloneColumnWidths[i]);
            }
            // Find the column under the pointer, scanning only columns left of the dragged one:
            // frozen ones first, then those from the first scrolled-in column; sumDistance ends as
            // the right edge of the hit column or of the last one scanned.
            int currentTempColumnIndex = -1;
            double sumDistance = 0d;
            for (int i = 0; i < Math.min(this.dragedColumnIndex, reportPane.getFrozenColumn()); i++) {
                sumDistance += columnWidthList.get(i);
                if (sumDistance > this.currentEvtX) {
                    currentTempColumnIndex = i;
                    break;
                }
            }
            if (currentTempColumnIndex == -1) {
                for (int i = horizontalScrollValue + reportPane.getFrozenColumn(); i < this.dragedColumnIndex; i++) {
                    sumDistance += columnWidthList.get(i);
                    if (sumDistance > this.currentEvtX) {
                        currentTempColumnIndex = i;
                        break;
                    }
                }
            }
            // Pointer is right of every scanned column, so the dragged column takes the rest.
            // Example with widths 50 and 50, no frozen columns and no scroll: dragging column 1 to
            // x = 120 sets it to 120 - 50 = 70.
            if (currentTempColumnIndex == -1) {
                columnWidthList.set(this.dragedColumnIndex, this.currentEvtX - sumDistance);
            } else {
                // Pointer is inside an earlier column: every column after it through the dragged
                // one is zeroed and it is cut to the pointer, never below 0. In the same example,
                // x = 30 hits column 0 (sum 50), zeroes column 1 and sets column 0 to 30 - 50 + 50
                // = 30.
                for (int i = currentTempColumnIndex + 1; i <= this.dragedColumnIndex; i++) {
                    columnWidthList.set(i, 0d);
                }
                columnWidthList.set(currentTempColumnIndex, Math.max(0, this.currentEvtX - sumDistance
                        + columnWidthList.get(currentTempColumnIndex)));
            }
        }
        this.setToolTipText2(this.createToolTipString(columnWidthList.get(this.dragedColumnIndex),
                columnWidthList.getRangeValue(0, this.dragedColumnIndex + 1)));

        // Only this header repaints during the drag; the whole report pane repaints on release.
        this.repaint();
    }

    /*
     * 判断鼠标是否能拖动改变第i列大小
     * 如果第i列宽为0，鼠标需在分割线后2到5像素的范围内
     */
    private boolean isOnSeparatorLineIncludeZero(double evtX, double tmpWidth2, double tmpIncreaseWidth) {
        return tmpIncreaseWidth == 0 && evtX >= tmpWidth2 + 2 && evtX <= tmpWidth2 + 5;
    }

    /**
     * Same 2 to 5 px band right of the given edge but with no width check; the caller tests for
     * zero width itself.
     */
    private boolean isOnSeparatorLineIncludeZero(double evtX, double tmpWidth2) {
        return evtX >= tmpWidth2 + 2 && evtX <= tmpWidth2 + 5;
    }

    /**
     * Band of 2 px on either side of the edge with both ends included, so 5 whole pixels for an
     * integer x.
     */
    private boolean isOnNormalSeparatorLine(double evtX, double tmpWidth2) {
        return evtX >= tmpWidth2 - 2 && evtX <= tmpWidth2 + 2;
    }

    /**
     * 显示工具提示
     */
    private void showToolTip(MouseEvent evt, String text) {
        // The window and tooltip are built once here and reused by later drags and by
        // setToolTipText2.
        if (this.tipWindow == null) {
            this.tipWindow = new JWindow();
            this.columnTip = this.createToolTip();
            this.tipWindow.getContentPane().add(this.columnTip, BorderLayout.CENTER);
        }
        this.columnTip.setTipText(text);
        Point convertPoint = new Point(evt.getX(), 0);
        SwingUtilities.convertPointToScreen(convertPoint, this);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = this.columnTip.getPreferredSize();
        // Centre the tip horizontally on the pointer, kept between 0 and screen width minus tip
        // width; vertically it sits 2 px above the header's top edge in screen coordinates.
        int locationX = Math.max(0, Math.min(convertPoint.x - size.width / 2, screenSize.width - size.width));
        int locationY = convertPoint.y - size.height - 2;
        tipWindow.setLocation(locationX, locationY);
        tipWindow.pack();
        tipWindow.setVisible(true);
    }

    private void hideToolTip() {
        if (this.tipWindow != null) {
            this.tipWindow.setVisible(false);
        }
    }

    /**
     * Does nothing until showToolTip has built the tooltip; otherwise it resizes the tip and
     * repacks the window so longer text fits.
     */
    private void setToolTipText2(String text) {
        if (this.columnTip == null) {
            return;
        }
        this.columnTip.setTipText(text);
        columnTip.setSize(columnTip.getPreferredSize());
        tipWindow.pack();
        tipWindow.repaint();
    }

    /**
     * Builds the localized Width label, a colon, the width, a slash, the total and the localized
     * px label, with both numbers formatted by Utils.doubleToString.
     */
    private String createToolTipString(double doubleValue, double totalDoubleValue) {
        return new StringBuffer().append(CellInter.getLocText("Width")).append(": ").append(
                Utils.doubleToString(doubleValue)).append("/").append(Utils.doubleToString(totalDoubleValue)).append(
                CellInter.getLocText("px")).toString();
    }

    /**
     * Paints the background, then walks the visible columns like doMouseMoved but with widths
     * multiplied by the pane's scale, drawing for each its selection shading, right separator,
     * optional frozen divider and centred label, and finally the drag guide line and the top
     * border.
     */
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        ReportPane reportPane = getReportPane();
        Dimension size = getSize();
        Rectangle2D rect2D = new Rectangle2D.Double(0, 0, size.getWidth(), size.getHeight());
        g2d.setPaint(getBackground());
        GraphHelper.fill(g2d, rect2D);

        FontMetrics fm = GraphHelper.getFontMetrics(getFont());
        int fmAscent = fm.getAscent();

        Report report = reportPane.getReport();
        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);

        int horizontalValue = reportPane.getGrid().getHorizontalValue();
        int horizontalExtent = reportPane.getGrid().getHorizontalExtent();
        int reportLastColumn = report.getLastColumn();
        int horizontalEndValue = horizontalValue + horizontalExtent + 1;
        double verticalLineWidth = size.getWidth();
        // In a bounded report, the cap of lastColumn minus the frozen count, plus the frozen
        // offset added below, stops the loop at the last column, and the background refill covers
        // only the scaled width of the frozen columns plus the scrolled columns through the last
        // one.
        if (!reportPane.isColumnEndless()) {
            horizontalEndValue = Math.min(horizontalEndValue,
                    reportLastColumn - reportPane.getFrozenColumn());
            verticalLineWidth = columnWidthList.getRangeValue(0,
                    reportPane.getFrozenColumn())
                    * (double) reportPane.getScale()
                    + columnWidthList.getRangeValue(reportPane.getFrozenColumn() + horizontalValue,
                    Math.max(0, reportLastColumn + 1))
                    * (double) reportPane.getScale();
        }

        if (getBackground() != null) {
            g2d.setPaint(getBackground());
            GraphHelper.fill(g2d, new Rectangle2D.Double(0, 0, verticalLineWidth, size.getHeight()));
        } else {
            g2d.setPaint(getBackground());
            GraphHelper.fill(g2d, new Rectangle2D.Double(0, 0, verticalLineWidth, size.getHeight()));
        }
        g2d.setPaint(this.getSeparatorLineColor());
        GraphHelper.drawLine(g2d, 0, 0, 0, size.getHeight());
        double tmpWidth1 = 0D, tmpWidth2 = 0D, tmpIncreaseWidth = 0d;
        horizontalValue += reportPane.getFrozenColumn();
        horizontalEndValue += reportPane.getFrozenColumn();
        for (int i = 0; i <= horizontalEndValue; i++) {
            if (i == reportPane.getFrozenColumn()) {
                i = horizontalValue;     //加上冻结列的偏移后再从该处开始遍历
            }
            tmpWidth1 += tmpIncreaseWidth;
            tmpIncreaseWidth = columnWidthList.get(i) * reportPane.getScale();
            if (tmpIncreaseWidth <= 0) {
                tmpWidth2 = tmpWidth1 + 1;
            } else {
                tmpWidth2 = tmpWidth1 + tmpIncreaseWidth;
            }

            boolean isSelectedBounds = false;
            CellSelection cellSelection = reportPane.getCellSelection();
            // Selected columns are shaded from 1 px inside their left edge, leaving the previous
            // separator line visible.
            if (cellSelection != null
                    && i >= cellSelection.getColumn() && i < cellSelection.getColumn() + cellSelection.getColumnSpan()) {
                g2d.setColor(this.getSelectedBackground());
                GraphHelper.fill(g2d, new Rectangle2D.Double(tmpWidth1 + 1, 0,
                        tmpIncreaseWidth - 1,
                        size.height));
                isSelectedBounds = true;
            }

            g2d.setColor(this.getSeparatorLineColor());
            GraphHelper.drawLine(g2d, tmpWidth2, 0, tmpWidth2, size.height);

            // At the first scrolled-in column, a frozen divider is drawn on its left edge when
            // columns are frozen and the grid is set to show that line.
            if (i == horizontalValue && reportPane.getFrozenColumn() > 0
                    && reportPane.getGrid().isShowHorizontalFrozenLine()) {
                g2d.setColor(reportPane.getGrid().getHorizontalFrozenLineColor());
                GraphHelper.drawLine(g2d, tmpWidth1, 0, tmpWidth1, size.height);
            }


            // Labels come from convertIntToABC applied to the 1-based column index.
            String paintNumText = BaseCoreUtils.convertIntToABC(i + 1);
            double stringWidth = fm.stringWidth(paintNumText);
            // A label wider than its column is drawn through a clipped copy of the graphics so it
            // does not spill onto neighbours; disposing the copy keeps the clip off g2d.
            if (stringWidth > tmpIncreaseWidth) {
                Graphics2D tmpTextG2d = (Graphics2D) g2d.create();
                tmpTextG2d.setClip(new Rectangle2D.Double(tmpWidth1, 0, tmpIncreaseWidth, size.height));
                if (isSelectedBounds) {
                    tmpTextG2d.setColor(this.getSelectedForeground());
                } else {
                    tmpTextG2d.setColor(this.getForeground());
                }
                GraphHelper.drawString(tmpTextG2d, paintNumText, tmpWidth1
                        + (tmpIncreaseWidth - stringWidth) / 2d, fmAscent + ColumnHeightAjust / 2 + 1);
                tmpTextG2d.dispose();
            } else {
                if (isSelectedBounds) {
                    g2d.setColor(this.getSelectedForeground());
                } else {
                    g2d.setColor(this.getForeground());
                }
                GraphHelper.drawString(g2d, paintNumText, tmpWidth1 + (tmpIncreaseWidth - stringWidth) / 2d,
                        fmAscent + ColumnHeightAjust / 2 + 1);
            }
        }
        // During a drag, a vertical guide line follows the pointer.
        if (this.currentEvtX != -1) {
            g2d.setPaint(this.getSeparatorLineColor());
            GraphHelper.drawLine(g2d, this.currentEvtX, 0,
                    this.currentEvtX, size.getHeight());
        }
        g2d.setColor(this.getSeparatorLineColor());
        // Top border runs from 0 to the right edge of the last painted column.
        GraphHelper.drawLine(g2d, 0, 0, tmpWidth2, 0d);
    }


    /**
     * Zero size hides the header when the pane turns it off; otherwise the height is the font
     * height plus 4 px and the width comes from the base class.
     */
    public Dimension getPreferredSize() {
        ReportPane reportPane = getReportPane();
        if (!reportPane.isColumnHeaderVisible()) {
            return new Dimension(0, 0);
        } else {
            return new Dimension(super.getPreferredSize().width,
                    GraphHelper.getFontMetrics(getFont()).getHeight() + ColumnHeightAjust);
        }
    }


}
