/*
 * Hosts a spreadsheet-like report editor as a Swing component that lays out a cell grid, row and
 * column headers, a corner piece and two scroll bars, and carries out editing commands on the
 * shown report. A report set through setReport has its Component-valued cells added as children of
 * the grid, and two listeners keep those children in step as cells or composite elements are added
 * or removed. The selection is either a cell range or a single float element, and setting one
 * clears the other. Clipboard, clear, merge and unmerge operations change the report and then call
 * fireReportDataChanged, which recalculates when the report asks for it, notifies listeners and
 * repaints. The keyboard actions bracket each command between startUndo and stopUndo, which
 * snapshot the report before and after into one undoable edit; paste records the after snapshot
 * only when it succeeds.
 */
package com.fr.cell;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.clipboard.ElementsCopy;
import com.fr.cell.clipboard.ElementsTransferable;
import com.fr.cell.core.DynamicScrollBar;
import com.fr.cell.core.GUIReflectHelper;
import com.fr.cell.core.GridUtils;
import com.fr.cell.core.RGridLayout;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.cell.locale.CellInter;
import com.fr.cell.undo.ReportState;
import com.fr.cell.undo.ReportStateEdit;
import com.fr.cell.undo.ReportUndoManager;
import com.fr.report.AbstractReport;
import com.fr.report.CellElement;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.FloatElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.compositeElement.CrossCompositeElement;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.cadapter.CellAdapter;
import com.fr.report.core.cadapter.CompositeCellAdapter;
import com.fr.report.core.cadapter.ReportCellAdapter;
import com.fr.report.event.CellElementEvent;
import com.fr.report.event.CellElementListener;
import com.fr.report.event.CompositeElementEvent;
import com.fr.report.event.CompositeElementListener;
import com.fr.util.Utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;
import javax.swing.undo.UndoManager;

/**
 * 报表编辑面板。
 * <p>
 * 报表编辑面板是一个Swing JComponent，其子Componnet构成报表编辑面板的基本结构，其UI可以根据子Component的UI来决定，也可以同样进行重新定制。
 * <br>包括格子表，也即表的内容部分;表头列部分，显示内容部分的列序号;表头件部分，显示内容部分行的序号;包括左上角，用来自定义;和滚动条。
 * <p>
 * 报表编辑面板是一个交互式的UI，它同时也处理格子表的各种交互特性，如 键盘操作、Undo/Redo、扩展弹出菜单等。
 * <p>
 * 报表编辑面板有一组报表有关的属性，如开倍数，列、行是否可见，冻结行列，这些也等同于JTable。
 * <p>
 * 事实上,它有一个显示的报表，有时候也有需要监听这个报表的变化，作出有关响应。
 */

public class ReportPane extends JComponent {

	/**
	 * The report being shown. It stays null until setReport runs, and most commands read it
	 * through getReport directly, so setReport must be called before them.
	 */
	private Report _curReport = null;

	/**
	 * The current cell range selection. It becomes null while a float element is selected (see
	 * setSelectedFloatElement), and setCellSelection ignores null.
	 */
	private CellSelection cellSelection = new CellSelection();

	/**
	 * The float element selected instead of a cell range. setCellSelection and setReport clear it.
	 */
	private FloatElement selectedFloatElement = null;

	/**
	 * Clear modes passed to innerClear: Clear_All removes the selected elements, Clear_Formats
	 * sets their style to null, and Clear_Contents sets their value to null.
	 */
	private static final int Clear_All = 0;

	private static final int Clear_Formats = 1;

	private static final int Clear_Contents = 2;

	/**
	 * Created lazily by getUndoManager.
	 */
	private UndoManager undoMananger;

	/**
	 * Snapshot taken by startUndo. stopUndo pairs it with a fresh snapshot to build one undoable
	 * edit.
	 */
	private ReportState oldReportState;

	/**
	 * When false, startUndo and stopUndo do nothing, so no edits are recorded.
	 */
	private boolean supportUndo = true;

	/**
	 * Passed into every ReportState that createReportState builds.
	 */
	private boolean undoCacheable = false;

	/**
	 * 格子表
	 */
	protected Grid grid;

	/**
	 * 行表头
	 */
	protected GridRow gridRow;

	/**
	 * 列表头
	 */
	protected GridColumn gridColumn;

	/**
	 * 左上角
	 */
	protected GridCorner gridCorner;

	/**
	 * 垂直滚动条
	 */
	protected JScrollBar verScrollBar;

	/**
	 * 水平滚动条
	 */
	protected JScrollBar horScrollBar;

	/**
	 * Listener list
	 */
	private EventListenerList reportDataChangeListenerList = new EventListenerList();

	/** cache event */
	private transient ReportDataChangeEvent reportDataChangeEvent = null;

	/** 冻结行，根据当前可见部分的行序号 */
	private int frozenRow = 0;

	/** 冻结列，根据当前可见部分的列序号 */
	private int frozenColumn = 0;

	/** 比例，1就是100% */
	private double scale = 1.0;

	/** 列表头是否可见 */
	private boolean columnHeaderVisible = true;

	/** 行表头是否可见 */
	private boolean rowHeaderVisible = true;

	/** 垂直滚动条是否可见 */
	private boolean verticalScrollBarVisible = true;

	/** 水平滚动条是否可见 */
	private boolean horizontalScrollBarVisible = true;

	/** 格子表中是否显示被隐藏的单元格 */
	private boolean showHiddenCellElement = false;

	/** 是否列方向上无限增长 */
	private boolean rowEndless = true;

	/** 是否行方向上无限增长 */
	private boolean columnEndless = true;

	/** 用于计算不用每次都新建对象 */
	Rectangle2D.Double tmpRectangle2D = new Rectangle2D.Double(0, 0, 0, 0);

	/** 用于计算不用每次都新建对象 */
	Rectangle2D.Double tmpRectangle2D_2 = new Rectangle2D.Double(0, 0, 0, 0);

	/** 用于计算不用每次都新建对象 */
	Rectangle2D.Double tmpRectangle2D_3 = new Rectangle2D.Double(0, 0, 0, 0);

	/** 用于计算不用每次都新建对象 */
	Rectangle2D.Double tmpRectangle2Ds[] = {
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0) };

	/** 用于计算不用每次都新建对象 */
	Rectangle2D.Double tmpRectangle2D2s[] = {
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0) };

	/** 用于计算不用每次都新建对象 */
	Line2D tmpLine2D = new Line2D.Double(0, 0, 0, 0);

	/**
	 * ReportPane 侦测报表对象的监听器匿名类
	 */
	private CellElementListener cellElementListener = new CellElementListener() {

		// Walks the inclusive index range index0..index1 from the event. Each cell whose value is
		// a Swing Component is added to the grid as a child and recorded in the grid's
		// componentMap, keyed by the cell, so the component can be found and detached later.
		public void intervalAdded(CellElementEvent evt) {
			Report report = (Report) evt.getSource();
			int index0 = evt.getIndex0();
			int index1 = evt.getIndex1();
			for (int i = index0; i <= index1; i++) {
				CellElement cellElement = report.getCellElement(i);
				if (cellElement.getValue() != null
						&& cellElement.getValue() instanceof Component) {
					Component comp = (Component) cellElement.getValue();
					grid.add(comp);
					grid.componentMap.put(cellElement, comp);
				}
			}
		}

		// Mirrors intervalAdded. It reads the cells at the removed indexes through
		// report.getCellElement(i) and detaches their components from the grid and from
		// componentMap, so those cells must still be reachable at those indexes when the event
		// arrives.
		public void intervalRemoved(CellElementEvent evt) {
			Report report = (Report) evt.getSource();
			int index0 = evt.getIndex0();
			int index1 = evt.getIndex1();
			for (int i = index0; i <= index1; i++) {
				CellElement cellElement = report.getCellElement(i);
				if (cellElement.getValue() != null
						&& cellElement.getValue() instanceof Component) {
					Component comp = (Component) cellElement.getValue();
					grid.remove(comp);
					grid.componentMap.remove(cellElement);
				}
			}
		}

	};

	/**
	 * Does the same bookkeeping as the cell listener, but walks each composite element in the
	 * inclusive range cell by cell, so every Component-valued cell inside it is attached or
	 * detached.
	 */
	private CompositeElementListener compositeElementListener = new CompositeElementListener() {

		public void intervalAdded(CompositeElementEvent evt) {
			CompositeReport compositeReport = (CompositeReport) evt.getSource();
			int index0 = evt.getIndex0();
			int index1 = evt.getIndex1();
			for (int i = index0; i <= index1; i++) {
				CompositeElement tmpCompositeElement = compositeReport
						.getCompositeElement(i);
				int compositeCellElementSize = tmpCompositeElement
						.getCellElementCount();
				// Composite cells hold coordinates relative to their element, but componentMap is
				// keyed by the cell object itself, so no offset is applied here.
				for (int j = 0; j < compositeCellElementSize; j++) {
					CellElement tmpCompositeCellElement = tmpCompositeElement
							.getCellElement(j);
					if (tmpCompositeCellElement.getValue() != null
							&& tmpCompositeCellElement.getValue() instanceof Component) {
						Component comp = (Component) tmpCompositeCellElement
								.getValue();
						grid.add(comp);
						grid.componentMap.put(tmpCompositeCellElement, comp);
					}
				}
			}
		}

		public void intervalRemoved(CompositeElementEvent evt) {
			CompositeReport compositeReport = (CompositeReport) evt.getSource();
			int index0 = evt.getIndex0();
			int index1 = evt.getIndex1();
			for (int i = index0; i <= index1; i++) {
				CompositeElement tmpCompositeElement = compositeReport
						.getCompositeElement(i);
				int compositeCellElementSize = tmpCompositeElement
						.getCellElementCount();
				for (int j = 0; j < compositeCellElementSize; j++) {
					CellElement tmpCompositeCellElement = tmpCompositeElement
							.getCellElement(j);
					if (tmpCompositeCellElement.getValue() != null
							&& tmpCompositeCellElement.getValue() instanceof Component) {
						Component comp = (Component) tmpCompositeCellElement
								.getValue();
						grid.remove(comp);
						grid.componentMap.remove(tmpCompositeCellElement);
					}
				}
			}
		}

	};

	/**
	 * Constructor
	 */
	public ReportPane() {
		// Passes null, so initComponents builds a default Grid.
		this(null);
	}

	/**
	 * Constructor
	 */
	public ReportPane(Grid grid) {
		// The grid is stored before initComponents runs, because that method only creates a Grid
		// when none is set. A caller can therefore supply its own grid.
		this.grid = grid;
		// Initialize components
		initComponents();
		GUIReflectHelper.setFocusTraversalKeysEnabled(this, false);
	}

	/**
	 * 初始化组件
	 */
	protected void initComponents() {
		// The add calls below pass string names as layout constraints to this layout.
		setLayout(new RGridLayout());

		// Each part is created only when its field is still null. An overriding initComponents can
		// therefore assign its own parts before calling this version.
		if (grid == null) {
			grid = new Grid();
		}

		if (gridColumn == null) {
			gridColumn = new GridColumn();
		}

		if (gridRow == null) {
			gridRow = new GridRow();
		}

		if (gridCorner == null) {
			gridCorner = new GridCorner();
		}

		// Each part gets a back reference to this pane before it is added to the layout.
		grid.setReportPane(this);
		gridColumn.setReportPane(this);
		gridRow.setReportPane(this);
		gridCorner.setReportPane(this);

		// The scroll bars are built with a reference to the pane. setVerticalScrollBar and
		// setHorizontalScrollBar only replace the field; they do not add the new bar to the
		// layout.
		verScrollBar = new DynamicScrollBar(JScrollBar.VERTICAL, this);
		horScrollBar = new DynamicScrollBar(JScrollBar.HORIZONTAL, this);

		add("GridCorner", gridCorner);
		add("GridColumn", gridColumn);
		add("GridRow", gridRow);
		add("Grid", grid);

		add("VerScrollBar", verScrollBar);
		add("HorScrollBar", horScrollBar);

		// Installs the keyboard shortcuts for cut, copy, paste and the two delete actions.
		initInputActionMap();

		// A zero minimum size lets the pane shrink freely inside its container.
		setMinimumSize(new Dimension(0, 0));
	}

	public Report getReport() {
		return _curReport;
	}

	/**
	 * 设置显示的报表的对象
	 */
	public void setReport(Report report) {
		// The report must not be null, because its cell count is read right away. The old report
		// is kept so its listeners can be removed and so the property change carries both values.
		Report oldReport = _curReport;
		_curReport = report;

		// The grid's child components are rebuilt from scratch. Every child and every componentMap
		// entry is cleared. Then every Component-valued cell of the new report, and for a
		// composite report every such cell inside each composite element, is added again, so the
		// map and the children stay matched.
		if (grid != null) {
			grid.removeAll();
			grid.componentMap.clear();
		}

		int cellElementCount = _curReport.getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement cellElement = _curReport.getCellElement(i);
			if (cellElement.getValue() != null
					&& cellElement.getValue() instanceof Component) {
				Component comp = (Component) cellElement.getValue();
				grid.add(comp);
				grid.componentMap.put(cellElement, comp);
			}
		}

		if (_curReport instanceof CompositeReport) {
			CompositeReport compositeReport  = (CompositeReport)_curReport;
			int compositeElementSize = compositeReport.getCompositeElementCount();
			for(int i =0; i < compositeElementSize; i ++){
				CompositeElement tmpCompositeElement = compositeReport.getCompositeElement(i);
				int compositeCellElementSize = tmpCompositeElement.getCellElementCount();
				for(int j = 0; j < compositeCellElementSize; j++){
					CellElement tmpCompositeCellElement = tmpCompositeElement.getCellElement(j);
					if (tmpCompositeCellElement.getValue() != null && tmpCompositeCellElement.getValue() instanceof Component) {
						Component comp = (Component) tmpCompositeCellElement.getValue();
						grid.add(comp);
						grid.componentMap.put(tmpCompositeCellElement, comp);
					}
				}
			}
		}

		// Listeners move from the old report to the new one, so only add and remove events from
		// the shown report reach the grid.
		if (oldReport != null) {
			oldReport.removeCellElementListener(cellElementListener);

			if (oldReport instanceof CompositeReport) {
				CompositeReport compositeReport = (CompositeReport) oldReport;
				compositeReport.removeCompositeElementListener(compositeElementListener);
			}
		}
		_curReport.addCellElementListener(cellElementListener);

		if (_curReport instanceof CompositeReport) {
			CompositeReport compositeReport = (CompositeReport) _curReport;
			compositeReport.addCompositeElementListener(compositeElementListener);
		}

		// The float selection is cleared and the selection moves to column 0, row 0 before
		// listeners hear about the new report.
		this.selectedFloatElement = null;
		this.getGrid().setDrawingFloatElement(null);

		GridUtils.doSelectCell(this, 0, 0);
		// Fires the "report" property change, validates the grid so the new child components are
		// laid out, moves focus to the grid through requestFocus, then recalculates and notifies
		// data listeners.
		firePropertyChange("report", oldReport, this._curReport);
		grid.validate();
		this.requestFocus();
		this.fireReportDataChanged();
	}

	public Grid getGrid() {
		return grid;
	}

	public GridColumn getGridColumn() {
		return gridColumn;
	}

	public GridRow getGridRow() {
		return gridRow;
	}

	public GridCorner getGridCorner() {
		return gridCorner;
	}

	public JScrollBar getVerticalScrollBar() {
		return this.verScrollBar;
	}

	public void setVerticalScrollBar(JScrollBar verScrollBar) {
		this.verScrollBar = verScrollBar;
	}

	public JScrollBar getHorizontalScrollBar() {
		return this.horScrollBar;
	}

	public void setHorizontalScrollBar(JScrollBar horScrollBar) {
		this.horScrollBar = horScrollBar;
	}

	public CellSelection getCellSelection() {
		return this.cellSelection;
	}

	/**
	 * Null is ignored. A selection that differs by ComparatorUtils.equals replaces the old one,
	 * clears any float selection, schedules a repaint within 20 ms and fires "cellSelection".
	 * "editCellSelection" is fired as well only when the old selection was null (a float element
	 * was selected) or when the edit cell's column, row or spans changed. For example, a new
	 * selection with a wider range but the same edit cell and edit spans fires only
	 * "cellSelection".
	 */
	public void setCellSelection(CellSelection cellSelection) {
		if (cellSelection == null) {
			return;
		}

		if (!ComparatorUtils.equals(this.cellSelection, cellSelection)) {

			CellSelection old = this.cellSelection;
			this.cellSelection = cellSelection;

			this.selectedFloatElement = null;

			repaint(20);
			firePropertyChange("cellSelection", old, this.cellSelection);

			if (old == null || this.cellSelection == null) {
				if (old != null || this.cellSelection != null) {
					firePropertyChange("editCellSelection",
							old, this.cellSelection);
				}
			} else if (old.getEditColumn() != this.cellSelection.getEditColumn()
					|| old.getEditRow() != this.cellSelection.getEditRow()
					|| old.getEditColumnSpan() != this.cellSelection.getEditColumnSpan()
					|| old.getEditRowSpan() != this.cellSelection.getEditRowSpan()) {
				firePropertyChange("editCellSelection", old, this.cellSelection);
			}
		}
	}

	public FloatElement getSelectedFloatElement() {
		return this.selectedFloatElement;
	}

	/**
	 * Null is ignored, so the float selection is cleared only through setCellSelection or
	 * setReport. Selecting a different float element sets cellSelection to null, which is why
	 * getCellSelection can return null.
	 */
	public void setSelectedFloatElement(FloatElement selectedFloatElement) {
		if (selectedFloatElement == null) {
			return;
		}
		if (!ComparatorUtils.equals(this.selectedFloatElement, selectedFloatElement)) {
			FloatElement old = this.selectedFloatElement;
			this.selectedFloatElement = selectedFloatElement;

			this.cellSelection = null;
			repaint();
			firePropertyChange("selectedFloatElement", old, this.selectedFloatElement);
		}
	}

	public boolean isSupportUndo() {
		return this.supportUndo;
	}

	public void setSupportUndo(boolean supportUndo) {
		this.supportUndo = supportUndo;
	}

	public boolean isUndoCacheable() {
		return this.undoCacheable;
	}

	public void setUndoCacheable(boolean undoCacheable) {
		this.undoCacheable = undoCacheable;
	}

	/**
	 * Copies first, then removes everything in the selection with Clear_All. Listeners are
	 * notified only when innerClear reports a change. A report whose GUI attributes mark it as not
	 * editable is left alone, and nothing is copied.
	 */
	public void cut() {
		Report report = getReport();

		if (!report.getReportGUIAttr().isEditable()) {
			return;
		}

		this.copy();
		if (innerClear(Clear_All)) {
			this.fireReportDataChanged();
		}
	}

	/**
	 * Builds an ElementsTransferable that holds either a clone of the selected float element or an
	 * ElementsCopy of the selected cells. For cells it adds a tab-and-newline text form as a
	 * second object, then puts the transferable on the clipboard that FRCoreContext supplies for
	 * the grid.
	 */
	public void copy() {
		ElementsTransferable elementsTransferable = null;
		if (this.getSelectedFloatElement() != null) {
			try {
				elementsTransferable = new ElementsTransferable();
				elementsTransferable.addObject(this.getSelectedFloatElement().clone());
			} catch (CloneNotSupportedException ne) {
				ExpManager.printStackTrace(ne);
			}
		} else {
			elementsTransferable = new ElementsTransferable();
			ElementsCopy cellElementsCopy = GridUtils.caculateElementsCopyFromCellSelection(this);
			if (cellElementsCopy != null) {
				elementsTransferable.addObject(cellElementsCopy);
			}
		}

		Object tmpObject = elementsTransferable.getFirstObject();

		if (tmpObject != null && tmpObject instanceof ElementsCopy) {
			ElementsCopy elementsCopy = (ElementsCopy) tmpObject;
			elementsCopy.sortElementList();
			StringBuffer sbuf = new StringBuffer();
			// currentRow starts at -1 to mean no row seen yet, so the first cell sets it without
			// adding newlines.
			int currentRow = -1;
			int cellElementCount = elementsCopy.getCellElementCount();
			for (int i = 0; i < cellElementCount; i++) {
				CellElement cellElement = elementsCopy.getCellElement(i);
				if (currentRow == -1) {
					currentRow = cellElement.getRow();
				}
				// One newline is added per row step, so skipped rows become blank lines. For
				// example, cells in rows 2 and 5 give the first value, three newlines, then the
				// second value.
				if (currentRow < cellElement.getRow()) {
					for (int r = currentRow; r < cellElement.getRow(); r++) {
						sbuf.append('\n');
					}
					currentRow = cellElement.getRow();
				}
				// A tab separates values on the same row, but it is never placed after a newline
				// or at the very start. Columns are not padded, so empty columns between two cells
				// collapse into a single tab.
				if (sbuf.length() > 0) {
					if (sbuf.charAt(sbuf.length() - 1) != '\n') {
						sbuf.append('\t');
					}
				}
				// StringBuffer.append(Object) writes a null value as the text null.
				sbuf.append(cellElement.getValue());
			}
			elementsTransferable.addObject(sbuf.toString());
		}

		// The transferable is passed as its own clipboard owner.
		FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();

		frCoreContext.getClipboard(this.getGrid()).setContents(
				elementsTransferable, elementsTransferable);
	}

	/**
	 * Reads the clipboard and branches on the object it holds. A float element is added as a clone
	 * placed at the edit cell. An ElementsCopy replaces the cells under the pasted range. A String
	 * is split into rows and tab-separated columns. Any other object becomes the value of the edit
	 * cell. Returns false when the pane is not editable, the clipboard is empty, nothing is
	 * selected, a target cell is not editable, the range cuts through a composite element, or an
	 * exception is thrown. Only a true result fires a data change.
	 */
	public boolean paste() {
		if (!this.isEditable()) {
			return false;
		}

		Report report = getReport();

		FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
		Transferable clipData = frCoreContext.getClipboard(this.getGrid()).getContents(this);

		if (clipData == null) {
			return false;
		}

		try {
			Object clipObject;

			// The non-string element data is tried first. When that throws, the plain text flavor
			// is used instead, so plain text on the clipboard can still be pasted.
			try {
				clipObject = ElementsTransferable.getElementNotStringTransderData(clipData);
			} catch (Exception exp) {
				clipObject = clipData.getTransferData(DataFlavor.stringFlavor);
			}

			if (clipObject instanceof FloatElement) {
				FloatElement floatElement = (FloatElement) ((FloatElement) clipObject).clone();
				if (getCellSelection() != null) {
					floatElement.setColumn(getCellSelection().getEditColumn());
					floatElement.setRow(getCellSelection().getEditRow());
				}
				// Shifts the pasted element by 5 right and down until no existing float element
				// shares its column, row, offsets and size. Example: pasting twice into the same
				// cell over an original at offsets (10,10) places the copies at (15,15) and then
				// (20,20).
				while (isContainSameBoundFloatElement(getReport(), floatElement)) {
					floatElement.setTopDistance(floatElement.getTopDistance() + 5);
					floatElement.setLeftDistance(floatElement.getLeftDistance() + 5);
				}
				report.addFloatElement(floatElement);
			} else {
				CellSelection cellSelection = getCellSelection();
				if (cellSelection == null) {
					return false;
				}

				if (clipObject instanceof ElementsCopy) {
					ElementsCopy elementsCopy = (ElementsCopy) clipObject;

					int copyColumnSpan = elementsCopy.getColumnSpan();
					int copyRowSpan = elementsCopy.getRowSpan();
					int column = getCellSelection().getColumn();
					int row = getCellSelection().getRow();

					// This first pass only checks. Every cell position in the target rectangle
					// must be editable; the rectangle starts at the selection's top-left corner
					// and has the copied spans. A failed check therefore leaves the report
					// untouched.
					for (int c = column; c < column + copyColumnSpan; c++) {
						for (int r = row; r < row + copyRowSpan; r++) {
							CellElement cellElement = report.getCellElement(c, r);
							if (ReportUtils.isEditableCellElement(report, cellElement) == false) {
								JOptionPane.showMessageDialog(this,
										CellInter.getLocText("Paste-Couldnot_paste_to_uneditable_area")
												+ ".", CellInter.getLocText("Error"),
										JOptionPane.ERROR_MESSAGE);
								return false;
							}
						}
					}

					// A composite element that the target range overlaps without fully covering
					// blocks the paste. Elements that are fully covered are replaced further down.
					if (report instanceof CompositeReport) {
						CompositeReport compositeReport = (CompositeReport) report;
						for (int i = compositeReport.getCompositeElementCount() - 1; i >= 0; i--) {
							CompositeElement tmpCompositeElement = compositeReport.getCompositeElement(i);
							if (!ReportUtils.contains(column, row, copyColumnSpan, copyRowSpan, tmpCompositeElement.getColumn(),
									tmpCompositeElement.getRow(), tmpCompositeElement.getColumnCount(), tmpCompositeElement.getRowCount())
									&& ReportUtils.intersects(column, row, copyColumnSpan, copyRowSpan, tmpCompositeElement.getColumn(),
									tmpCompositeElement.getRow(), tmpCompositeElement.getColumnCount(), tmpCompositeElement.getRowCount())) {
								JOptionPane.showMessageDialog(this,
										CellInter.getLocText("Cannot paste contents into the selected area")
												+ ".", CellInter.getLocText("Error"),
										JOptionPane.ERROR_MESSAGE);
								return false;
							}
						}
					}

					// 删除范围内所有的格子
					int cellElementCount = report.getCellElementCount();
					// Removal walks the indexes from the end, so removing index i does not shift
					// cells not yet visited. Any cell that merely overlaps the target range is
					// removed, including merged cells that extend outside it.
					for (int i = cellElementCount - 1; i >= 0; i--) {
						CellElement cellElement = report.getCellElement(i);
						if (ReportUtils.intersects(column, row, copyColumnSpan, copyRowSpan,
								cellElement.getColumn(), cellElement.getRow(),
								cellElement.getColumnSpan(), cellElement.getRowSpan())) {
							report.removeCellElement(i);
						}
					}

					// This second pass over composite elements removes the ones fully covered by
					// the range, again from the last index down.
					if (report instanceof CompositeReport) {
						CompositeReport compositeReport = (CompositeReport) report;
						int compositeElementSize = compositeReport.getCompositeElementCount();
						for (int i = compositeElementSize - 1; i >= 0; i --){
							CompositeElement tmpCompositeElement = compositeReport.getCompositeElement(i);
							if(ReportUtils.contains(column, row, copyColumnSpan, copyRowSpan, tmpCompositeElement.getColumn(),
									tmpCompositeElement.getRow(), tmpCompositeElement.getColumnCount(), tmpCompositeElement.getRowCount())){
								compositeReport.removeCompositeElement(i);
							}else if(ReportUtils.intersects(column, row, copyColumnSpan, copyRowSpan, tmpCompositeElement.getColumn(),
										tmpCompositeElement.getRow(), tmpCompositeElement.getColumnCount(), tmpCompositeElement.getRowCount())){
								JOptionPane.showMessageDialog(this,
										CellInter.getLocText("Cannot paste contents into the selected area")
												+ ".", CellInter.getLocText("Error"),
										JOptionPane.ERROR_MESSAGE);
								return false;
							}
						}
					}

					// 增加单元格
					int copyCellElementCount = elementsCopy.getCellElementCount();
					// Copied cells hold positions relative to the copy's top-left corner, so
					// adding the selection's column and row places them. Each one is added as a
					// clone, so the same clipboard content can be pasted again.
					for (int i = 0; i < copyCellElementCount; i++) {
						CellElement cellElement = (CellElement) elementsCopy.getCellElement(i).clone();
						cellElement.setColumn(column + cellElement.getColumn());
						cellElement.setRow(row + cellElement.getRow());
						report.addCellElement(cellElement, false);
					}

					// 增加组件
					if (report instanceof CompositeReport) {
						CompositeReport compositeReport = (CompositeReport) report;
						int copyCompositeElementCount = elementsCopy.getCompositeElementCount();
						for(int i = 0; i < copyCompositeElementCount; i++){
							CompositeElement compositeElement = (CompositeElement)elementsCopy.getCompositeElement(i).clone();
							compositeElement.setColumn(column + compositeElement.getColumn());
							compositeElement.setRow(row + compositeElement.getRow());
							compositeReport.addCompositeElement(compositeElement);
						}
					}

					// The edit cell becomes whatever now sits at the top-left target position.
					// That is a pasted cell with its spans, or a cell inside a pasted composite
					// element translated back to report coordinates, or else a plain 1 by 1 cell.
					CellElement firstCellElement = report.getCellElement(column, row);
					if (firstCellElement != null) {
						cellSelection.setEditRange(firstCellElement.getColumn(),
								firstCellElement.getRow(), firstCellElement.getColumnSpan(),
								firstCellElement.getRowSpan());
					} else {
						if (report instanceof CompositeReport) {
							CompositeReport compositeReport = (CompositeReport) report;
							CompositeElement compositeElement = compositeReport.getCompositeElement(column, row);
							if (compositeElement != null) {
								firstCellElement = compositeElement.getCellElement(column - compositeElement.getColumn(), row - compositeElement.getRow());
								if (firstCellElement != null) {
									cellSelection.setEditRange(firstCellElement.getColumn() + compositeElement.getColumn(),
											firstCellElement.getRow()  + compositeElement.getRow(),
											firstCellElement.getColumnSpan(), firstCellElement.getRowSpan());
								} else {
									cellSelection.setEditRange(column, row, 1, 1);
								}
							} else {
								cellSelection.setEditRange(column, row, 1, 1);
							}
						} else {
							cellSelection.setEditRange(column, row, 1, 1);
						}
					}

					// The selected range then covers exactly the pasted area.
					cellSelection.setRange(column, row, copyColumnSpan, copyRowSpan);
				} else if (clipObject instanceof String) {
					// Text is placed starting at the edit cell, not at the range corner: text row
					// r, column c goes to (editColumn + c, editRow + r).
					int cellEditCol = cellSelection.getEditColumn();
					int cellEditRow = cellSelection.getEditRow();

					//检查从编辑格开始能否编辑
					final String[] allTextArray = Utils.splitString((String) clipObject, '\n');
					for (int r = 0; r < allTextArray.length; r++) {
						String[] lineTextArray = Utils.splitString(allTextArray[r], '\t');
						for (int c = 0; c < lineTextArray.length; c++) {
							CellElement cellElement = report.getCellElement(cellEditCol + c, cellEditRow + r);
							if (ReportUtils.isEditableCellElement(report, cellElement) == false) {
								JOptionPane.showMessageDialog(this,
										CellInter.getLocText("Paste-Couldnot_paste_to_uneditable_area")
												+ ".", CellInter.getLocText("Error"),
										JOptionPane.ERROR_MESSAGE);
								return false;
							}
						}
					}

					// The text is split again for the write pass. Writing happens only after every
					// target has passed the check above, so a blocked cell causes no partial
					// writes.
					final String[] allTextArray1 = Utils.splitString((String) clipObject, '\n');
					for (int r = 0; r < allTextArray1.length; r++) {
						String[] lineTextArray = Utils.splitString(allTextArray1[r], '\t');
						for (int c = 0; c < lineTextArray.length; c++) {
							String textValue = lineTextArray[c];
							// A leading = turns the whole text into a Formula. Otherwise
							// Double.valueOf is tried, and a NumberFormatException falls back to
							// the raw string. For example, "=A1+1" becomes a formula, "3.5" the
							// number 3.5, and "abc" the text itself.
							if (textValue.startsWith("=")) {
								report.setCellValue(cellEditCol + c,
										cellEditRow + r, new Formula(textValue));
							} else {
								try {
									report.setCellValue(cellEditCol + c,
											cellEditRow + r, Double
													.valueOf(lineTextArray[c]));
								} catch (NumberFormatException exp) {
									report.setCellValue(cellEditCol + c,
											cellEditRow + r, lineTextArray[c]);
								}
							}
						}
					}
				} else {
					// Any other clipboard object becomes the value of the edit cell as it is, and
					// a cell is created there when none exists.
					int cellEditCol = cellSelection.getEditColumn();
					int cellEditRow = cellSelection.getEditRow();

					CellElement cellElement = report.getCellElement(cellEditCol, cellEditRow);

					if (ReportUtils.isEditableCellElement(report, cellElement) == false) {
						JOptionPane.showMessageDialog(this,
								CellInter.getLocText("Paste-Couldnot_paste_to_uneditable_area")
										+ ".", CellInter.getLocText("Error"),
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
					
					if (cellElement == null) {
						cellElement = new CellElement(cellEditCol,
								cellEditRow, clipObject);
						report.addCellElement(cellElement, false);
					} else {
						cellElement.setValue(clipObject);
					}
				}
			}
		} catch (Exception exp) {
			// An exception is printed and the paste is reported as failed, so the Ctrl+V action
			// records no undo step.
			ExpManager.printStackTrace(exp);
			return false;
		}

		this.fireReportDataChanged();

		return true;
	}

	/**
	 * 如果正编辑过界，则纠正移动
	 */
	public void ensureColumnRowVisible(int column, int row) {
		// Scrolls so the given index falls inside the visible window [value, value + extent).
		// Scrolling left or up puts the target first. Scrolling right or down puts it last by
		// setting the value to index + 1 - extent. Example: with value 0 and extent 10, column 15
		// sets the bar to 6, which shows columns 6 to 15.
		Grid grid = this.getGrid();
		if (grid.getHorizontalValue() > column) {
			this.getHorizontalScrollBar().setValue(column);
		} else if ((grid.getHorizontalValue() + grid.getHorizontalExtent()) <= column) {
			this.getHorizontalScrollBar().setValue(
					column + 1 - grid.getHorizontalExtent());
			// The extent may change after scrolling, for example when columns differ in width. The
			// value is recomputed until value + extent reaches the index or the extent drops to 3
			// or less.
			while ((grid.getHorizontalExtent() > 3)
					&& (grid.getHorizontalValue() + grid.getHorizontalExtent() < column)) {
				this.getHorizontalScrollBar().setValue(
						column + 1 - grid.getHorizontalExtent());
			}
		}

		// Rows follow the same rule using the vertical bar.
		if (grid.getVerticalValue() > row) {
			this.getVerticalScrollBar().setValue(row);
		} else if ((grid.getVerticalValue() + grid.getVerticalExtent()) <= row) {
			this.getVerticalScrollBar().setValue(
					row + 1 - grid.getVerticalExtent());
			while ((grid.getVerticalExtent() > 3)
					&& (grid.getVerticalValue() + grid.getVerticalExtent() < row)) {
				this.getVerticalScrollBar().setValue(
						row + 1 - grid.getVerticalExtent());
			}
		}
	}

	/**
	 * Returns true when some float element in the report has the same column, row, top and left
	 * offsets and an equal size. paste uses it to step a new element away from exact duplicates. A
	 * null element gives false.
	 */
	private boolean isContainSameBoundFloatElement(Report report,
			FloatElement oFloatElement) {
		if (oFloatElement == null) {
			return false;
		}

		int floatElementSize = report.getFloatElementCount();
		for (int i = 0; i < floatElementSize; i++) {
			FloatElement tmpFloatElement = report.getFloatElement(i);
			if (tmpFloatElement.getColumn() == oFloatElement.getColumn()
					&& tmpFloatElement.getRow() == oFloatElement.getRow()
					&& tmpFloatElement.getTopDistance() == oFloatElement.getTopDistance()
					&& tmpFloatElement.getLeftDistance() == oFloatElement.getLeftDistance()
					&& ComparatorUtils.equals(tmpFloatElement.getSize(), oFloatElement.getSize())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 清除所有
	 */
	public void clearAll() {
		// All three clear methods work the same way. They skip reports whose GUI attributes are
		// not editable, run innerClear with their own mode, and notify listeners only when
		// innerClear found something to clear.
		Report report = getReport();

		if (!report.getReportGUIAttr().isEditable()) {
			return;
		}

		if (innerClear(Clear_All)) {
			this.fireReportDataChanged();
		}
	}

	/**
	 * 清除格式
	 */
	public void clearFormats() {
		// Sets the style of each selected cell to null and leaves the values in place.
		Report report = getReport();

		if (!report.getReportGUIAttr().isEditable()) {
			return;
		}

		if (innerClear(Clear_Formats)) {
			this.fireReportDataChanged();
		}
	}

	/**
	 * 清除内容。
	 */
	public void clearContents() {
		// Sets each selected cell's value to null; the cells, their spans and their styles remain.
		Report report = getReport();

		if (!report.getReportGUIAttr().isEditable()) {
			return;
		}

		if (innerClear(Clear_Contents)) {
			this.fireReportDataChanged();
		}
	}

	/**
	 * 可以合并单元格
	 */
	public boolean canMergeCell() {
		// Merging needs an editable report, no float selection, and a range wider or taller than
		// one cell. A single-cell range returns false.
		Report report = getReport();

		if (!report.getReportGUIAttr().isEditable()) {
			return false;
		}

		if (this.getSelectedFloatElement() != null) {
			return false;
		}

		CellSelection cellSelection = this.getCellSelection();
		return (cellSelection.getColumnSpan() > 1
				|| cellSelection.getRowSpan() > 1);
	}

	/**
	 * 合并单元格
	 */
	public boolean mergeCell() {
		// Turns the selected range into one cell spanning it. Cells lying wholly inside the range
		// are gathered. If there is more than one, the user must confirm; the cell in the leftmost
		// column (topmost on ties) is kept and stretched over the range, and the rest are removed.
		// A single contained cell is simply stretched, and an empty range gets a new cell holding
		// an empty string. Cells that only partly overlap the range are left as they are.
		if (!canMergeCell()) {
			return false;
		}

		CellSelection cellSelection = this.getCellSelection();

		if (cellSelection.getColumnSpan() == 1
				&& cellSelection.getRowSpan() == 1) {
			return false;
		}

		// Rectangle is used in cell units: x and y are column and row, width and height are the
		// spans, so contains and intersects work on grid indexes.
		Rectangle2D selectionBounds = new Rectangle(cellSelection.getColumn(),
				cellSelection.getRow(), cellSelection.getColumnSpan(),
				cellSelection.getRowSpan());

		Report report = getReport();

		boolean isElement = true;
		if (report instanceof CompositeReport) {
			//组件报表情况
			int compositeElementSize = ((CompositeReport)report).getCompositeElementCount();
			for (int i = 0; i < compositeElementSize; i ++) {
				CompositeElement tmpCompositeElement = ((CompositeReport)report).getCompositeElement(i);
				Rectangle2D tmpCellElementBounds = new Rectangle2D.Double(tmpCompositeElement.getColumn(), tmpCompositeElement.getRow(), tmpCompositeElement.getColumnCount(), tmpCompositeElement.getRowCount());
				if (tmpCellElementBounds.contains(selectionBounds)) {
					if (tmpCompositeElement instanceof CrossCompositeElement) {
					}
				} else if (selectionBounds.intersects(tmpCellElementBounds)) {
				}
			}
		} else if (report instanceof GroupReport) {
			//分组报表情况 暂空
		}
		
		if (isElement) { 
			List selectedCellElementList = new ArrayList();
			int cellElementCount = report.getCellElementCount();
			for (int i = 0; i < cellElementCount; i++) {
				CellElement tmpCellElement = report.getCellElement(i);
				Rectangle tmpCellElementBounds = new Rectangle(tmpCellElement.getColumn(),
						tmpCellElement.getRow(), tmpCellElement.getColumnSpan(),
						tmpCellElement.getRowSpan());
				// contains is true only for cells wholly inside the selection, so a merged cell
				// sticking out of it is not collected.
				if (selectionBounds.contains(tmpCellElementBounds)) {
					selectedCellElementList.add(tmpCellElement);
				}
			}

			if (selectedCellElementList.size() > 1) {
				int returnValue = JOptionPane.showConfirmDialog(this, 
				CellInter.getLocText("Merge-MergeDes0"), CellInter.getLocText("Merge-Merge_Cell"),JOptionPane.OK_CANCEL_OPTION);
				
				// Cancel leaves the report and the selection unchanged.
				if (returnValue != JOptionPane.OK_OPTION) {
					return false;
				}

				// 找出最左列中最上面的单元格
				int selectCellElementIndex = 0;
				// Example: for cells at (column 2, row 5), (column 1, row 7) and (column 1, row
				// 4), the second replaces the first because its column is smaller, and the third
				// replaces it because it is higher in the same column, so column 1, row 4 is kept.
				int minRow = ((CellElement) selectedCellElementList.get(0)).getRow();
				int minColumn = ((CellElement) selectedCellElementList.get(0)).getColumn();
				for (int i = 1; i < selectedCellElementList.size(); i++) {
					CellElement cellElement = (CellElement) selectedCellElementList
								.get(i);
					if (cellElement.getColumn() <= minColumn) {
						if (cellElement.getColumn() < minColumn) {
							minRow = cellElement.getRow();
							selectCellElementIndex = i;
						} else if (cellElement.getRow() < minRow) {
							minRow = cellElement.getRow();
							selectCellElementIndex = i;
						}
						minColumn = cellElement.getColumn();
					}
				}

				cellSelection.setEditColumn(cellSelection.getColumn());
				cellSelection.setEditRow(cellSelection.getRow());
				cellSelection.setColumnSpan(cellSelection.getColumnSpan());
				cellSelection.setRowSpan(cellSelection.getRowSpan());

				CellElement cellElement = (CellElement) selectedCellElementList
						.get(selectCellElementIndex);
				// The kept cell moves to the range's top-left corner and takes the range's spans,
				// so its value and style now cover the whole area.
				cellElement.setColumn(cellSelection.getColumn());
				cellElement.setRow(cellSelection.getRow());
				cellElement.setColumnSpan(cellSelection.getColumnSpan());
				cellElement.setRowSpan(cellSelection.getRowSpan());

				for (int i = 0; i < selectedCellElementList.size(); i++) {
					if (i != selectCellElementIndex) {
						report.removeCellElement((CellElement)selectedCellElementList.get(i));
					}
				}
			} else if (selectedCellElementList.size() == 1) {
				CellElement newCellElement = (CellElement)selectedCellElementList.get(0);
				newCellElement.setColumn(cellSelection.getColumn());
				newCellElement.setRow(cellSelection.getRow());
				newCellElement.setColumnSpan(cellSelection.getColumnSpan());
				newCellElement.setRowSpan(cellSelection.getRowSpan());
			} else {

				// An empty range still gets a real cell, holding an empty string, so the merged
				// span exists in the report.
				CellElement newCellElement = new CellElement(cellSelection
						.getColumn(), cellSelection.getRow());
				newCellElement.setColumnSpan(cellSelection.getColumnSpan());
				newCellElement.setRowSpan(cellSelection.getRowSpan());
				newCellElement.setValue("");
				report.addCellElement(newCellElement);
			}

			// The edit area becomes the whole merged range, so editing targets the new merged
			// cell.
			cellSelection.setEditColumn(cellSelection.getColumn());
			cellSelection.setEditRow(cellSelection.getRow());
			cellSelection.setEditColumnSpan(cellSelection.getColumnSpan());
			cellSelection.setEditRowSpan(cellSelection.getRowSpan());

			this.fireReportDataChanged();
			return true;
		}
		
		return true;
	}

	/**
	 * Merges a list of cells held through a cell adapter into one. One cell is kept, every other
	 * cell is removed through the adapter, and the kept cell's spans grow to reach the furthest
	 * right and bottom edges found in the list. An empty list does nothing.
	 */
	protected void mergeCellElementList(CellAdapter cellAdapter, List cellElementList) {
		if (cellElementList.size() <= 0) {
			return;
		}

		int size = cellElementList.size();

		int maxColumn = 0;
		int maxRow = 0;

		CellElement resultElement = (CellElement)cellElementList.get(0);
		int index = 0;
		// A cell replaces the kept candidate when it lies above and to the left of it, or on the
		// same row further left, or in the same column further up.
		for (int i =0 ; i < size; i++) {
			CellElement cellElement = (CellElement) cellElementList.get(i);

			if (cellElement.getRow() + cellElement.getRowSpan() > maxRow) {
				maxRow = cellElement.getRow() + cellElement.getRowSpan();
			}
			if (cellElement.getColumn() + cellElement.getColumnSpan() > maxColumn) {
				maxColumn = cellElement.getColumn() + cellElement.getColumnSpan();
			}
			if ((cellElement.getRow() < resultElement.getRow() && cellElement.getColumn() < resultElement.getColumn())
				|| (cellElement.getRow() == resultElement.getRow() && cellElement.getColumn() < resultElement.getColumn())
				|| (cellElement.getRow() < resultElement.getRow() && cellElement.getColumn() == resultElement.getColumn())) {
				//找左上角的单元格
				resultElement = cellElement;
				index = i;
			}
		}
		
		for (int i =0 ; i < size; i++) {
			if (i == index) {
				continue;
			} else {
				CellElement cellElement = (CellElement) cellElementList.get(i);
				cellAdapter.removeCellElement(cellElement);
			}
		}

		// Example: cells at (0,0) spanning 1 by 1 and at column 2, row 1 spanning 1 column and 2
		// rows give maxColumn 3 and maxRow 3, so the kept cell at (0,0) spans 3 columns and 3
		// rows.
		resultElement.setRowSpan(maxRow - resultElement.getRow());
		resultElement.setColumnSpan(maxColumn - resultElement.getColumn());
	}

	/**
	 * 可以取消合并单元格
	 */
	public boolean canUnMergeCell() {
		// Only a selection that could be merged (an editable report, no float element selected,
		// several cells) and that contains at least one spanning cell can be unmerged.
		if (canMergeCell()) {
			// A single spanning cell inside the selection, or one whose bounds equal it, is
			// enough.
			List containedCellElementList = this.getContainedCellElementList();

			for (int i = 0; i < containedCellElementList.size(); i++) {
				CellElement cellElement = (CellElement) containedCellElementList
						.get(i);

				if (cellElement.getColumnSpan() > 1
						|| cellElement.getRowSpan() > 1) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 取消合并单元格
	 */
	public boolean unMergeCell() {
		// Each spanning cell found by getContainedCellElementList shrinks to 1 by 1 at its own
		// position, and a new empty cell is added for every other position its old span covered.
		// Example: a cell at column 1, row 2 spanning 2 by 2 stays at (1,2), and new cells go to
		// (1,3), (2,2) and (2,3).
		if (!this.canUnMergeCell()) {
			return false;
		}

		List containedCellElementList = this.getContainedCellElementList();
		for (int i = 0; i < containedCellElementList.size(); i++) {
			CellElement cellElement = (CellElement) containedCellElementList.get(i);
			int columnSpan = cellElement.getColumnSpan();
			int rowSpan = cellElement.getRowSpan();
			cellElement.setColumnSpan(1);
			cellElement.setRowSpan(1);
			for (int kc = cellElement.getColumn(); kc < cellElement.getColumn() + columnSpan; kc++) { // 列
				for (int kr = cellElement.getRow(); kr < cellElement.getRow() + rowSpan; kr++) { // 行
					if (kc == cellElement.getColumn()
							&& kr == cellElement.getRow()) {
						continue;
					}
					this.getReport().addCellElement(new CellElement(kc, kr), false);
				}
			}
		}

		// Only the edit spans are reset; the selected range itself stays as it was.
		this.getCellSelection().setEditColumnSpan(1);
		this.getCellSelection().setEditRowSpan(1);

		this.fireReportDataChanged();
		return true;
	}

	/**
	 * Collects the cells lying wholly inside the selection, first from the report and then from
	 * every composite element the selection touches; composite cells are compared in report
	 * coordinates by adding the element's column and row. A cell whose bounds equal the selection
	 * stops the scan of that source at once, since it alone fills the range. A float selection
	 * gives an empty list.
	 */
	private List getContainedCellElementList() {
		List containedCellElementList = new ArrayList();

		if (this.getSelectedFloatElement() != null) {
			return containedCellElementList;
		}

		Report report = getReport();

		CellSelection cellSelection = this.getCellSelection();
		Rectangle selectionBounds = new Rectangle(cellSelection.getColumn(), 
				cellSelection.getRow(), cellSelection.getColumnSpan(), cellSelection.getRowSpan());

		int cellElementCount = report.getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement cellElement = report.getCellElement(i);

			Rectangle tmpCellBound = new Rectangle(cellElement.getColumn(), cellElement.getRow(), 
					cellElement.getColumnSpan(), cellElement.getRowSpan());
			if (selectionBounds.equals(tmpCellBound)) {
				containedCellElementList.add(cellElement);
				break;
			} else if (selectionBounds.contains(tmpCellBound)) {
				containedCellElementList.add(cellElement);
			} else if (selectionBounds.intersects(tmpCellBound)) {
			}
		}
		
		//对于普通面板没有组件这一说
		if (report instanceof CompositeReport) {
			int compositeElementSize = ((CompositeReport)report).getCompositeElementCount();
			for (int i = 0; i < compositeElementSize; i ++) {
				CompositeElement tmpCompositeElement = ((CompositeReport)report).getCompositeElement(i);
				Rectangle tmpCellBound = new Rectangle(tmpCompositeElement.getColumn(), tmpCompositeElement.getRow(),
						tmpCompositeElement.getColumnCount(), tmpCompositeElement.getRowCount());
				
				if (selectionBounds.intersects(tmpCellBound)) {
					int compositeCellElementSize = tmpCompositeElement.getCellElementCount();
					for (int j = 0; j < compositeCellElementSize; j++) {
						CellElement tmpCompositeCellElement = tmpCompositeElement.getCellElement(j);
						Rectangle tmpCellBound2 = new Rectangle(tmpCompositeCellElement.getColumn() + tmpCompositeElement.getColumn(),
								tmpCompositeCellElement.getRow() + tmpCompositeElement.getRow(),
								tmpCompositeCellElement.getColumnSpan(), tmpCompositeCellElement.getRowSpan());
						
						if (selectionBounds.equals(tmpCellBound2)) {
							containedCellElementList.add(tmpCompositeCellElement);
							break;
						} else if (selectionBounds.contains(tmpCellBound2)) {
							containedCellElementList.add(tmpCompositeCellElement);
						}
					}
				}					
			}
		} 
		return containedCellElementList;
	}

	/**
	 * Recalculates first when the report has auto recalculation on, then notifies the data
	 * listeners and repaints, so listeners see the recalculated report.
	 */
	public void fireReportDataChanged() {
		Report report = this.getReport();
		if (report != null && report.isAutoRecalculate()) {
			report.recalculate();
		}
		this.fireReportDataChangeListener();
		this.repaint();
	}

	/**
	 * add ReportDataChangeListener.
	 * @param reportContentChangeListener ReportDataChangeListener

	 */
	public void addReportDataChangeListener(ReportDataChangeListener reportContentChangeListener) {
		reportDataChangeListenerList.add(ReportDataChangeListener.class,
				reportContentChangeListener);
	}

	/**
	 * remove ReportDataChangeListener.
	 * @param reportContentChangeListener ReportDataChangeListener

	 */
	public void removeReportDataChangeListener(ReportDataChangeListener reportContentChangeListener) {
		reportDataChangeListenerList.remove(ReportDataChangeListener.class,
				reportContentChangeListener);
	}

	/** 触发 ReportDataChangeEvent. */
	public void fireReportDataChangeListener() {
		// EventListenerList stores class and listener in alternating slots, so stepping by 2 from
		// the end visits each listener, the last added first. A single ReportDataChangeEvent is
		// created lazily and reused for every later notification.
		Object[] listeners = reportDataChangeListenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ReportDataChangeListener.class) {
				if (this.reportDataChangeEvent == null) {
					reportDataChangeEvent = new ReportDataChangeEvent(this);
				}
				((ReportDataChangeListener) listeners[i + 1])
						.reportDataChanged(reportDataChangeEvent);
			}
		}
	}

	/**
	 * The bindings go into the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, so the shortcuts work while
	 * focus is in the grid or another child. Both maps are cleared first, which drops any binding
	 * installed before.
	 */
	protected void initInputActionMap() {
		final InputMap inputMapAncestor = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		final ActionMap actionMap = getActionMap();

		inputMapAncestor.clear();
		actionMap.clear();

		// cut
		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK), "cut");
		// Each action takes a snapshot before and after its command and records the pair as one
		// undoable edit.
		actionMap.put("cut", new AbstractAction() {

			public void actionPerformed(ActionEvent evt) {
				startUndo();
				ReportPane.this.cut();
				stopUndo();
			}
		});

		// copy
		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), "copy");
		actionMap.put("copy", new AbstractAction() {

			public void actionPerformed(ActionEvent evt) {
				startUndo();
				ReportPane.this.copy();
				stopUndo();
			}
		});

		// paste
		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK), "paste");
		actionMap.put("paste", new AbstractAction() {

			public void actionPerformed(ActionEvent evt) {
				startUndo();
				// A failed paste skips stopUndo, so no undo step is added, and the next startUndo
				// overwrites the before snapshot.
				if (ReportPane.this.paste()) {
					stopUndo();
				}
			}
		});

		// delete
		inputMapAncestor
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete_content");
		actionMap.put("delete_content", new AbstractAction() {

			public void actionPerformed(ActionEvent evt) {
				startUndo();
				ReportPane.this.clearContents();
				stopUndo();
			}
		});
		// Ctrl+Delete removes the selected cells entirely, while plain Delete only empties their
		// values.
		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK), "delete_all");
		actionMap.put("delete_all", new AbstractAction() {

			public void actionPerformed(ActionEvent evt) {
				startUndo();
				ReportPane.this.clearAll();
				stopUndo();
			}
		});
	}

	public double getScale() {
		return this.scale;
	}

	public void setScale(double scale) {
		double old = this.scale;
		this.scale = scale;
		firePropertyChange("scale", new Double(old), new Double(this.scale));
		// Scale changes only repaint; unlike the header and endless setters, they do not
		// revalidate the layout.
		repaint();
	}

	public int getFrozenColumn() {
		return this.frozenColumn;
	}

	public void setFrozenColumn(int frozenColumn) {
		int old = this.frozenColumn;
		this.frozenColumn = frozenColumn;
		// firePropertyChange sends nothing when the old and new values are equal, but the repaint
		// still runs.
		firePropertyChange("frozenColumn", old, this.frozenColumn);
		repaint();
	}

	public int getFrozenRow() {
		return this.frozenRow;
	}

	public void setFrozenRow(int frozenRow) {
		int old = this.frozenRow;
		this.frozenRow = frozenRow;
		firePropertyChange("frozenRow", old, this.frozenRow);
		repaint();
	}

	public boolean isColumnHeaderVisible() {
		return columnHeaderVisible;
	}

	public void setColumnHeaderVisible(boolean isColumnVisible) {
		boolean old = this.columnHeaderVisible;
		this.columnHeaderVisible = isColumnVisible;
		firePropertyChange("columnHeaderVisible", old, this.columnHeaderVisible);
		// Header visibility changes the layout, so the pane is revalidated before it repaints.
		this.resizeAndRepaint();
	}

	public boolean isRowHeaderVisible() {
		return rowHeaderVisible;
	}

	public void setRowHeaderVisible(boolean isRowVisible) {
		boolean old = this.rowHeaderVisible;
		this.rowHeaderVisible = isRowVisible;
		firePropertyChange("rowHeaderVisible", old, this.rowHeaderVisible);
		this.resizeAndRepaint();
	}

	public boolean isVerticalScrollBarVisible() {
		return verticalScrollBarVisible;
	}

	public void setVerticalScrollBarVisible(boolean verticalScrollBarVisible) {
		// Only stores the flag. No property change is fired and no relayout happens here.
		this.verticalScrollBarVisible = verticalScrollBarVisible;
	}

	public boolean isHorizontalScrollBarVisible() {
		return horizontalScrollBarVisible;
	}

	public void setHorizontalScrollBarVisible(boolean horizontalScrollBarVisible) {
		this.horizontalScrollBarVisible = horizontalScrollBarVisible;
	}

	public boolean isEditable() {
		// Editability is kept in the grid, not in this pane. paste checks this flag, while cut and
		// the clear methods check the report's GUI attributes instead.
		return this.grid.isEditable();
	}

	public void setEditable(boolean editable) {
		this.grid.setEditable(editable);
	}

	public boolean isColumnEndless() {
		return this.columnEndless;
	}

	public void setColumnEndless(boolean isColumnEndless) {
		boolean old = this.columnEndless;
		this.columnEndless = isColumnEndless;
		firePropertyChange("columnEndless", old, this.columnEndless);
		this.resizeAndRepaint();
	}

	public boolean isRowEndless() {
		return this.rowEndless;
	}

	public void setRowEndless(boolean isRowEndless) {
		boolean old = this.rowEndless;
		this.rowEndless = isRowEndless;
		firePropertyChange("rowEndless", old, this.rowEndless);
		this.resizeAndRepaint();
	}

	public boolean isShowHiddenCellElement() {
		return this.showHiddenCellElement;
	}

	public void setShowHiddenCellElement(boolean showHidenCellElement) {
		this.showHiddenCellElement = showHidenCellElement;
	}

	/**
	 * The default popup menus are null; an overriding method can return a menu. The mouse-event
	 * variant delegates to the no-argument one.
	 */
	public JPopupMenu createPopupMenu(MouseEvent evt) {
		return createPopupMenu();
	}

	public JPopupMenu createPopupMenu() {
		return null;
	}

	/**
	 * 创建行表头弹出的菜单
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent evt, int rowIndex) {
		return null;
	}

	/**
	 * 创建列表头弹出的菜单
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent evt, int columnIndex) {
		return null;
	}

	/**
	 * Applies a clear mode to the current selection and reports whether anything was targeted.
	 * With a float element selected, that element is removed from an AbstractReport, and the
	 * selection moves to the last remaining float element or, if none is left, to a new empty cell
	 * selection. Otherwise the cells wholly inside the range are collected, together with cells of
	 * touched composite elements and whole composite elements inside the range, and the chosen
	 * mode is applied to them. An empty collection returns false.
	 */
	protected boolean innerClear(int clearType) {

		if (this.getSelectedFloatElement() == null) {
			// Both lists are filled in step, so index i of one pairs with index i of the other.
			// Each cell goes with its adapter, and a whole composite element goes with an adapter
			// over the report.
			List removeElementList = new ArrayList();
			List removeCellAdapterList = new ArrayList();

			CellSelection cellSelection = this.getCellSelection();
			Rectangle selectionBounds = new Rectangle(cellSelection.getColumn(),
					cellSelection.getRow(), cellSelection.getColumnSpan(),
					cellSelection.getRowSpan());

			int cellElementCount = this.getReport().getCellElementCount();
			for (int i = 0; i < cellElementCount; i++) {
				CellElement cellElement = this.getReport().getCellElement(i);
				Rectangle tmpCellBound = new Rectangle(cellElement.getColumn(), cellElement.getRow(),
						cellElement.getColumnSpan(), cellElement.getRowSpan());
				// A cell equal to the selection stops the report scan, as in
				// getContainedCellElementList.
				if (selectionBounds.equals(tmpCellBound)) {
					removeElementList.add(cellElement);
					removeCellAdapterList.add(new ReportCellAdapter(cellElement, this.getReport()));
					break;
				} else if (selectionBounds.contains(tmpCellBound)) {
					removeElementList.add(cellElement);
					removeCellAdapterList.add(new ReportCellAdapter(cellElement, this.getReport()));
				} else if (selectionBounds.intersects(tmpCellBound)) {
				}
			}
			if (this.getReport() instanceof CompositeReport) {
				int compositeElementSize = ((CompositeReport)this.getReport()).getCompositeElementCount();
				for (int i = 0; i < compositeElementSize; i ++) {
					CompositeElement compositeElement = ((CompositeReport)this.getReport()).getCompositeElement(i);

					Rectangle tmpCellBound = new Rectangle(compositeElement.getColumn(), compositeElement.getRow(),
							compositeElement.getColumnCount(), compositeElement.getRowCount());
					if (selectionBounds.intersects(tmpCellBound)) {
						int compositeCellElementSize = compositeElement.getCellElementCount();
						for (int j = 0; j < compositeCellElementSize; j++) {
							CellElement tmpCompositeCellElement = compositeElement.getCellElement(j);
							Rectangle tmpCellBound2 = new Rectangle(tmpCompositeCellElement.getColumn() + compositeElement.getColumn(),
									tmpCompositeCellElement.getRow() + compositeElement.getRow(),
									tmpCompositeCellElement.getColumnSpan(), tmpCompositeCellElement.getRowSpan());

							if (selectionBounds.equals(tmpCellBound2)) {
								removeElementList.add(tmpCompositeCellElement);
								removeCellAdapterList.add(new CompositeCellAdapter(tmpCompositeCellElement, compositeElement));
								break;
							} else if (selectionBounds.contains(tmpCellBound2)) {
								removeElementList.add(tmpCompositeCellElement);
								removeCellAdapterList.add(new CompositeCellAdapter(tmpCompositeCellElement, compositeElement));
							}
						}
						// A composite element wholly inside the range is also queued itself, after
						// its cells, paired with a report adapter holding no cell. Clear_All uses
						// that pairing to remove the element from the composite report.
						if (selectionBounds.equals(tmpCellBound)) {
							removeElementList.add(compositeElement);
							removeCellAdapterList.add(new ReportCellAdapter((CellElement) null, this.getReport()));
							break;
						} else if (selectionBounds.contains(tmpCellBound)) {
							removeElementList.add(compositeElement);
							removeCellAdapterList.add(new ReportCellAdapter((CellElement) null, this.getReport()));
						}
					}
				}
			}

			if (removeCellAdapterList.size() <= 0) {
				return false;
			}

			if (clearType == Clear_All) {
				for (int i = 0; i < removeCellAdapterList.size(); i++) {
					CellAdapter tmpCellAdapter = (CellAdapter) removeCellAdapterList.get(i);
					Object element = removeElementList.get(i);
					// Each cell is removed through the adapter it was paired with.
					if (element instanceof CellElement) {
						tmpCellAdapter.removeCellElement((CellElement) element);
					} else if (element instanceof CompositeElement
							&& tmpCellAdapter instanceof ReportCellAdapter
							&& ((ReportCellAdapter) tmpCellAdapter).getReport()
									instanceof CompositeReport) {
						((CompositeReport) ((ReportCellAdapter) tmpCellAdapter).getReport())
								.removeCompositeElement((CompositeElement) element);
					}
				}
				return true;
			} else if (clearType == Clear_Contents) {
				// Composite elements in the list are skipped here; only cells lose their value.
				for (int i = 0; i < removeCellAdapterList.size(); i++) {
					Object element = removeElementList.get(i);
					if (element instanceof CellElement) {
						((CellElement) element).setValue(null);
					}
				}
				return true;
			} else if (clearType == Clear_Formats) {
				for (int i = 0; i < removeCellAdapterList.size(); i++) {
					Object element = removeElementList.get(i);
					if (element instanceof CellElement) {
						((CellElement) element).setStyle(null);
					}
				}
				return true;
			}
		} else {
			if (getReport() instanceof AbstractReport) {
				getReport().removeFloatElement(this.getSelectedFloatElement());
			}

			int floatElementSize = getReport().getFloatElementCount();
			if (floatElementSize > 0) {
				// The selection moves to the last float element in the report when one remains.
				this.setSelectedFloatElement(getReport().getFloatElement(floatElementSize - 1));
			} else {
				this.setCellSelection(new CellSelection());
			}
			return true;
		}
		return true;
	}

	public UndoManager getUndoManager() {

		// Created on first use with an UndoManager limit of 5 edits, so only the last five
		// recorded commands can be undone.
		if (undoMananger == null) {
			undoMananger = new ReportUndoManager();
			undoMananger.setLimit(5);
		}

		return undoMananger;
	}

	/**
	 * Snapshots a clone of the report, a clone of the cell selection, the index of the selected
	 * float element, and the grid's scroll values. The index is -1 when no float element is
	 * selected or none matches. A report that cannot be cloned yields null instead of a state.
	 */
	private ReportState createReportState() {
		Report oldReport;

		try {
			oldReport = (Report) this.getReport().clone();
		} catch (CloneNotSupportedException cs) {
			return null;
		}

		CellSelection oldCellSelection = null;
		int selectedFloatElementIndex = -1;

		if (this.getCellSelection() != null) {
			try {
				oldCellSelection = (CellSelection) this.getCellSelection()
						.clone();
			} catch (CloneNotSupportedException cs) {
				ExpManager.printStackTrace(cs);
			}
		}

		if (this.getSelectedFloatElement() != null) {
			Report report = this.getReport();
			FloatElement selectedFloatElement = this.getSelectedFloatElement();

			for (int i = 0; i < report.getFloatElementCount(); i++) {
				// The float element is stored as an index; the search uses equals and stops at the
				// first match.
				if (selectedFloatElement.equals(report.getFloatElement(i))) {
					selectedFloatElementIndex = i;
					break;
				}
			}
		}

		int oldVerticalValue = getGrid().getVerticalValue();
		int oldHorizontalValue = getGrid().getHorizontalValue();

		return new ReportState(oldReport, oldCellSelection,
				selectedFloatElementIndex, oldVerticalValue, oldHorizontalValue, 
				this.isUndoCacheable());
	}

	public void startUndo() {
		if (supportUndo) {
			this.oldReportState = createReportState();
		}
	}

	/**
	 * startUndo must run first, or the edit pairs an older or null before state with the new one.
	 */
	public void stopUndo() {
		if (supportUndo) {
			this.getUndoManager().addEdit(
					new ReportStateEdit(this, oldReportState, createReportState()));
		}
	}

	@Override
	public void requestFocus() {
		// Focus goes to the grid rather than to the pane, so keyboard input and the ancestor key
		// bindings reach the grid.
		this.getGrid().requestFocus();
	}

	protected void resizeAndRepaint() {
		// Revalidation lays the parts out again after header or endless settings change, then
		// repaint redraws them.
		revalidate();
		repaint();
	}
}
