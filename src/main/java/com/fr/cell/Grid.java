package com.fr.cell;

import com.fr.base.ColumnRow;
import com.fr.base.core.ExpManager;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.cell.core.DynamicScrollBar;
import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.GUIReflectHelper;
import com.fr.cell.core.GridUtils;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.cell.editor.CellEditor;
import com.fr.cell.editor.TextCellEditor;
import com.fr.cell.event.CellEditorEvent;
import com.fr.cell.event.CellEditorListener;
import com.fr.report.CellElement;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.ReportConstants;
import com.fr.report.cellElement.CellEditorDef;
import com.fr.report.cellElement.NumberCellEditorDef;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.cadapter.CellAdapter;
import com.fr.report.core.paint.FloatPaintElement;
import com.fr.util.GUIUtil;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Area;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * 格子表。
 * <p>
 * The editing surface of a ReportPane: paints the report's cells, float elements, grid lines and
 * the selection, selects cells and float elements with the mouse, moves the selection with the
 * keyboard and edits cells in place through the cell editors registered by value class.
 * <p>
 * Frozen columns (rows) are always shown at the left (top); the scrolled ones follow, starting at
 * the frozen count plus the value of the pane's scroll bar.
 */
public class Grid extends BaseGridComponent {

	/**
	 * Cell values that are AWT components are shown as children of the grid over their cells,
	 * keyed here by cell element; ReportPane keeps the map in step with the report.
	 */
	protected Map componentMap = new HashMap();

	/**
	 * When false, startCellEditingAt does nothing and float elements are not dragged; cells can
	 * still be selected.
	 */
	private boolean editable = true;

	private boolean showHorizontalFrozenLine = true;
	private Color horizontalFrozenLineColor = Color.black;

	private Color gridLineColor = new Color(208, 215, 229);
	private Color selectedBorderColor = Color.black;
	private Color selectedBackground = new Color(0, 0, 128, 32);

	/**
	 * Value class to editor; the editor of the nearest superclass of a cell's value is used.
	 */
	private Map defaultCellEditorMap = new HashMap();
	/**
	 * Used when no class in the value's superclass chain has an editor, and for cells with a null
	 * value.
	 */
	private CellEditor textCellEditor = new TextCellEditor();

	// 编辑状态
	private CellEditor cellEditor = null;
	/**
	 * A Window editor shows itself; any other component is added as a child of the grid and laid
	 * out over the edit cell.
	 */
	private Component editorComponent = null;
	/**
	 * For a new cell this element is not yet in the report; it is added only when a non-empty
	 * value is kept.
	 */
	private CellElement editingCellElement = null;
	private CellAdapter editingCellAdapter = null;
	private boolean isNewEditingCellElement = false;

	/**
	 * Stop keeps the value and cancel drops it; both end in removeEditor, which clears the editing
	 * state.
	 */
	private CellEditorListener cellEditorListener = new CellEditorListener() {

		public void editingStopped(CellEditorEvent evt) {
			applyEditorValue();
		}

		public void editingCanceled(CellEditorEvent evt) {
			removeEditor();
		}
	};

	// 鼠标拖动状态
	private static final int DRAG_NONE = 0;
	private static final int DRAG_SELECT = 1;
	private static final int DRAG_FLOAT = 2;
	private static final int DRAG_DRAW = 3;

	/**
	 * What the current press started: a cell selection, a float element move, or drawing a new
	 * float element.
	 */
	private int dragType = DRAG_NONE;
	/**
	 * The cell a drag or shift selection is measured from; selectRange keeps it as the edit cell.
	 */
	private int anchorColumn = 0;
	private int anchorRow = 0;
	/**
	 * Grid pixels of the press and of the latest drag event.
	 */
	private double pressX = 0;
	private double pressY = 0;
	private double currentX = 0;
	private double currentY = 0;
	/**
	 * Unscaled report position of the float element at the press; the drag offset divided by the
	 * scale is added to it.
	 */
	private double floatStartX = 0;
	private double floatStartY = 0;
	/**
	 * Only a real move ends the undo step and fires a data change on release.
	 */
	private boolean isFloatMoved = false;

	/**
	 * A float element waiting to be drawn: the next press and drag on the grid gives its place and
	 * size, and it is added to the report on release.
	 */
	private FloatElement drawingFloatElement = null;

	public Grid() {
		// No layout manager: cell components and the editor are placed by layoutComponents.
		setLayout(null);
		setOpaque(true);
		setBackground(Color.white);
		// Enabled here so processMouseEvent and the other process methods get these events even
		// with no listeners registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
				| AWTEvent.MOUSE_WHEEL_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
		GUIReflectHelper.setFocusable(this, true);
		// Tab moves the selection instead of the focus.
		GUIReflectHelper.setFocusTraversalKeysEnabled(this, false);
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		boolean old = this.editable;
		this.editable = editable;
		// The boolean firePropertyChange fires only when the value really changes.
		firePropertyChange("editable", old, this.editable);
	}

	public boolean isShowHorizontalFrozenLine() {
		return showHorizontalFrozenLine;
	}

	public Color getHorizontalFrozenLineColor() {
		return horizontalFrozenLineColor;
	}

	/**
	 * Registers the editor for cells whose value is of the class (or a subclass of it).
	 */
	public void setDefaultCellEditor(Class valueClass, CellEditor cellEditor) {
		// A null editor unregisters the class, so its values fall back to the next registered
		// superclass or to the text editor.
		if (cellEditor == null) {
			defaultCellEditorMap.remove(valueClass);
		} else {
			defaultCellEditorMap.put(valueClass, cellEditor);
		}
	}

	private CellEditor getDefaultCellEditor(Class valueClass) {
		// Only superclasses are walked, not interfaces, so an editor registered for an interface
		// is never found; one for Object matches every non-null value.
		for (Class cls = valueClass; cls != null; cls = cls.getSuperclass()) {
			CellEditor editor = (CellEditor) defaultCellEditorMap.get(cls);
			if (editor != null) {
				return editor;
			}
		}
		return textCellEditor;
	}

	public void setDrawingFloatElement(FloatElement drawingFloatElement) {
		this.drawingFloatElement = drawingFloatElement;
		// Only sets the draw cursor; passing null leaves the cursor as it is.
		if (drawingFloatElement != null) {
			setCursor(GUIConstants.DrawCursor);
		}
	}

	/**
	 * 滚动条的值，即冻结列之后第一列的偏移.
	 */
	public int getHorizontalValue() {
		// 0 when there is no pane or scroll bar yet, so position code works before the pane is put
		// together.
		JScrollBar scrollBar = getReportPane() == null ? null : getReportPane().getHorizontalScrollBar();
		return scrollBar == null ? 0 : scrollBar.getValue();
	}

	public int getVerticalValue() {
		JScrollBar scrollBar = getReportPane() == null ? null : getReportPane().getVerticalScrollBar();
		return scrollBar == null ? 0 : scrollBar.getValue();
	}

	/**
	 * Number of scrolled columns on screen, the last one possibly in part.
	 */
	public int getHorizontalExtent() {
		ReportPane reportPane = getReportPane();
		if (reportPane == null || reportPane.getReport() == null) {
			return 0;
		}
		return calculateExtent(ReportHelper.getColumnWidthList(reportPane.getReport()),
				reportPane.getFrozenColumn(), getHorizontalValue(), getWidth());
	}

	public int getVerticalExtent() {
		ReportPane reportPane = getReportPane();
		if (reportPane == null || reportPane.getReport() == null) {
			return 0;
		}
		return calculateExtent(ReportHelper.getRowHeightList(reportPane.getReport()),
				reportPane.getFrozenRow(), getVerticalValue(), getHeight());
	}

	/**
	 * Counts scrolled columns (rows) from frozen + value until their scaled sizes fill the space
	 * the frozen ones leave. E.g. grid 100, none frozen, all sizes 30 at scale 1: 30, 60, 90, 120
	 * gives 4. A frozen part that fills the grid gives 0.
	 */
	private int calculateExtent(DynamicValueList sizeList, int frozen, int value, double gridSize) {
		double scale = getReportPane().getScale();
		double available = gridSize - sizeList.getRangeValue(0, frozen) * scale;
		int count = 0;
		double sum = 0;
		for (int i = frozen + value; sum < available; i++) {
			sum += sizeList.get(i) * scale;
			count++;
		}
		return count;
	}

	public Dimension getPreferredSize() {
		ReportPane reportPane = getReportPane();
		if (reportPane == null || reportPane.getReport() == null) {
			return super.getPreferredSize();
		}
		Report report = reportPane.getReport();
		double scale = reportPane.getScale();
		// Covers columns 0 to lastColumn at the current scale, without frozen or scroll offsets;
		// the +1 leaves room for the last grid line at the right and bottom edge.
		return new Dimension(
				(int) (ReportHelper.getColumnWidthList(report).getRangeValue(0, report.getLastColumn() + 1) * scale) + 1,
				(int) (ReportHelper.getRowHeightList(report).getRangeValue(0, report.getLastRow() + 1) * scale) + 1);
	}

	// ------------------------------------------------------------ 位置计算

	/**
	 * Rectangle on the grid of a block of cells, leaving out the parts scrolled out of view; null
	 * when nothing of it is shown.
	 */
	Rectangle2D getCellRectangle(int column, int row, int columnSpan, int rowSpan) {
		ReportPane reportPane = getReportPane();
		Report report = reportPane.getReport();
		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
		double scale = reportPane.getScale();
		int frozenColumn = reportPane.getFrozenColumn();
		int frozenRow = reportPane.getFrozenRow();
		int horizontalValue = getHorizontalValue();
		int verticalValue = getVerticalValue();

		// The block starts at its first column (row) that has a position, so a block partly
		// scrolled away starts where its shown part does.
		double x = firstVisiblePosition(columnWidthList, scale, frozenColumn, horizontalValue, column, columnSpan);
		double y = firstVisiblePosition(rowHeightList, scale, frozenRow, verticalValue, row, rowSpan);
		if (x == GridUtils.InValidDouble || y == GridUtils.InValidDouble) {
			return null;
		}
		double width = GridUtils.getVisibleSize(columnWidthList, scale, frozenColumn, horizontalValue, column, columnSpan);
		double height = GridUtils.getVisibleSize(rowHeightList, scale, frozenRow, verticalValue, row, rowSpan);
		// A shown size of 0 or less also gives null, so callers paint and place nothing for it.
		if (width <= 0 || height <= 0) {
			return null;
		}
		return new Rectangle2D.Double(x, y, width, height);
	}

	private double firstVisiblePosition(DynamicValueList sizeList, double scale, int frozen, int value,
			int index, int span) {
		for (int i = index; i < index + span; i++) {
			double position = GridUtils.getPosition(sizeList, scale, frozen, value, i);
			if (position != GridUtils.InValidDouble) {
				return position;
			}
		}
		return GridUtils.InValidDouble;
	}

	/**
	 * Grid x of a report x (unscaled, from the left of column 0).
	 */
	private double toGridX(double reportX) {
		ReportPane reportPane = getReportPane();
		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(reportPane.getReport());
		int frozen = reportPane.getFrozenColumn();
		double frozenWidth = columnWidthList.getRangeValue(0, frozen);
		// A report x left of the frozen edge is only scaled; past it the width of the
		// scrolled-away columns (frozen to frozen + value) is taken off first. E.g. frozen column
		// of 50, value 2 over widths 40 and 60, scale 1: report x 200 gives grid x 100, and report
		// x 70 gives -30.
		if (reportX < frozenWidth) {
			return reportX * reportPane.getScale();
		}
		return (reportX - columnWidthList.getRangeValue(frozen, frozen + getHorizontalValue())) * reportPane.getScale();
	}

	private double toGridY(double reportY) {
		ReportPane reportPane = getReportPane();
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(reportPane.getReport());
		int frozen = reportPane.getFrozenRow();
		double frozenHeight = rowHeightList.getRangeValue(0, frozen);
		if (reportY < frozenHeight) {
			return reportY * reportPane.getScale();
		}
		return (reportY - rowHeightList.getRangeValue(frozen, frozen + getVerticalValue())) * reportPane.getScale();
	}

	private double toReportX(double gridX) {
		ReportPane reportPane = getReportPane();
		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(reportPane.getReport());
		int frozen = reportPane.getFrozenColumn();
		double reportX = gridX / reportPane.getScale();
		// The inverse of toGridX, compared in unscaled units: with the numbers above, grid x 100
		// gives report x 200.
		if (reportX < columnWidthList.getRangeValue(0, frozen)) {
			return reportX;
		}
		return reportX + columnWidthList.getRangeValue(frozen, frozen + getHorizontalValue());
	}

	private double toReportY(double gridY) {
		ReportPane reportPane = getReportPane();
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(reportPane.getReport());
		int frozen = reportPane.getFrozenRow();
		double reportY = gridY / reportPane.getScale();
		if (reportY < rowHeightList.getRangeValue(0, frozen)) {
			return reportY;
		}
		return reportY + rowHeightList.getRangeValue(frozen, frozen + getVerticalValue());
	}

	/**
	 * Rectangle of a float element on the grid.
	 */
	private Rectangle2D getFloatElementRectangle(FloatElement floatElement) {
		ReportPane reportPane = getReportPane();
		Report report = reportPane.getReport();
		// Report position is the width of the columns before the element's column plus its left
		// distance: columns of 80 and 80 with distance 10 at column 2 gives 170.
		double reportX = ReportHelper.getColumnWidthList(report).getRangeValue(0, floatElement.getColumn())
				+ floatElement.getLeftDistance();
		double reportY = ReportHelper.getRowHeightList(report).getRangeValue(0, floatElement.getRow())
				+ floatElement.getTopDistance();
		Dimension2D size = floatElement.getSize();
		double scale = reportPane.getScale();
		return new Rectangle2D.Double(toGridX(reportX), toGridY(reportY),
				size.getWidth() * scale, size.getHeight() * scale);
	}

	/**
	 * The top-most float element under the point, or null.
	 */
	private FloatElement getFloatElementAt(double x, double y) {
		Report report = getReportPane().getReport();
		// Walks from the last element, which paintFloatElements paints on top, so the top-most one
		// under the point is found.
		for (int i = report.getFloatElementCount() - 1; i >= 0; i--) {
			FloatElement floatElement = report.getFloatElement(i);
			if (getFloatElementRectangle(floatElement).contains(x, y)) {
				return floatElement;
			}
		}
		return null;
	}

	/**
	 * Puts a float element at a report position: the column and row it starts in, and the
	 * distance from their left and top edges.
	 */
	private void placeFloatElement(FloatElement floatElement, double reportX, double reportY) {
		Report report = getReportPane().getReport();
		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
		// Positions dragged past the left or top edge are held at 0.
		reportX = Math.max(0, reportX);
		reportY = Math.max(0, reportY);
		int column = columnWidthList.getValueIndex(reportX);
		int row = rowHeightList.getValueIndex(reportY);
		floatElement.setColumn(column);
		floatElement.setRow(row);
		// The distances are what is left after the columns (rows) before it, so
		// getFloatElementRectangle gives back the same report position.
		floatElement.setLeftDistance(reportX - columnWidthList.getRangeValue(0, column));
		floatElement.setTopDistance(reportY - rowHeightList.getRangeValue(0, row));
	}

	// ------------------------------------------------------------ 绘制

	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		ReportPane reportPane = getReportPane();
		Dimension size = getSize();

		// Filled even with no report, since the grid is opaque and must cover every pixel.
		g2d.setPaint(getBackground());
		GraphHelper.fillRect(g2d, 0, 0, size.getWidth(), size.getHeight());

		if (reportPane == null || reportPane.getReport() == null) {
			return;
		}

		// Scroll ranges and child bounds are brought up to date on every paint, before anything is
		// drawn with them.
		adjustScrollBars();
		layoutComponents();

		// The order sets the layering: lines, then cells (merged cells cover inner lines), float
		// elements over cells, and selection, frozen lines and the draw rectangle on top.
		paintGridLines(g2d, size);
		paintCellElements(g2d, size);
		paintFloatElements(g2d);
		paintSelection(g2d);
		paintFrozenLines(g2d, size);
		paintDragging(g2d);
	}

	private void adjustScrollBars() {
		ReportPane reportPane = getReportPane();
		if (reportPane.getVerticalScrollBar() instanceof DynamicScrollBar) {
			((DynamicScrollBar) reportPane.getVerticalScrollBar()).adjustRange();
		}
		if (reportPane.getHorizontalScrollBar() instanceof DynamicScrollBar) {
			((DynamicScrollBar) reportPane.getHorizontalScrollBar()).adjustRange();
		}
	}

	private void paintGridLines(Graphics2D g2d, Dimension size) {
		ReportPane reportPane = getReportPane();
		Report report = reportPane.getReport();
		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
		double scale = reportPane.getScale();

		// Without endless columns (rows) the lines stop after the last used column (row).
		int lastColumn = reportPane.isColumnEndless() ? Integer.MAX_VALUE : report.getLastColumn();
		int lastRow = reportPane.isRowEndless() ? Integer.MAX_VALUE : report.getLastRow();

		// Lines stop at the right (bottom) edge of the last painted column (row), or at the grid
		// edge when endless.
		double contentWidth = paintedEnd(columnWidthList, scale, reportPane.getFrozenColumn(),
				getHorizontalValue(), lastColumn, size.getWidth());
		double contentHeight = paintedEnd(rowHeightList, scale, reportPane.getFrozenRow(),
				getVerticalValue(), lastRow, size.getHeight());

		g2d.setPaint(gridLineColor);
		double x = 0;
		// Each line is drawn at the right edge of its column, so there is none at x = 0; the loop
		// stops once x passes the grid width.
		for (int i = 0; i <= lastColumn && x < size.getWidth(); i++) {
			if (i == reportPane.getFrozenColumn()) {
				// At the first scrolled column the index jumps over the value columns scrolled
				// away; past lastColumn nothing more is drawn.
				i += getHorizontalValue();
				if (i > lastColumn) {
					break;
				}
			}
			double width = columnWidthList.get(i) * scale;
			// A column of width 0 or less moves nothing and adds no line, so no doubled line
			// appears.
			if (width <= 0) {
				continue;
			}
			x += width;
			GraphHelper.drawLine(g2d, x, 0, x, contentHeight);
		}
		double y = 0;
		for (int i = 0; i <= lastRow && y < size.getHeight(); i++) {
			if (i == reportPane.getFrozenRow()) {
				i += getVerticalValue();
				if (i > lastRow) {
					break;
				}
			}
			double height = rowHeightList.get(i) * scale;
			if (height <= 0) {
				continue;
			}
			y += height;
			GraphHelper.drawLine(g2d, 0, y, contentWidth, y);
		}
	}

	/**
	 * Right (bottom) edge of the last painted column (row), at most the grid size.
	 */
	private double paintedEnd(DynamicValueList sizeList, double scale, int frozen, int value, int last, double gridSize) {
		// Integer.MAX_VALUE marks an endless pane, whose lines run to the grid edge.
		if (last == Integer.MAX_VALUE) {
			return gridSize;
		}
		// Frozen part up to the last column, plus the scrolled columns from frozen + value to the
		// last if any are on screen. E.g. frozen 2, value 3, last 7, all width 10: 20 + 30 = 50.
		double end = sizeList.getRangeValue(0, Math.min(frozen, last + 1)) * scale;
		if (last >= frozen + value) {
			end += sizeList.getRangeValue(frozen + value, last + 1) * scale;
		}
		return Math.min(end, gridSize);
	}

	private void paintCellElements(Graphics2D g2d, Dimension size) {
		Report report = getReportPane().getReport();
		int cellElementCount = report.getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			paintCellElement(g2d, size, report.getCellElement(i), 0, 0);
		}
		// Cells of a composite element are placed relative to the element.
		if (report instanceof CompositeReport) {
			CompositeReport compositeReport = (CompositeReport) report;
			int compositeElementCount = compositeReport.getCompositeElementCount();
			for (int i = 0; i < compositeElementCount; i++) {
				CompositeElement compositeElement = compositeReport.getCompositeElement(i);
				int count = compositeElement.getCellElementCount();
				for (int j = 0; j < count; j++) {
					paintCellElement(g2d, size, compositeElement.getCellElement(j),
							compositeElement.getColumn(), compositeElement.getRow());
				}
			}
		}
	}

	private void paintCellElement(Graphics2D g2d, Dimension size, CellElement cellElement,
			int columnOffset, int rowOffset) {
		Rectangle2D rect = getCellRectangle(cellElement.getColumn() + columnOffset,
				cellElement.getRow() + rowOffset, cellElement.getColumnSpan(), cellElement.getRowSpan());
		// Cells starting right of or below the grid are skipped.
		if (rect == null || rect.getX() > size.getWidth() || rect.getY() > size.getHeight()) {
			return;
		}
		// Hidden cells are shown only when the pane asks for them.
		if (!getReportPane().isShowHiddenCellElement() && !cellElement.getCellGUIAttr().isVisible()) {
			return;
		}
		// A merged cell covers the grid lines inside it.
		if (cellElement.getColumnSpan() > 1 || cellElement.getRowSpan() > 1) {
			// The fill starts one pixel in and keeps the block's outer lines. It comes before the
			// component check so merged component cells also hide inner lines.
			g2d.setPaint(getBackground());
			GraphHelper.fillRect(g2d, rect.getX() + 1, rect.getY() + 1, rect.getWidth() - 1, rect.getHeight() - 1);
		}
		// Component values are children of the grid and paint themselves.
		if (cellElement.getValue() instanceof Component) {
			return;
		}
		Rectangle2D clipRect = new Rectangle2D.Double(0, 0, rect.getWidth(), rect.getHeight());
		ReportHelper.generateCellPaintElement(cellElement, rect, clipRect).paint(g2d);
	}

	private void paintFloatElements(Graphics2D g2d) {
		Report report = getReportPane().getReport();
		int floatElementCount = report.getFloatElementCount();
		for (int i = 0; i < floatElementCount; i++) {
			FloatElement floatElement = report.getFloatElement(i);
			Rectangle2D rect = getFloatElementRectangle(floatElement);
			FloatPaintElement floatPaintElement = ReportHelper.generateFloatPaintElement(floatElement,
					rect, new Rectangle2D.Double(0, 0, rect.getWidth(), rect.getHeight()));
			floatPaintElement.setStyle(floatElement.getStyle());
			floatPaintElement.paint(g2d);
		}
	}

	private void paintSelection(Graphics2D g2d) {
		ReportPane reportPane = getReportPane();
		Stroke oldStroke = g2d.getStroke();

		FloatElement selectedFloatElement = reportPane.getSelectedFloatElement();
		// A selected float element takes over: its outline and handles are drawn and the cell
		// selection is not.
		if (selectedFloatElement != null) {
			Rectangle2D rect = getFloatElementRectangle(selectedFloatElement);
			g2d.setPaint(selectedBorderColor);
			GraphHelper.drawRect(g2d, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
			// Handles at the corners and the middles of the sides.
			double[] xs = {rect.getX(), rect.getCenterX(), rect.getMaxX()};
			double[] ys = {rect.getY(), rect.getCenterY(), rect.getMaxY()};
			for (int i = 0; i < xs.length; i++) {
				for (int j = 0; j < ys.length; j++) {
					// All nine points except the centre give eight handles, each a 5 by 5 square
					// centred on its point.
					if (i != 1 || j != 1) {
						GraphHelper.fillRect(g2d, xs[i] - 2, ys[j] - 2, 5, 5);
					}
				}
			}
			return;
		}

		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection == null) {
			return;
		}
		Rectangle2D selectionRect = getCellRectangle(cellSelection.getColumn(), cellSelection.getRow(),
				cellSelection.getColumnSpan(), cellSelection.getRowSpan());
		// Nothing is drawn when the block is wholly out of view.
		if (selectionRect == null) {
			return;
		}
		Rectangle2D editRect = getCellRectangle(cellSelection.getEditColumn(), cellSelection.getEditRow(),
				cellSelection.getEditColumnSpan(), cellSelection.getEditRowSpan());

		// The block is shaded except for the edit cell, which stays as it is.
		Area area = new Area(selectionRect);
		if (editRect != null) {
			area.subtract(new Area(editRect));
		}
		g2d.setPaint(selectedBackground);
		g2d.fill(area);

		g2d.setPaint(selectedBorderColor);
		// A 2-pixel border; the old stroke is put back so later painting is not affected.
		g2d.setStroke(new BasicStroke(2));
		g2d.draw(selectionRect);
		g2d.setStroke(oldStroke);
	}

	private void paintFrozenLines(Graphics2D g2d, Dimension size) {
		ReportPane reportPane = getReportPane();
		// This one flag turns off both the vertical and the horizontal frozen line.
		if (!showHorizontalFrozenLine) {
			return;
		}
		Report report = reportPane.getReport();
		double scale = reportPane.getScale();
		g2d.setPaint(horizontalFrozenLineColor);
		if (reportPane.getFrozenColumn() > 0) {
			double x = ReportHelper.getColumnWidthList(report).getRangeValue(0, reportPane.getFrozenColumn()) * scale;
			GraphHelper.drawLine(g2d, x, 0, x, size.getHeight());
		}
		if (reportPane.getFrozenRow() > 0) {
			double y = ReportHelper.getRowHeightList(report).getRangeValue(0, reportPane.getFrozenRow()) * scale;
			GraphHelper.drawLine(g2d, 0, y, size.getWidth(), y);
		}
	}

	private void paintDragging(Graphics2D g2d) {
		if (dragType == DRAG_DRAW) {
			g2d.setPaint(selectedBorderColor);
			// The rectangle from the press to the current point, whatever the drag direction.
			GraphHelper.drawRect(g2d, Math.min(pressX, currentX), Math.min(pressY, currentY),
					Math.abs(currentX - pressX), Math.abs(currentY - pressY), 7);
		}
	}

	// ------------------------------------------------------------ 子组件位置

	public void doLayout() {
		// Layout is done by the grid itself, here and on every paint.
		layoutComponents();
	}

	/**
	 * Places the component values of cells and the editor component over their cells.
	 */
	private void layoutComponents() {
		ReportPane reportPane = getReportPane();
		if (reportPane == null || reportPane.getReport() == null) {
			return;
		}
		Iterator iter = componentMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			CellElement cellElement = (CellElement) entry.getKey();
			Component comp = (Component) entry.getValue();
			Rectangle2D rect = getCellRectangle(cellElement.getColumn(), cellElement.getRow(),
					cellElement.getColumnSpan(), cellElement.getRowSpan());
			// Cell components fill their whole cell; ones out of view are hidden.
			setComponentBounds(comp, rect, new Point(0, 0));
		}

		// A Window editor places itself, so only editors inside the grid follow the edit cell.
		if (editorComponent != null && !(editorComponent instanceof Window)) {
			CellSelection cellSelection = reportPane.getCellSelection();
			Rectangle2D rect = null;
			if (cellSelection != null) {
				rect = getCellRectangle(cellSelection.getEditColumn(), cellSelection.getEditRow(),
						cellSelection.getEditColumnSpan(), cellSelection.getEditRowSpan());
			}
			Point location = new Point(0, 0);
			// The editor's own offset lets it start above or left of the cell.
			if (cellEditor instanceof AbstractCellEditor) {
				location = ((AbstractCellEditor) cellEditor).getLocationOnCellElement();
			}
			setComponentBounds(editorComponent, rect, location);
		}
	}

	/**
	 * The component covers the cell, moved by the offset and grown by as much, so a negative offset
	 * lets it reach up and to the left of the cell while still ending at the cell's bottom right.
	 */
	private void setComponentBounds(Component comp, Rectangle2D rect, Point offset) {
		if (rect == null) {
			comp.setVisible(false);
			return;
		}
		// E.g. a cell at 100, 40 of 80 by 20 with offset -3, -2 gives 97, 38, 84 by 23; the +1
		// reaches over the right and bottom grid line.
		Rectangle bounds = new Rectangle((int) rect.getX() + offset.x, (int) rect.getY() + offset.y,
				(int) rect.getWidth() - offset.x + 1, (int) rect.getHeight() - offset.y + 1);
		// Bounds and visibility change only when different, since this runs on every paint and
		// setting them would ask for yet another repaint.
		if (!bounds.equals(comp.getBounds())) {
			comp.setBounds(bounds);
		}
		if (!comp.isVisible()) {
			comp.setVisible(true);
		}
	}

	// ------------------------------------------------------------ 编辑

	private boolean isEditing() {
		return cellEditor != null;
	}

	/**
	 * Starts editing the cell at column, row with the editor for its value: the cell's own number
	 * editor when it has one, else the editor registered for the value's class, else a text field.
	 * Nothing happens when the grid or the cell is not editable.
	 */
	public void startCellEditingAt(int column, int row) {
		startCellEditingAt(column, row, null);
	}

	/**
	 * Starts editing the cell at column, row; with a value class the editor registered for that
	 * class is used whatever the cell holds.
	 */
	public void startCellEditingAt(int column, int row, Class valueClass) {
		ReportPane reportPane = getReportPane();
		Report report = reportPane.getReport();
		if (!isEditable() || report == null) {
			return;
		}
		// An edit in progress is stopped, keeping its value, before another starts.
		if (isEditing()) {
			stopCellEditing();
		}

		CellAdapter cellAdapter = ReportHelper.getCellAdapter(report, column, row);
		CellElement cellElement = cellAdapter.getCellElement();
		if (!ReportUtils.isEditableCellElement(report, cellElement)) {
			return;
		}
		// An empty position has no cell yet; e.g. an adapter starting at 2, 3 and the cell 5, 4
		// give a new cell at 3, 1.
		isNewEditingCellElement = cellElement == null;
		if (isNewEditingCellElement) {
			// A new cell is placed relative to the adapter, and is only added when a value is kept.
			cellElement = new CellElement(column - cellAdapter.getStartColumn(), row - cellAdapter.getStartRow());
		}

		CellEditor editor;
		// A given class overrides both the cell's number editor and its value's class.
		if (valueClass != null) {
			editor = getDefaultCellEditor(valueClass);
		} else {
			editor = getCellEditor(cellElement);
		}

		// The edited cell becomes the selection.
		CellSelection cellSelection = reportPane.getCellSelection();
		// The selection is reset only when the edit cell differs, so a block around the edit cell
		// survives.
		if (cellSelection == null || cellSelection.getEditColumn() != column || cellSelection.getEditRow() != row) {
			GridUtils.doSelectCell(reportPane, column, row);
		}
		reportPane.ensureColumnRowVisible(column, row);

		// The state is set before the listener is attached, since applyEditorValue and
		// removeEditor read it.
		this.editingCellElement = cellElement;
		this.editingCellAdapter = cellAdapter;
		this.cellEditor = editor;
		// The undo step opened here is closed by applyEditorValue when a value is kept.
		reportPane.startUndo();
		editor.addCellEditorListener(cellEditorListener);

		Component comp = editor.getCellEditorComponent(this, cellElement);
		// An editor with no component ends the edit at once.
		if (comp == null) {
			removeEditor();
			return;
		}
		this.editorComponent = comp;
		if (comp instanceof Window) {
			// A dialog editor ends editing itself, usually while it is still modal on screen.
			comp.setVisible(true);
			// When a modal dialog returns the edit may already be over or a new one begun; only
			// this same edit, with its dialog hidden, is cleared here.
			if (this.cellEditor == editor && this.editorComponent == comp && !comp.isVisible()) {
				removeEditor();
			}
		} else {
			// Added, placed over the edit cell and focused so typing goes into it.
			add(comp);
			layoutComponents();
			comp.requestFocus();
			repaint();
		}
	}

	private CellEditor getCellEditor(CellElement cellElement) {
		CellEditorDef cellEditorDef = cellElement.getCellGUIAttr().getCellEditorDef();
		// A number editor set on the cell wins over the value's class.
		if (cellEditorDef instanceof NumberCellEditorDef) {
			return ((NumberCellEditorDef) cellEditorDef).createCellEditor();
		}
		Object value = cellElement.getValue();
		if (value == null) {
			return textCellEditor;
		}
		return getDefaultCellEditor(value.getClass());
	}

	/**
	 * Ends editing and keeps the edited value.
	 */
	public void stopCellEditing() {
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		}
	}

	private void applyEditorValue() {
		if (cellEditor == null) {
			return;
		}
		ReportPane reportPane = getReportPane();
		Object value;
		try {
			// An editor that cannot give a value ends the edit without changing the cell.
			value = cellEditor.getCellEditorValue();
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
			removeEditor();
			return;
		}
		// Kept before removeEditor, which clears these fields.
		CellElement cellElement = editingCellElement;
		CellAdapter cellAdapter = editingCellAdapter;
		boolean isNew = isNewEditingCellElement;
		removeEditor();

		// Null means the editor has written the cell itself. An empty value does not create a cell.
		if (value != null) {
			cellElement.setValue(value);
			// setValue runs first, so an existing cell is still set to an empty string; only a new
			// cell is left out.
			if (isNew && !"".equals(value)) {
				cellAdapter.addCellElement(cellElement);
			}
		}
		// Ends the undo step opened in startCellEditingAt and tells the pane the report changed,
		// also when the editor wrote the cell itself.
		reportPane.stopUndo();
		reportPane.fireReportDataChanged();
	}

	private void removeEditor() {
		if (cellEditor != null) {
			cellEditor.removeCellEditorListener(cellEditorListener);
		}
		// A Window editor was never added to the grid, so it is not removed.
		if (editorComponent != null && !(editorComponent instanceof Window)) {
			remove(editorComponent);
		}
		cellEditor = null;
		editorComponent = null;
		editingCellElement = null;
		editingCellAdapter = null;
		isNewEditingCellElement = false;
		repaint();
		// Focus returns to the grid so the keys move the selection again.
		requestFocus();
	}

	// ------------------------------------------------------------ 鼠标

	protected void processMouseEvent(MouseEvent evt) {
		// Listeners see the event first, then the grid's own handling.
		super.processMouseEvent(evt);
		switch (evt.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			doMousePressed(evt);
			break;
		case MouseEvent.MOUSE_RELEASED:
			doMouseReleased(evt);
			break;
		default:
			break;
		}
	}

	protected void processMouseMotionEvent(MouseEvent evt) {
		super.processMouseMotionEvent(evt);
		switch (evt.getID()) {
		case MouseEvent.MOUSE_DRAGGED:
			doMouseDragged(evt);
			break;
		case MouseEvent.MOUSE_MOVED:
			doMouseMoved(evt);
			break;
		default:
			break;
		}
	}

	protected void processMouseWheelEvent(MouseWheelEvent evt) {
		super.processMouseWheelEvent(evt);
		JScrollBar scrollBar = getReportPane().getVerticalScrollBar();
		// Three rows per wheel notch, never below 0; the scroll bar keeps the value within its
		// maximum.
		scrollBar.setValue(Math.max(0, scrollBar.getValue() + evt.getWheelRotation() * 3));
	}

	/**
	 * Selects the cell under the grid point x, y; past the last column (row) of a pane that is not
	 * endless nothing happens.
	 */
	public void doMousePress(double x, double y) {
		ReportPane reportPane = getReportPane();
		Report report = reportPane.getReport();
		int column = GridUtils.getEventColumn(reportPane, x);
		int row = GridUtils.getEventRow(reportPane, y);
		if ((!reportPane.isColumnEndless() && column > report.getLastColumn())
				|| (!reportPane.isRowEndless() && row > report.getLastRow())) {
			return;
		}
		// The pressed cell becomes the anchor for a drag that follows.
		anchorColumn = column;
		anchorRow = row;
		GridUtils.doSelectCell(reportPane, column, row);
	}

	private void doMousePressed(MouseEvent evt) {
		ReportPane reportPane = getReportPane();
		requestFocus();
		// Pressing anywhere keeps the value of the edit in progress.
		if (isEditing()) {
			stopCellEditing();
		}
		Report report = reportPane.getReport();
		// Grid pixels; float moves and drawn sizes divide the offsets by the scale later.
		pressX = currentX = evt.getX();
		pressY = currentY = evt.getY();

		// Drawing a new float element takes the press before any selection.
		if (drawingFloatElement != null) {
			dragType = DRAG_DRAW;
			reportPane.startUndo();
			return;
		}

		FloatElement floatElement = getFloatElementAt(evt.getX(), evt.getY());
		if (floatElement != null) {
			reportPane.setSelectedFloatElement(floatElement);
			// The right button only selects, for the menu; a grid that is not editable selects but
			// does not move.
			if (!SwingUtilities.isRightMouseButton(evt) && isEditable()) {
				dragType = DRAG_FLOAT;
				isFloatMoved = false;
				// Report position at the press, the base every drag step is measured from.
				floatStartX = ReportHelper.getColumnWidthList(report).getRangeValue(0, floatElement.getColumn())
						+ floatElement.getLeftDistance();
				floatStartY = ReportHelper.getRowHeightList(report).getRangeValue(0, floatElement.getRow())
						+ floatElement.getTopDistance();
				reportPane.startUndo();
			}
		} else if (SwingUtilities.isRightMouseButton(evt)) {
			// A right click inside the block keeps it, so the menu works on the whole block.
			CellSelection cellSelection = reportPane.getCellSelection();
			ColumnRow columnRow = GridUtils.getEventColumnRow(reportPane, evt.getX(), evt.getY());
			if (cellSelection == null || !cellSelection.contains(columnRow.getColumn(), columnRow.getRow())) {
				doMousePress(evt.getX(), evt.getY());
			}
		} else if (evt.isShiftDown() && reportPane.getCellSelection() != null) {
			// Shift extends the block from the edit cell, also while dragging on.
			anchorColumn = reportPane.getCellSelection().getEditColumn();
			anchorRow = reportPane.getCellSelection().getEditRow();
			selectRange(anchorColumn, anchorRow, GridUtils.getEventColumn(reportPane, evt.getX()),
					GridUtils.getEventRow(reportPane, evt.getY()));
			dragType = DRAG_SELECT;
		} else {
			doMousePress(evt.getX(), evt.getY());
			dragType = DRAG_SELECT;
			// A double click edits the edit cell instead of starting a drag.
			if (evt.getClickCount() >= 2 && reportPane.getCellSelection() != null) {
				dragType = DRAG_NONE;
				startCellEditingAt(reportPane.getCellSelection().getEditColumn(),
						reportPane.getCellSelection().getEditRow());
			}
		}

		// The menu comes for any right press, on a float element or on cells.
		if (SwingUtilities.isRightMouseButton(evt)) {
			JPopupMenu popupMenu = reportPane.createPopupMenu(evt);
			if (popupMenu != null) {
				GUIUtil.showPopupMenu(popupMenu, this, evt.getX() + 1, evt.getY() + 1);
			}
		}
	}

	private void doMouseDragged(MouseEvent evt) {
		ReportPane reportPane = getReportPane();
		currentX = evt.getX();
		currentY = evt.getY();
		if (dragType == DRAG_SELECT) {
			int column = GridUtils.getEventColumn(reportPane, currentX);
			int row = GridUtils.getEventRow(reportPane, currentY);
			Report report = reportPane.getReport();
			// Past the last column (row) the block stops at it unless the pane is endless that
			// way.
			if (!reportPane.isColumnEndless()) {
				column = Math.min(column, report.getLastColumn());
			}
			if (!reportPane.isRowEndless()) {
				row = Math.min(row, report.getLastRow());
			}
			selectRange(anchorColumn, anchorRow, column, row);
			// Dragging to an edge scrolls so the dragged-to cell shows.
			reportPane.ensureColumnRowVisible(column, row);
		} else if (dragType == DRAG_FLOAT) {
			FloatElement floatElement = reportPane.getSelectedFloatElement();
			if (floatElement != null) {
				double scale = reportPane.getScale();
				// The whole offset since the press is added to the press position, not the step
				// since the last event, so rounding does not add up; at scale 2, 40 pixels right
				// is 20 report units.
				placeFloatElement(floatElement, floatStartX + (currentX - pressX) / scale,
						floatStartY + (currentY - pressY) / scale);
				isFloatMoved = true;
				repaint();
			}
		} else if (dragType == DRAG_DRAW) {
			repaint();
		}
	}

	private void doMouseReleased(MouseEvent evt) {
		ReportPane reportPane = getReportPane();
		if (dragType == DRAG_FLOAT && isFloatMoved) {
			reportPane.stopUndo();
			reportPane.fireReportDataChanged();
		} else if (dragType == DRAG_DRAW && drawingFloatElement != null) {
			FloatElement floatElement = drawingFloatElement;
			double scale = reportPane.getScale();
			// Top-left of the dragged rectangle, whatever the drag direction.
			double x = Math.min(pressX, evt.getX());
			double y = Math.min(pressY, evt.getY());
			placeFloatElement(floatElement, toReportX(x), toReportY(y));
			// A plain click, without dragging, keeps the element's own size.
			if (Math.abs(evt.getX() - pressX) > 2 && Math.abs(evt.getY() - pressY) > 2) {
				// Both sides must pass 2 pixels. The size is in report units: 120 by 60 pixels at
				// scale 2 is 60 by 30.
				floatElement.setSize(new DoubleDimension2D(Math.abs(evt.getX() - pressX) / scale,
						Math.abs(evt.getY() - pressY) / scale));
			}
			// Added to the report only now, once its position and size are set.
			reportPane.getReport().addFloatElement(floatElement);
			drawingFloatElement = null;
			setCursor(null);
			reportPane.setSelectedFloatElement(floatElement);
			reportPane.stopUndo();
			reportPane.fireReportDataChanged();
		}
		// Every release ends the drag, also a press that started none.
		dragType = DRAG_NONE;
		isFloatMoved = false;
		repaint();
	}

	private void doMouseMoved(MouseEvent evt) {
		// The draw cursor stays while an element waits to be drawn.
		if (drawingFloatElement != null) {
			return;
		}
		if (getFloatElementAt(evt.getX(), evt.getY()) != null) {
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		} else {
			setCursor(GUIConstants.CellDefaultCursor);
		}
	}

	/**
	 * Selects the block from the anchor cell to the cell at column, row, grown to whole merged
	 * cells; the anchor cell stays the edit cell.
	 */
	private void selectRange(int anchorColumn, int anchorRow, int column, int row) {
		ReportPane reportPane = getReportPane();
		Report report = reportPane.getReport();
		// Bounds are in cells: x and y are column and row, width and height the spans, as
		// CellSelection takes them.
		Rectangle anchorBounds = GridUtils.getCellBounds(report, anchorColumn, anchorRow);
		Rectangle block = new Rectangle(anchorBounds);
		// A target above or left of the grid is held at 0.
		block.add(GridUtils.getCellBounds(report, Math.max(0, column), Math.max(0, row)));
		// Grown so that no merged cell is cut by the block's edge.
		block = GridUtils.expandToMergedCells(report, block);
		// The anchor's own bounds, a whole merged cell, become the edit range.
		reportPane.setCellSelection(new CellSelection(block.x, block.y, block.width, block.height,
				anchorBounds.x, anchorBounds.y, anchorBounds.width, anchorBounds.height));
	}

	// ------------------------------------------------------------ 键盘

	protected void processKeyEvent(KeyEvent evt) {
		ReportPane reportPane = getReportPane();
		// Without a report the grid handles keys like any other component.
		if (reportPane == null || reportPane.getReport() == null) {
			super.processKeyEvent(evt);
			return;
		}
		// The moving keys are the grid's own, before the bindings of the panes holding it (a
		// desktop pane takes the arrow keys for its frames).
		if (evt.getID() == KeyEvent.KEY_PRESSED && doKeyPressed(evt)) {
			evt.consume();
		}
		// Key listeners and key bindings (cut, copy, paste, delete of the pane) come next.
		super.processKeyEvent(evt);
		// A key that a listener or binding has handled, such as delete, starts no typing below.
		if (evt.isConsumed()) {
			return;
		}
		if (evt.getID() == KeyEvent.KEY_TYPED) {
			char ch = evt.getKeyChar();
			// Characters typed with Ctrl, Alt or Meta are shortcuts, and control characters (below
			// space, or Delete, 127) are not text; neither starts editing.
			int modifiers = InputEvent.CTRL_MASK | InputEvent.ALT_MASK | InputEvent.META_MASK;
			// Typing a character starts editing the edit cell, beginning with that character.
			if ((evt.getModifiers() & modifiers) == 0 && ch >= ' ' && ch != KeyEvent.VK_DELETE
					&& ch != KeyEvent.CHAR_UNDEFINED && reportPane.getCellSelection() != null) {
				// Keys typed before the focus has moved to a new text editor still go into it.
				if (isEditing() && editorComponent instanceof JTextComponent) {
					((JTextComponent) editorComponent).replaceSelection(String.valueOf(ch));
				} else {
					// A new edit starts with just the typed character, replacing the old text.
					CellSelection cellSelection = reportPane.getCellSelection();
					startCellEditingAt(cellSelection.getEditColumn(), cellSelection.getEditRow());
					if (editorComponent instanceof JTextComponent) {
						((JTextComponent) editorComponent).setText(String.valueOf(ch));
					}
				}
				evt.consume();
			}
		}
	}

	private boolean doKeyPressed(KeyEvent evt) {
		ReportPane reportPane = getReportPane();
		CellSelection cellSelection = reportPane.getCellSelection();
		// Without a selection no key is handled, so the event goes on to the bindings.
		if (cellSelection == null) {
			return false;
		}
		boolean isShift = evt.isShiftDown();
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			moveSelection(-1, 0, isShift);
			return true;
		case KeyEvent.VK_RIGHT:
			moveSelection(1, 0, isShift);
			return true;
		case KeyEvent.VK_UP:
			moveSelection(0, -1, isShift);
			return true;
		case KeyEvent.VK_DOWN:
			moveSelection(0, 1, isShift);
			return true;
		case KeyEvent.VK_ENTER:
			// Enter moves down and Tab right, unless a direction is set on the edit cell or the
			// report.
			moveInDirection(getMoveDirection(true), 0, 1);
			return true;
		case KeyEvent.VK_TAB:
			moveInDirection(getMoveDirection(false), 1, 0);
			return true;
		case KeyEvent.VK_F2:
			// F2 edits the edit cell in place.
			startCellEditingAt(cellSelection.getEditColumn(), cellSelection.getEditRow());
			return true;
		default:
			return false;
		}
	}

	/**
	 * Direction Enter (or Tab) moves in: the edit cell's own, else the report's.
	 */
	private int getMoveDirection(boolean isEnter) {
		ReportPane reportPane = getReportPane();
		Report report = reportPane.getReport();
		CellSelection cellSelection = reportPane.getCellSelection();
		CellElement cellElement = report.getCellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
		if (cellElement != null) {
			int direction = isEnter ? cellElement.getCellGUIAttr().getEnterMoveDirection()
					: cellElement.getCellGUIAttr().getTabMoveDirection();
			if (direction != ReportConstants.MOVE_DIRECTION_DEFAULT) {
				return direction;
			}
		}
		return isEnter ? report.getReportGUIAttr().getEnterMoveDirection()
				: report.getReportGUIAttr().getTabMoveDirection();
	}

	/**
	 * Moves one cell in a direction of ReportConstants, or by the default step for the default
	 * direction.
	 */
	private void moveInDirection(int direction, int defaultColumnStep, int defaultRowStep) {
		if (direction == ReportConstants.MOVE_DIRECTION_LEFT) {
			moveSelection(-1, 0, false);
		} else if (direction == ReportConstants.MOVE_DIRECTION_RIGHT) {
			moveSelection(1, 0, false);
		} else if (direction == ReportConstants.MOVE_DIRECTION_UP) {
			moveSelection(0, -1, false);
		} else if (direction == ReportConstants.MOVE_DIRECTION_DOWN) {
			moveSelection(0, 1, false);
		} else {
			moveSelection(defaultColumnStep, defaultRowStep, false);
		}
	}

	/**
	 * Moves the edit cell one step, over the whole of a merged cell, or with extend grows or
	 * shrinks the block on the side away from the edit cell.
	 */
	private void moveSelection(int columnStep, int rowStep, boolean extend) {
		ReportPane reportPane = getReportPane();
		Report report = reportPane.getReport();
		CellSelection cellSelection = reportPane.getCellSelection();

		int column;
		int row;
		if (extend) {
			// The moving edge is the one not touching the edit cell.
			column = cellSelection.getColumn() < cellSelection.getEditColumn()
					? cellSelection.getColumn()
					: cellSelection.getColumn() + cellSelection.getColumnSpan() - 1;
			row = cellSelection.getRow() < cellSelection.getEditRow()
					? cellSelection.getRow()
					: cellSelection.getRow() + cellSelection.getRowSpan() - 1;
			// E.g. block columns 2 to 5 with the edit cell at 2: the moving edge is 5, so +1 grows
			// the block to 2 to 6 and -1 shrinks it to 2 to 4.
			column += columnStep;
			row += rowStep;
		} else {
			column = cellSelection.getEditColumn();
			row = cellSelection.getEditRow();
			// A plain move steps over the whole edit cell: right from a 3-column merged cell at
			// column 4 lands on 7, while left steps one, to 3.
			if (columnStep > 0) {
				column += cellSelection.getEditColumnSpan();
			} else if (columnStep < 0) {
				column--;
			}
			if (rowStep > 0) {
				row += cellSelection.getEditRowSpan();
			} else if (rowStep < 0) {
				row--;
			}
		}

		// Held inside the grid: not below 0, and not past the last used column (row) unless
		// endless; the inner Math.max keeps that limit at least 0.
		column = Math.max(0, column);
		row = Math.max(0, row);
		if (!reportPane.isColumnEndless()) {
			column = Math.min(column, Math.max(0, report.getLastColumn()));
		}
		if (!reportPane.isRowEndless()) {
			row = Math.min(row, Math.max(0, report.getLastRow()));
		}

		if (extend) {
			// Extending keeps the edit cell as the anchor.
			selectRange(cellSelection.getEditColumn(), cellSelection.getEditRow(), column, row);
		} else {
			GridUtils.doSelectCell(reportPane, column, row);
		}
		reportPane.ensureColumnRowVisible(column, row);
	}
}
