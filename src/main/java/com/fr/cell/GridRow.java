/*
 * Draws the vertical row header beside a report grid and turns mouse input on it into row
 * selection, context menus and drag-resizing of row heights. Every pass over rows walks the frozen
 * rows from 0 first, then jumps to the first scrolled row (the grid's vertical value plus the
 * frozen count), summing scaled heights so each row's top and bottom pixel are known. Zero-height
 * rows are given a one-pixel extent so they still have a line. A left press on a separator copies
 * the heights above the target row and starts an undo step. Each drag restores that copy and
 * re-applies the pointer position, and release closes the undo step and hides the height tip
 * window.
 */
package com.fr.cell;

import com.fr.base.ColumnRow;
import com.fr.base.core.GraphHelper;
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

public class GridRow extends BaseGridComponent {
	private Color separatorLineColor = new Color(172, 168, 153);
	private Color selectedForeground = Color.white;
	private Color selectedBackground = Color.lightGray;

	/**
	 * Set by a left press on a separator and cleared on release; drag events are ignored while it
	 * is false.
	 */
	private boolean isDragPermited = false;
	/**
	 * Becomes true on the first accepted drag event, so release closes the undo step only when
	 * heights were actually rewritten.
	 */
	private boolean isDoneDrag = false;
	/**
	 * startCloneIdx and endCloneIdx bound the rows whose heights are copied at press time;
	 * startCloneIdx is only ever set to 0, endCloneIdx is the row being resized and is itself left
	 * out of the copy.
	 */
	private int startCloneIdx = 0;
	private int endCloneIdx = 0;
	/**
	 * Height of the resized row at press time, shown in the first tool tip.
	 */
	private double oldEndCloneValue = 0;
	/**
	 * Heights of rows startCloneIdx to endCloneIdx - 1 at press time; each drag writes them back
	 * first, so rows collapsed while dragging upward recover when the pointer moves back down.
	 */
	private double cloneRowHeightArray[] = null;

	/**
	 * The tip window and its tool tip are created on the first resize press and reused for every
	 * later one.
	 */
	private JToolTip rowTip = null;
	private JWindow tipWindow = null;

	public GridRow() {
		// Enabling these event masks makes processMouseEvent and processMouseMotionEvent receive
		// mouse input even when no listeners are registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		// Clearing the key maps and making the header non-focusable keeps it from taking keyboard
		// focus or handling key bindings.
		this.getInputMap().clear();
		this.getActionMap().clear();
		GUIReflectHelper.setFocusable(this, false);
		setOpaque(true);
	}

	public Color getBackground() {
		return super.getBackground();
	}

	public void setBackground(Color background) {
		super.setBackground(background);
	}

	public Color getForeground() {
		return super.getForeground();
	}

	public void setForeground(Color foreground) {
		super.setForeground(foreground);
	}

	public Color getSeparatorLineColor() {
		return separatorLineColor;
	}

	public void setSeparatorLineColor(Color separatorLineColor) {
		Color old = this.separatorLineColor;
		this.separatorLineColor = separatorLineColor;
		// Fires a bound property change for listeners, then repaints so the new colour shows at
		// once.
		firePropertyChange("separatorLineColor", old, this.separatorLineColor);
		repaint();
	}

	/**
	 * @return Returns the selectedForeground.
	 */
	public Color getSelectedForeground() {
		return selectedForeground;
	}

	/**
	 * @param selectedForeground
	 *            The selectedForeground to set.
	 */
	public void setSelectedForeground(Color selectedForeground) {
		Color old = this.selectedForeground;
		this.selectedForeground = selectedForeground;
		firePropertyChange("selectedForeground", old, this.selectedForeground);
		repaint();
	}

	/**
	 * @return Returns the selectedBackground.
	 */
	public Color getSelectedBackground() {
		return selectedBackground;
	}

	/**
	 * @param selectedBackground
	 *            The selectedBackground to set.
	 */
	public void setSelectedBackground(Color selectedBackground) {
		Color old = this.selectedBackground;
		this.selectedBackground = selectedBackground;
		firePropertyChange("selectedBackground", old, this.selectedBackground);
		repaint();
	}

	protected void processMouseEvent(MouseEvent evt) {
		// The superclass call runs first so registered mouse listeners still get the event before
		// the header handles it.
		super.processMouseEvent(evt);
		int id = evt.getID();
		switch (id) {
		case MouseEvent.MOUSE_PRESSED:
			doMousePressed(evt);
			break;
		case MouseEvent.MOUSE_RELEASED:
			doMouseReleased();
			break;
		default:
			break;
		}
	}

	protected void processMouseMotionEvent(MouseEvent evt) {
		super.processMouseMotionEvent(evt);
		int id = evt.getID();
		switch (id) {
		case MouseEvent.MOUSE_MOVED:
			doMouseMoved(evt);
			break;
		case MouseEvent.MOUSE_DRAGGED:
			doMouseDragged(evt);
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the cursor by walking visible rows top to bottom and stopping at the first separator
	 * under the pointer: a split cursor over a zero-height row's grab zone, a move cursor near a
	 * normal row's bottom edge, and the default cursor when neither matches.
	 */
	private void doMouseMoved(MouseEvent evt) {
		ReportPane reportPane = this.getReportPane();
		Report report = reportPane.getReport();
		double evtY = evt.getY();
		
		boolean isOnSeparatorLine = false;
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
		int verticalValue = reportPane.getGrid().getVerticalValue();
		int verticalExtent = reportPane.getGrid().getVerticalExtent();

		double tmpHeight1 = 0;
		double tmpHeight2 = 0;
		double tmpIncreaseHeight = 0;
		verticalValue += reportPane.getFrozenRow();
		// endValue is one past the last visible scrolled row; with 2 frozen rows, vertical value
		// 10 and extent 20, the loop visits rows 0 and 1, then 12 to 32.
		int endValue = verticalValue + verticalExtent + 1;

		for (int i = 0; i < endValue; i++) {
			// When the index reaches the frozen count it jumps to the first scrolled row, skipping
			// rows scrolled out of view; with no frozen rows the jump happens at index 0.
			if(i == reportPane.getFrozenRow()){
				i = verticalValue;
			}
			// tmpHeight1 becomes the top of row i by adding the previous row's height; tmpHeight2
			// is its bottom, one pixel below the top for a zero-height row.
			tmpHeight1 += tmpIncreaseHeight;
			tmpIncreaseHeight = rowHeightList.get(i) * reportPane.getScale();
			if (tmpIncreaseHeight <= 0) {
				tmpHeight2 = tmpHeight1 + 1;
			} else {
				tmpHeight2 = tmpHeight1 + tmpIncreaseHeight;
			}
			
			// The zero-height test runs first so a hidden row's grab zone, just below its line,
			// wins over the normal separator test.
			if (isOnZeroSeparatorLine(evtY, tmpHeight2, tmpIncreaseHeight)) {

				setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
						Utils.readImage("/com/fr/cell/images/cursor/cursor_vsplit.gif"), new Point(16, 16),
						"ver_split"));
				isOnSeparatorLine = true;
				break;
			} else if (isOnNormalSeparatorLine(evtY, tmpHeight2)) {

				setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
						Utils.readImage("/com/fr/cell/images/cursor/cursor_vmove.gif"), new Point(16, 16),
						"ver_move"));
				isOnSeparatorLine = true;
				break;
			}
		}

		if (!isOnSeparatorLine) {
			setCursor(GUIConstants.CellDefaultCursor);
		}
	}

	/**
	 * Returns early when rows are bounded and the pressed row lies more than one past the report's
	 * last row. A right press finds the first visible row whose bottom is at or below the pointer
	 * (-1 if none) and asks the report pane for that row's popup. A left press finds the same row
	 * and, when the pointer is on a separator, arms a resize.
	 */
	private void doMousePressed(MouseEvent evt) {
		ReportPane reportPane = this.getReportPane();
		Report report = reportPane.getReport();
		
		boolean isBeginDrag = false;
		int evtX = evt.getX();
		int evtY = evt.getY();
		int lastRow = report.getLastRow();
		
		ColumnRow selectedCellPoint = GridUtils
				.getEventColumnRow(getReportPane(), evtX, evtY);
		if(!reportPane.isRowEndless() && selectedCellPoint.getRow() > lastRow + 1){
			return;
		}
		
		int returnIndex = -1;

		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
		int verticalValue = reportPane.getGrid().getVerticalValue();
		int verticalExtent = reportPane.getGrid().getVerticalExtent();

		double tmpHeight1 = 0;
		double tmpHeight2 = 0;
		double tmpIncreaseHeight = 0;
		verticalValue += reportPane.getFrozenRow();
		int endValue = verticalValue + verticalExtent + 1;

		if (SwingUtilities.isRightMouseButton(evt)) {
			for (int i = 0; i < endValue; i++) {
				if(i == reportPane.getFrozenRow()){
					i = verticalValue;
				}
				tmpHeight1 += tmpIncreaseHeight;
				tmpIncreaseHeight = rowHeightList.get(i) * reportPane.getScale();
				if (tmpIncreaseHeight <= 0) {
					tmpHeight2 = tmpHeight1 + 1;
				} else {
					tmpHeight2 = tmpHeight1 + tmpIncreaseHeight;
				}
				if (tmpHeight2 >= evtY) {
					returnIndex = i;
					break;
				}
			}
			Point locationPoint = new Point(evtX + 1, evtY + 1);

			SwingUtilities.convertPointToScreen(locationPoint, this);
			JPopupMenu popupMenu = reportPane.createRowPopupMenu(evt, returnIndex);
			if (popupMenu != null) {
				GUIUtil.showPopupMenu(popupMenu, this, evtX + 1, evtY + 1);
			}
		} else {
			for (int i = 0; i < endValue; i++) {
				if(i == reportPane.getFrozenRow()){
					i = verticalValue;
				}
				tmpHeight1 += tmpIncreaseHeight;
				tmpIncreaseHeight = rowHeightList.get(i) * reportPane.getScale();
				if (tmpIncreaseHeight <= 0) {
					tmpHeight2 = tmpHeight1 + 1;
				} else {
					tmpHeight2 = tmpHeight1 + tmpIncreaseHeight;
				}
				if(returnIndex == -1 && tmpHeight2 >= evtY){
					returnIndex = i;
				}
				// Pressing under a hidden row moves i to the last zero-height row of the run
				// starting there; with rows 5 to 7 hidden and row 8 visible, a press in row 5's
				// grab zone resizes row 7.
				if (isOnZeroSeparatorLine(evtY, tmpHeight2, tmpIncreaseHeight)) {
					int j;
					for (j = i + 1; j < endValue; j++) {
						if (rowHeightList.get(j) > 0) {
							break;
						}
					}
					isBeginDrag = true;
					i = j - 1;
				}

				// The row at i becomes endCloneIdx; heights of every row above it are copied so
				// later drags start from them, and the undo step begins here.
				if (isBeginDrag || isOnNormalSeparatorLine(evtY, tmpHeight2)) {
					startCloneIdx = 0;
					endCloneIdx = i;
					this.cloneRowHeightArray = new double[endCloneIdx - startCloneIdx];
					for (int k = startCloneIdx, k0 = 0; k < endCloneIdx; k++, k0++) {
						this.cloneRowHeightArray[k0] = rowHeightList.get(k);
					}
					this.oldEndCloneValue = rowHeightList.get(endCloneIdx);

					isDragPermited = true;
					isDoneDrag = false;
					
					// The tip shows the row's unscaled height and the height list's range value
					// for rows 0 through that row.
					String toolTip = createToolTipString(this.oldEndCloneValue, rowHeightList.getRangeValue(0, endCloneIdx + 1));
					showToolTip(evt, toolTip);
					reportPane.startUndo();
					break;
				}

			}
		}
		// Together with the early return in doSelectLine, a row is selected only when rows are
		// bounded and the pressed row is not past the report's last row.
		if(reportPane.isRowEndless() || selectedCellPoint.getRow() <= lastRow){
			doSelectLine(returnIndex);
		}
		repaint();
	}

	/**
	 * Always drops drag permission and hides the tip, but closes the undo step only if a drag
	 * event changed heights; the whole report pane is then repainted so the grid follows the new
	 * heights.
	 */
	private void doMouseReleased() {
		ReportPane reportPane = this.getReportPane();
		
		isDragPermited = false;
		hideToolTip();
		if (isDoneDrag) {
			isDoneDrag = false;

			reportPane.getVerticalScrollBar().setValue(reportPane.getVerticalScrollBar().getValue());
			reportPane.stopUndo();
		}
		getReportPane().repaint();
	}

	private void doMouseDragged(MouseEvent evt) {
		ReportPane reportPane = this.getReportPane();
		Report report = reportPane.getReport();
		
		int currentIdx = 0;
		if (!isDragPermited || SwingUtilities.isRightMouseButton(evt)) {
			return;
		}
		isDoneDrag = true;
		int evtY = evt.getY();
		// A pointer dragged above the header is clamped to the top edge.
		if (evtY < 0) {
			evtY = 0;
		}

		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
		int verticalValue = reportPane.getGrid().getVerticalValue();
		int verticalExtent = reportPane.getGrid().getVerticalExtent();
		// Restoring the press-time heights first makes every drag event compute from the same
		// starting layout instead of the previous event's result.
		for (int i = startCloneIdx, k0 = 0; i < endCloneIdx; i++, k0++) {
			rowHeightList.set(i, this.cloneRowHeightArray[k0]);
		}
		
		double oldEndValueHeight = 0;
		double tmpHeight1 = 0;
		double tmpHeight2 = 0;
		double tmpIncreaseHeight = 0;
		verticalValue += reportPane.getFrozenRow();
		int endValue = verticalValue + verticalExtent + 1;
		for (int i = 0; i < endValue; i++) {
			if(i == reportPane.getFrozenRow()){
				i = verticalValue;
			}
			tmpHeight1 += tmpIncreaseHeight;
			tmpIncreaseHeight = rowHeightList.get(i) * reportPane.getScale();
			if (tmpIncreaseHeight <= 0) {
				tmpHeight2 = tmpHeight1 + 1;
			} else {
				tmpHeight2 = tmpHeight1 + tmpIncreaseHeight;
			}
			// Records the top of the resized row, needed when the pointer is on or below it.
			if(i == endCloneIdx){
				oldEndValueHeight = tmpHeight1;
			}
			// Only a pointer inside a visible row changes heights; below the last visible row the
			// loop ends with the copied rows left at their press-time values.
			if (evtY >= tmpHeight1 && evtY < tmpHeight2) {
				currentIdx = i;
				// Pointer above the resized row: the row under it is cut to end at the pointer and
				// every row strictly between it and the resized row is set to zero height.
				if (currentIdx < endCloneIdx) {
					rowHeightList.set(currentIdx, (evtY - tmpHeight1) / reportPane.getScale());
					for (int h = endCloneIdx - 1; h > currentIdx; h--) {
						rowHeightList.set(h, 0);
					}
				} else {
					// Pointer on or below the resized row: its height becomes the distance from
					// its top to the pointer, divided by the scale; at scale 2 with the top at 100
					// and the pointer at 160 the row becomes 30.
					rowHeightList.set(endCloneIdx, (evtY - oldEndValueHeight) / reportPane.getScale());
				}
				break;
			}
		}
		
		String toolTip = createToolTipString(rowHeightList.get(endCloneIdx), rowHeightList.getRangeValue(0, endCloneIdx + 1));
		setToolTipText2(toolTip);
		repaint();
	}

	/**
	 * Selects one full row spanning columns 0 to the report's last column; with endless rows
	 * nothing is selected.
	 */
	private void doSelectLine(int starRow) {
		ReportPane reportPane = this.getReportPane();
		if(reportPane.isRowEndless()){
			return;
		}
		
		Report report = reportPane.getReport();
		int startColumn = 0;
		int lastColumn = report.getLastColumn();
		int startRowSpan = 1;
		CellSelection cellSelection = new CellSelection(startColumn, starRow, lastColumn + 1,
				startRowSpan, startColumn, starRow, lastColumn + 1, startRowSpan);
		reportPane.setCellSelection(cellSelection);
	}

	/**
	 * True only for a zero-height row with the pointer 2 to 5 pixels below its one-pixel bottom
	 * line; a line at 40 gives a zone of 42 to 45.
	 */
	private boolean isOnZeroSeparatorLine(double evtY, double tmpHeight2, double tmpIncreaseHeight) {

		return (tmpIncreaseHeight == 0) && evtY >= tmpHeight2 + 2
				&& evtY <= tmpHeight2 + 5;
	}

	/**
	 * A band 2 pixels either side of the row's bottom edge; with the edge at 40, y from 38 to 42
	 * matches.
	 */
	private boolean isOnNormalSeparatorLine(double evtY, double tmpHeight2) {
		return evtY >= tmpHeight2 - 2 && evtY <= tmpHeight2 + 2;
	}

	private void showToolTip(MouseEvent evt, String text) {
		if (tipWindow == null) {
			tipWindow = new JWindow();
			rowTip = createToolTip();
			tipWindow.getContentPane().add(rowTip, BorderLayout.CENTER);
		}
		rowTip.setTipText(text);

		Point convertPoint = new Point(0, evt.getY());
		SwingUtilities.convertPointToScreen(convertPoint, this);

		Dimension size = rowTip.getPreferredSize();

		// Places the tip 2 pixels right of the header's right edge, centred vertically on the
		// pointer, in screen coordinates.
		int locationX = convertPoint.x + getSize().width + 2;
		int locationY = convertPoint.y - (size.height / 2);

		tipWindow.setLocation(locationX, locationY);
		tipWindow.pack();
		tipWindow.setVisible(true);
	}

	private void hideToolTip() {
		if (tipWindow != null) {
			tipWindow.setVisible(false);
		}
	}
	
    /**
     * Updates the tip text during a drag and re-packs the window so its size follows the text; it
     * does nothing until showToolTip has created the tip.
     */
    private void setToolTipText2(String text){
        if (rowTip == null){
            return;
        }

        rowTip.setTipText(text);
        rowTip.setSize(rowTip.getPreferredSize());
        tipWindow.pack();
        tipWindow.repaint();
    }

	/**
	 * Builds the localized height label, the value, a slash, the total and the localized pixel
	 * unit.
	 */
	private String createToolTipString(double doubleValue, double totalDoubleValue) {
		StringBuffer retSb = new StringBuffer();
		retSb.append(CellInter.getLocText("Height"));
		retSb.append(": ");
		retSb.append(Utils.doubleToString(doubleValue));
		retSb.append("/");
		retSb.append(Utils.doubleToString(totalDoubleValue));
		retSb.append(CellInter.getLocText("px"));

		return retSb.toString();
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		
		ReportPane reportPane = this.getReportPane();
		
		Dimension size = getSize();
		Rectangle2D rect2D = new Rectangle2D.Double(0, 0,
				size.getWidth(), size.getHeight());
		
		g2d.setPaint(getBackground());
		GraphHelper.fill(g2d,rect2D);
		
		int maxCharNumber = caculateMaxCharNumber(reportPane);
		FontMetrics fm = GraphHelper.getFontMetrics(getFont());
		int fmLeading = fm.getLeading();
		int fmHeight = fm.getHeight();

		Report report = reportPane.getReport();
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
		int verticalValue = reportPane.getGrid().getVerticalValue();
		int verticalExtent = reportPane.getGrid().getVerticalExtent();

		int reportLastRow = report.getLastRow();
		int verticalEndValue = verticalValue + verticalExtent + 1;
		
		double horizontalLineHeight = size.getHeight();
		
		// With bounded rows painting stops at the report's last row, and the filled area ends at
		// that row's bottom: scaled heights of the frozen rows plus those from the first scrolled
		// row through the last row.
		if(!reportPane.isRowEndless()){
			verticalEndValue = Math.min(verticalEndValue, reportLastRow - reportPane.getFrozenRow());
			horizontalLineHeight = rowHeightList.getRangeValue(0, reportPane.getFrozenRow()) * reportPane.getScale()
									+  rowHeightList.getRangeValue(reportPane.getFrozenRow() + verticalValue,
									Math.max(0, reportLastRow + 1)) * reportPane.getScale();
		}
		
		if (getBackground() != null) {
			g2d.setPaint(getBackground());
			GraphHelper.fill(g2d, new Rectangle2D.Double(0, 0, size.getWidth(), horizontalLineHeight));
		} else {
			g2d.setPaint(getBackground());
			GraphHelper.fill(g2d, new Rectangle2D.Double(0, 0, size.getWidth(), horizontalLineHeight));
		}

		g2d.setPaint(getSeparatorLineColor());
		GraphHelper.drawLine(g2d, 0, 0, size.getWidth(), 0);
		
		double tmpHeight1 = 0;
		double tmpHeight2 = 0;
		double tmpIncreaseHeight = 0;
		verticalValue += reportPane.getFrozenRow();
		verticalEndValue += reportPane.getFrozenRow();
		// This bound is inclusive, so painting reaches one row further than the mouse handlers
		// test.
		for (int i = 0; i <= verticalEndValue; i++) {
			if(i == reportPane.getFrozenRow()){
				i = verticalValue;
			}
			tmpHeight1 += tmpIncreaseHeight;
			tmpIncreaseHeight = rowHeightList.get(i) * reportPane.getScale();
			if (tmpIncreaseHeight == 0) {
				tmpHeight2 = tmpHeight1 + 1;
			} else {
				tmpHeight2 = tmpHeight1 + tmpIncreaseHeight;
			}
			
			boolean isSelectedBounds = false;
			CellSelection cellSelection = reportPane.getCellSelection();
			// Rows within the current selection's row span get the selected background inside
			// their lines and a number in the selected foreground.
			if (cellSelection != null && i >= cellSelection.getRow() && i < cellSelection.getRow() + cellSelection.getRowSpan()) {
				isSelectedBounds = true;
				g2d.setPaint(getSelectedBackground());
				GraphHelper.fill(g2d,
						new Rectangle2D.Double(0, tmpHeight1 + 1, size.width, tmpIncreaseHeight - 1));
			}

			g2d.setColor(getSeparatorLineColor());
			
			GraphHelper.drawLine(g2d, 0, tmpHeight2, size.getWidth(), tmpHeight2);
			
			// The frozen divider is drawn on the top edge of the first scrolled row, only when
			// rows are frozen and the grid shows the line.
			if(i == verticalValue && reportPane.getFrozenRow() > 0 && reportPane.getGrid().isShowHorizontalFrozenLine()){
				g2d.setColor(reportPane.getGrid().getHorizontalFrozenLineColor());
				GraphHelper.drawLine(g2d, 0, tmpHeight1, size.getWidth(), tmpHeight1);
			}

			// Numbers are one-based and shifted right by half the unused character slots; with 4
			// slots and "12" the offset is one character width, and the baseline sits at the row
			// bottom minus the font leading.
			String paintNumText = "" + (i + 1);
			// When the font is taller than the row, the number is drawn on a clipped copy of the
			// graphics so it cannot spill into neighbouring rows; the copy is disposed afterwards.
			if (fmHeight > tmpIncreaseHeight) {
				Graphics2D tmpTextG2d = (Graphics2D) g2d.create();
				tmpTextG2d.setClip(new Rectangle2D.Double(0, tmpHeight1, size.width, tmpIncreaseHeight));
				if (isSelectedBounds) {
					tmpTextG2d.setColor(getSelectedForeground());
				} else {
					tmpTextG2d.setColor(getForeground());
				}
				GraphHelper.drawString(tmpTextG2d, paintNumText, (maxCharNumber - paintNumText.length())
						* fm.charWidth('6') / 2, tmpHeight2 - fmLeading);
				tmpTextG2d.dispose();

			} else {
				if (isSelectedBounds) {
					g2d.setColor(getSelectedForeground());
				} else {
					g2d.setColor(getForeground());
				}
				GraphHelper.drawString(g2d, paintNumText, (maxCharNumber - paintNumText.length())
						* fm.charWidth('M') / 2, tmpHeight2 - fmLeading);

			}
		}
		g2d.setColor(getSeparatorLineColor());
		// Left border runs from the top down to the bottom of the last painted row.
		GraphHelper.drawLine(g2d, 0, 0, 0, tmpHeight2);
	}

	/**
	 * A hidden header reports zero size so it takes no space; otherwise the width fits
	 * maxCharNumber glyphs as wide as '6'.
	 */
	public Dimension getPreferredSize() {
		ReportPane reportPane = this.getReportPane();
		if (!reportPane.isRowHeaderVisible()) {
			return new Dimension(0, 0);
		}
		int maxCharNumber = caculateMaxCharNumber(reportPane);
		return new Dimension(
				maxCharNumber
						* GraphHelper.getFontMetrics(getFont()).charWidth('6'),
				super.getPreferredSize().height);
	}

	/**
	 * At least 4 slots, otherwise one more than the digits of vertical value plus extent; 9990 and
	 * 30 give "10020", 5 digits, so 6 slots.
	 */
	private int caculateMaxCharNumber(ReportPane reportPane) {
		int maxCharNumber = 4;

		maxCharNumber = Math.max(
				maxCharNumber,
				(""
						+ (reportPane.getGrid().getVerticalValue() + reportPane.getGrid().getVerticalExtent()))
						.length() + 1);

		return maxCharNumber;
	}
}
