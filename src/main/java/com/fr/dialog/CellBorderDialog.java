/*
 * Reads the border lines around and inside the report's current cell selection, shows them in an
 * editable border pane, and writes back only the edges the user changed. createCellBorderObject
 * collects every relevant edge into a Hashtable keyed by ColumnRow, then reduces each of six edge
 * groups (top, left, bottom, right, inner vertical, inner horizontal) to one style and color, or
 * to a gray style-15 marker when the cells disagree. populate feeds that summary to the
 * CellBorderPane. update recomputes the same summary from the report as it stands and compares it
 * with what the pane returns, so it must run before anything else changes the report's borders.
 * Where an outer edge changed, update also clears the facing border of the neighbouring cells,
 * then rewrites the affected sides of the selected cells.
 */
package com.fr.dialog;

import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.dialog.core.CellBorderPane;
import com.fr.dialog.core.CellBorderStyle;
import com.fr.dialog.locale.DialogInter;
import com.fr.report.CellElement;
import com.fr.report.CompositeReport;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.cadapter.CellAdapter;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JPanel;

/**
 * <p/>
 * 单元格边框对话框。
 */
public class CellBorderDialog extends BaseDialog {

    /**
     * Created in initComponents; populate pushes the selection's summary into it, and update reads
     * the edited result back through cellBorderPane.update().
     */
    private CellBorderPane cellBorderPane;

    /**
     * 显示对话框
     */
    public static CellBorderDialog showWindow(Window baseWindow) {
        // Picks the constructor by the owner's type and returns the new dialog; no call here makes
        // it visible. A window that is neither a Frame nor a Dialog fails the cast with a
        // ClassCastException.
        if (baseWindow instanceof Frame) {
            return new CellBorderDialog((Frame) baseWindow);
        } else {
            return new CellBorderDialog((Dialog) baseWindow);
        }
    }

    /**
     * Frame构造器
     */
    public CellBorderDialog(Frame parent) {
        super(parent);
        // Both constructors build the UI only after the superclass constructor has set the owner,
        // which initComponents needs to center the dialog.
        this.initComponents();
    }

    /**
     * Dialog构造器
     */
    public CellBorderDialog(Dialog parent) {
        super(parent);
        this.initComponents();
    }

    /**
     * 界面初始化
     */
    protected void initComponents() {
        // The superclass setup runs first so that the content pane and createControlButtonPane can
        // be used below.
        super.initComponents();
        JPanel defaultPane = (JPanel) this.getContentPane();
        this.cellBorderPane = new CellBorderPane();
        defaultPane.add(this.cellBorderPane, BorderLayout.CENTER);
        defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
        this.setModal(true);
        this.setSize(420, 325);
        this.setTitle(DialogInter.getLocText("Border"));
        // Centering uses the final size, so it has to come after setSize.
        GUIUtil.setWindowCenter(this.getOwner(), this);
    }

    /**
     * 将ReportPane的内容填充的Pane中
     */
    public void populate(ReportPane reportPane) {
        // Nothing is populated when a floating element is selected, because the helper then
        // returns null; the length check guards the four casts below, whose order matches the
        // array built at the end of createCellBorderObject.
        Object objects[] = createCellBorderObject(reportPane);
        if (objects == null || objects.length != 4) {
            return;
        }

        this.cellBorderPane.populate(
                (CellBorderStyle) objects[0],
                (Boolean) objects[1],
                (Integer) objects[2],
                (Color) objects[3]
        );
    }

    /**
     * Builds a four-element array: the summarized CellBorderStyle, whether the selection has inner
     * lines, and the style and color to preselect in the pane. Each border edge is keyed by a
     * ColumnRow: (c, r, false) is the horizontal line on top of row r in column c, and (c, r,
     * true) is the vertical line on the left of column c in row r. Neighbour borders are stored
     * first and the selected cells' borders afterwards, so a selected cell's nonzero border
     * overwrites a neighbour's entry for the same edge.
     */
    private Object[] createCellBorderObject(ReportPane reportPane) {
        Object objects[] = null;
        // Returning null makes populate do nothing and update return false.
        if (reportPane.getSelectedFloatElement() != null) {//选中浮动元素,单元格属性暂时算了吧
            return null;
        }
        CellSelection cs = reportPane.getCellSelection();
        int column = cs.getColumn();
        int row = cs.getRow();
        int columnSpan = cs.getColumnSpan();
        int rowSpan = cs.getRowSpan();
        // Maps ColumnRow edge keys to BorderStyleColor values; an edge that has no entry reads
        // back as null in the lists below.
        Hashtable borderHash = new Hashtable();
        Report report = reportPane.getReport();
        CellAdapter cellAdapter;
        // Borders of cells outside the selection are gathered only when the report is not a
        // GroupReport.
        if (!(report instanceof GroupReport)) {
            //把外围框线存储起来
            if (row - 1 >= 0) {
                // The cell above stores its bottom line as the selection's top edge, over the
                // neighbour's whole column span. Example: an above-neighbour merged over columns 2
                // to 4 with a nonzero bottom writes (2,row), (3,row) and (4,row), even when the
                // selection covers only column 3.
                for (int i = column; i < column + columnSpan; i++) {
                    cellAdapter = ReportHelper.getCellAdapter(report, i, row - 1);
                    CellElement tmpCellElement = cellAdapter.getCellElement();
                    if (tmpCellElement != null) {
                        Style style = tmpCellElement.getStyle();
                        if (style.getBorderBottom() != 0) {
                            for (int k = cellAdapter.getColumn();
                                 k < cellAdapter.getColumn() + cellAdapter.getColumnSpan();
                                 k++) {
                                borderHash.put(new ColumnRow(k, row, false),
                                        new BorderStyleColor(style.getBorderBottom(), style.getBorderBottomColor()));
                            }
                        }
                    }
                }
            }
            // The cell to the left stores its right line as the selection's left edge at column,
            // over every row the neighbour spans.
            if (column - 1 >= 0) {
                for (int j = row; j < row + rowSpan; j++) {
                    cellAdapter = ReportHelper.getCellAdapter(report, column - 1, j);
                    CellElement tmpCellElement = cellAdapter.getCellElement();
                    if (tmpCellElement != null) {
                        Style style = tmpCellElement.getStyle();
                        if (style.getBorderRight() != 0) {
                            for (int k = cellAdapter.getRow();
                                 k < cellAdapter.getRow() + cellAdapter.getRowSpan();
                                 k++) {
                                borderHash.put(new ColumnRow(column, k, true),
                                        new BorderStyleColor(style.getBorderRight(), style.getBorderRightColor()));
                            }
                        }
                    }
                }
            }

            // The row below the selection is row + rowSpan; for example, row 2 with rowSpan 3
            // reads row 5. Its top line becomes the selection's bottom edge.
            for (int i = column; i < column + columnSpan; i++) {
                cellAdapter = ReportHelper.getCellAdapter(report, i, row + rowSpan);
                CellElement tmpCellElement = cellAdapter.getCellElement();
                if (tmpCellElement != null) {
                    Style style = tmpCellElement.getStyle();
                    if (style.getBorderTop() != 0) {
                        for (int k = cellAdapter.getColumn();
                             k < cellAdapter.getColumn() + cellAdapter.getColumnSpan();
                             k++) {
                            borderHash.put(new ColumnRow(k, row + rowSpan, false),
                                    new BorderStyleColor(style.getBorderTop(), style.getBorderTopColor()));
                        }
                    }
                }
            }

            // The cell to the right, at column + columnSpan, stores its left line as the
            // selection's right edge.
            for (int j = row; j < row + rowSpan; j++) {
                cellAdapter = ReportHelper.getCellAdapter(report, column + columnSpan, j);
                CellElement tmpCellElement = cellAdapter.getCellElement();
                if (tmpCellElement != null) {
                    Style style = tmpCellElement.getStyle();
                    if (style.getBorderLeft() != 0) {
                        for (int k = cellAdapter.getRow();
                             k < cellAdapter.getRow() + cellAdapter.getRowSpan();
                             k++) {
                            borderHash.put(new ColumnRow(column + columnSpan, k, true),
                                    new BorderStyleColor(style.getBorderLeft(), style.getBorderLeftColor()));
                        }
                    }
                }
            }
        }

        //把选中的单元格框线style和color缓存起来
        for (int i = column; i < column + columnSpan; i++) {
            for (int j = row; j < row + rowSpan; j++) {
                // Positions are visited column by column, top to bottom, so among selected cells
                // the later visit wins on a shared edge: the top of row r+1 overwrites the bottom
                // of row r at key (i, r+1, false). A merged cell is visited once per covered
                // position and writes the same entries again. Zero styles are never stored, so a
                // zero border leaves the neighbour's line in place.
                cellAdapter = ReportHelper.getCellAdapter(report, i, j);
                CellElement tmpCellElement = cellAdapter.getCellElement();
                if (tmpCellElement != null) {
                    Style style = tmpCellElement.getStyle();
                    // The top line covers every column of the cell's span, at the cell's own start
                    // row.
                    if (style.getBorderTop() != 0) {
                        for (int k = cellAdapter.getColumn();
                             k < cellAdapter.getColumn() + cellAdapter.getColumnSpan();
                             k++) {
                            borderHash.put(new ColumnRow(k, cellAdapter.getRow(), false),
                                    new BorderStyleColor(style.getBorderTop(), style.getBorderTopColor()));
                        }
                    }
                    // The left line covers every row of the cell's span, at the cell's start
                    // column.
                    if (style.getBorderLeft() != 0) {
                        for (int k = cellAdapter.getRow();
                             k < cellAdapter.getRow() + cellAdapter.getRowSpan();
                             k++) {
                            borderHash.put(new ColumnRow(cellAdapter.getColumn(), k, true),
                                    new BorderStyleColor(style.getBorderLeft(), style.getBorderLeftColor()));
                        }
                    }
                    // The bottom line is keyed on the row just past the cell's span, the same key
                    // the next row's top line would use.
                    if (style.getBorderBottom() != 0) {
                        for (int k = cellAdapter.getColumn();
                             k < cellAdapter.getColumn() + cellAdapter.getColumnSpan();
                             k++) {
                            borderHash.put(new ColumnRow(k,
                                                         cellAdapter.getRow() + cellAdapter.getRowSpan(),
                                                         false),
                                    new BorderStyleColor(style.getBorderBottom(), style.getBorderBottomColor()));
                        }
                    }
                    // The right line is keyed on the column just past the cell's span, shared with
                    // the next column's left line.
                    if (style.getBorderRight() != 0) {
                        for (int k = cellAdapter.getRow();
                             k < cellAdapter.getRow() + cellAdapter.getRowSpan();
                             k++) {
                            borderHash.put(new ColumnRow(cellAdapter.getColumn() + cellAdapter.getColumnSpan(), k, true),
                                    new BorderStyleColor(style.getBorderRight(), style.getBorderRightColor()));
                        }
                    }
                }
            }
        }

        //把框线style和color一一取出来
        CellBorderStyle cellBorderStyle = new CellBorderStyle();
        // The list is reused for each of the six edge groups and cleared before each one.
        List tmpBorderStyleColorList = new ArrayList();

        // The selection's top edge is one horizontal key per selected column at the first row.
        for (int i = column; i < column + columnSpan; i++) {
            BorderStyleColor borderStyleColor = (BorderStyleColor) borderHash.get(new ColumnRow(i, row, false));
            tmpBorderStyleColorList.add(borderStyleColor);
        }
        // A uniform edge copies the first entry, and a null entry leaves that side as
        // CellBorderStyle was constructed. Any disagreement, including a mix of bordered and
        // unbordered positions, sets the gray, style-15 mixed marker, which the preselection below
        // and update both treat as a distinct value.
        if (tmpBorderStyleColorList.size() > 0) {
            if (isAllEquals(tmpBorderStyleColorList)) {
                BorderStyleColor borderStyleColor = (BorderStyleColor) tmpBorderStyleColorList.get(0);
                if (borderStyleColor != null) {
                    cellBorderStyle.setTopColor(borderStyleColor.getColor());
                    cellBorderStyle.setTopStyle(borderStyleColor.getStyle());
                }
            } else {// 框线不一致时标记为混合
                cellBorderStyle.setTopColor(Color.GRAY);
                cellBorderStyle.setTopStyle(15);
            }
        }
        tmpBorderStyleColorList.clear();
        // The left edge is one vertical key per selected row at the first column.
        for (int j = row; j < row + rowSpan; j++) {
            BorderStyleColor borderStyleColor = (BorderStyleColor) borderHash.get(new ColumnRow(column, j, true));
            tmpBorderStyleColorList.add(borderStyleColor);
        }
        if (tmpBorderStyleColorList.size() > 0) {
            if (isAllEquals(tmpBorderStyleColorList)) {
                BorderStyleColor borderStyleColor = (BorderStyleColor) tmpBorderStyleColorList.get(0);
                if (borderStyleColor != null) {
                    cellBorderStyle.setLeftColor(borderStyleColor.getColor());
                    cellBorderStyle.setLeftStyle(borderStyleColor.getStyle());
                }
            } else {
                cellBorderStyle.setLeftColor(Color.GRAY);
                cellBorderStyle.setLeftStyle(15);
            }
        }

        tmpBorderStyleColorList.clear();
        // The bottom edge uses the horizontal keys at row + rowSpan.
        for (int i = column; i < column + columnSpan; i++) {
            BorderStyleColor borderStyleColor = (BorderStyleColor) borderHash.get(new ColumnRow(i, row + rowSpan, false));
            tmpBorderStyleColorList.add(borderStyleColor);
        }
        if (tmpBorderStyleColorList.size() > 0) {
            if (isAllEquals(tmpBorderStyleColorList)) {
                BorderStyleColor borderStyleColor = (BorderStyleColor) tmpBorderStyleColorList.get(0);
                if (borderStyleColor != null) {
                    cellBorderStyle.setBottomColor(borderStyleColor.getColor());
                    cellBorderStyle.setBottomStyle(borderStyleColor.getStyle());
                }
            } else {
                cellBorderStyle.setBottomColor(Color.GRAY);
                cellBorderStyle.setBottomStyle(15);
            }
        }

        tmpBorderStyleColorList.clear();
        // The right edge uses the vertical keys at column + columnSpan.
        for (int j = row; j < row + rowSpan; j++) {
            BorderStyleColor borderStyleColor = (BorderStyleColor) borderHash.get(new ColumnRow(column + columnSpan, j, true));
            tmpBorderStyleColorList.add(borderStyleColor);
        }
        if (tmpBorderStyleColorList.size() > 0) {
            if (isAllEquals(tmpBorderStyleColorList)) {
                BorderStyleColor borderStyleColor = (BorderStyleColor) tmpBorderStyleColorList.get(0);
                if (borderStyleColor != null) {
                    cellBorderStyle.setRightColor(borderStyleColor.getColor());
                    cellBorderStyle.setRightStyle(borderStyleColor.getStyle());
                }
            } else {
                cellBorderStyle.setRightColor(Color.GRAY);
                cellBorderStyle.setRightStyle(15);
            }
        }
        // Inner lines exist only when the selection spans more than one column or row; the flag
        // becomes the second array element and is passed to the pane.
        boolean insideModel = false;
        if (cs.getColumnSpan() > 1 || cs.getRowSpan() > 1) {
            insideModel = true;
            tmpBorderStyleColorList.clear();
            // The inner vertical lines are the left edges of every column after the first.
            // Example: column 2 with columnSpan 3 and rowSpan 2 checks columns 3 and 4 in both
            // rows, giving 4 keys.
            for (int i = column + 1; i < column + columnSpan; i++) {
                for (int j = row; j < row + rowSpan; j++) {
                    BorderStyleColor borderStyleColor = (BorderStyleColor) borderHash.get(new ColumnRow(i, j, true));
                    tmpBorderStyleColorList.add(borderStyleColor);
                }
            }
            // When only rows span (columnSpan 1), this list is empty, so the vertical setting
            // stays as constructed.
            if (tmpBorderStyleColorList.size() > 0) {
                if (isAllEquals(tmpBorderStyleColorList)) {
                    BorderStyleColor borderStyleColor = (BorderStyleColor) tmpBorderStyleColorList.get(0);
                    if (borderStyleColor != null) {
                        cellBorderStyle.setVerticalColor(borderStyleColor.getColor());
                        cellBorderStyle.setVerticalStyle(borderStyleColor.getStyle());
                    }
                } else {
                    cellBorderStyle.setVerticalColor(Color.GRAY);
                    cellBorderStyle.setVerticalStyle(15);
                }
            }
            tmpBorderStyleColorList.clear();
            // The inner horizontal lines are the top edges of every row after the first, across
            // all selected columns.
            for (int i = column; i < column + columnSpan; i++) {
                for (int j = row + 1; j < row + rowSpan; j++) {
                    BorderStyleColor borderStyleColor = (BorderStyleColor) borderHash.get(new ColumnRow(i, j, false));
                    tmpBorderStyleColorList.add(borderStyleColor);
                }
            }
            if (tmpBorderStyleColorList.size() > 0) {
                if (isAllEquals(tmpBorderStyleColorList)) {
                    BorderStyleColor borderStyleColor = (BorderStyleColor) tmpBorderStyleColorList.get(0);
                    if (borderStyleColor != null) {
                        cellBorderStyle.setHorizontalColor(borderStyleColor.getColor());
                        cellBorderStyle.setHorizontalStyle(borderStyleColor.getStyle());
                    }
                } else {
                    cellBorderStyle.setHorizontalColor(Color.GRAY);
                    cellBorderStyle.setHorizontalStyle(15);
                }
            }
        }
        // Preselects the first side, in the order left, top, bottom, right, vertical, horizontal,
        // whose style is neither 0 nor the mixed marker 15. Example: left 0 and top 2 in red give
        // style 2 and red. If no side qualifies, style 1 and black are used.
        int currentStyle = 1;
        Color currentColor = Color.BLACK;
        if (cellBorderStyle.getLeftStyle() != 0 && cellBorderStyle.getLeftStyle() != 15) {
            currentStyle = cellBorderStyle.getLeftStyle();
            currentColor = cellBorderStyle.getLeftColor();
        } else if (cellBorderStyle.getTopStyle() != 0 && cellBorderStyle.getTopStyle() != 15) {
            currentStyle = cellBorderStyle.getTopStyle();
            currentColor = cellBorderStyle.getTopColor();
        } else if (cellBorderStyle.getBottomStyle() != 0 && cellBorderStyle.getBottomStyle() != 15) {
            currentStyle = cellBorderStyle.getBottomStyle();
            currentColor = cellBorderStyle.getBottomColor();
        } else if (cellBorderStyle.getRightStyle() != 0 && cellBorderStyle.getRightStyle() != 15) {
            currentStyle = cellBorderStyle.getRightStyle();
            currentColor = cellBorderStyle.getRightColor();
        } else if (cellBorderStyle.getVerticalStyle() != 0 && cellBorderStyle.getVerticalStyle() != 15) {
            currentStyle = cellBorderStyle.getVerticalStyle();
            currentColor = cellBorderStyle.getVerticalColor();
        } else if (cellBorderStyle.getHorizontalStyle() != 0 && cellBorderStyle.getHorizontalStyle() != 15) {
            currentStyle = cellBorderStyle.getHorizontalStyle();
            currentColor = cellBorderStyle.getHorizontalColor();
        }
        // The order here must match the casts in populate and the index read in update.
        objects = new Object[]{
                cellBorderStyle,
                insideModel ? Boolean.TRUE : Boolean.FALSE,
                new Integer(currentStyle),
                currentColor
        };
        return objects;
    }

    /**
     * 更新
     *
     * @param reportPane
     */
    public boolean update(ReportPane reportPane) {
        // With a floating element selected, no cells are touched and false is returned.
        if (reportPane.getSelectedFloatElement() != null) {//选中浮动元素,算了吧
            return false;
        }

        // This snapshot of the current borders has to be taken before any style below is modified;
        // it is the baseline that decides which sides count as changed.
        Object[] objects = createCellBorderObject(reportPane);
        if (objects == null || objects.length < 4) {
            return false;
        }

        CellBorderStyle cellBorderStyle = (CellBorderStyle) objects[0];
        // The edited values come from the pane; sides the user left alone return equal to the
        // snapshot and are skipped below, so a mixed edge keeps each cell's own lines.
        CellBorderStyle newCellBorderStyle = cellBorderPane.update();
        Report report = reportPane.getReport();
        CellSelection cs = reportPane.getCellSelection();
        int column = cs.getColumn();
        int row = cs.getRow();
        int columnSpan = cs.getColumnSpan();
        int rowSpan = cs.getRowSpan();
        CellAdapter cellAdapter;
        // Becomes true as soon as any side differs. The caller receives it as the return value.
        boolean isBorderColorStyleChanged = false;
        // Facing borders of neighbouring cells are cleared only for WorkSheet and CompositeReport.
        if (report instanceof WorkSheet || report instanceof CompositeReport) {
            //清除相邻单元格上对应的框线
            if (cellBorderStyle.getTopStyle() != newCellBorderStyle.getTopStyle()
                    || !ComparatorUtils.equals(cellBorderStyle.getTopColor(), newCellBorderStyle.getTopColor())) {
                isBorderColorStyleChanged = true;
                // The above-neighbour's bottom line is reset to 0 and black, because
                // createCellBorderObject reads that line as the selection's top whenever the
                // selected cell's own top is 0. Without the reset, choosing no top line would
                // still show the old one.
                if (row - 1 >= 0) {
                    for (int i = column; i < column + columnSpan; i++) {
                        cellAdapter = ReportHelper.getCellAdapter(report, i, row - 1);
                        CellElement tmpCellElement = cellAdapter.getCellElement();
                        if (tmpCellElement != null) {
                            Style style = tmpCellElement.getStyle();
                            style.setBorderBottom(0);
                            style.setBorderBottomColor(Color.BLACK);
                        }
                    }
                }
            }
            if (cellBorderStyle.getLeftStyle() != newCellBorderStyle.getLeftStyle()
                    || !ComparatorUtils.equals(cellBorderStyle.getLeftColor(), newCellBorderStyle.getLeftColor())) {
                isBorderColorStyleChanged = true;
                // The left-neighbour's right line is reset for each selected row, when the left
                // edge changed and a column exists to the left.
                if (column - 1 >= 0) {
                    for (int j = row; j < row + rowSpan; j++) {
                        cellAdapter = ReportHelper.getCellAdapter(report, column - 1, j);
                        CellElement tmpCellElement = cellAdapter.getCellElement();
                        if (tmpCellElement != null) {
                            Style style = tmpCellElement.getStyle();
                            style.setBorderRight(0);
                            style.setBorderRightColor(Color.BLACK);
                        }
                    }
                }
            }

            if (cellBorderStyle.getBottomStyle() != newCellBorderStyle.getBottomStyle()
                    || !ComparatorUtils.equals(cellBorderStyle.getBottomColor(), newCellBorderStyle.getBottomColor())) {
                isBorderColorStyleChanged = true;
                // The cells in row + rowSpan lose their top line when the bottom edge changed;
                // there is no check that this row exists.
                for (int i = column; i < column + columnSpan; i++) {
                    cellAdapter = ReportHelper.getCellAdapter(report, i, row + rowSpan);
                    CellElement tmpCellElement = cellAdapter.getCellElement();
                    if (tmpCellElement != null) {
                        Style style = tmpCellElement.getStyle();
                        style.setBorderTop(0);
                        style.setBorderTopColor(Color.BLACK);
                    }
                }
            }

            if (cellBorderStyle.getRightStyle() != newCellBorderStyle.getRightStyle()
                    || !ComparatorUtils.equals(cellBorderStyle.getRightColor(), newCellBorderStyle.getRightColor())) {
                isBorderColorStyleChanged = true;
                // The cells in column + columnSpan lose their left line when the right edge
                // changed.
                for (int j = row; j < row + rowSpan; j++) {
                    cellAdapter = ReportHelper.getCellAdapter(report, column + columnSpan, j);
                    CellElement tmpCellElement = cellAdapter.getCellElement();
                    if (tmpCellElement != null) {
                        Style style = tmpCellElement.getStyle();
                        style.setBorderLeft(0);
                        style.setBorderLeftColor(Color.BLACK);
                    }
                }
            }
        }

        //框线有变动时，重新设置选中单元格中变动的框线
        if (cellBorderStyle.getTopStyle() != newCellBorderStyle.getTopStyle()
                || !ComparatorUtils.equals(cellBorderStyle.getTopColor(), newCellBorderStyle.getTopColor())
                || cellBorderStyle.getLeftStyle() != newCellBorderStyle.getLeftStyle()
                || !ComparatorUtils.equals(cellBorderStyle.getLeftColor(), newCellBorderStyle.getLeftColor())
                || cellBorderStyle.getBottomStyle() != newCellBorderStyle.getBottomStyle()
                || !ComparatorUtils.equals(cellBorderStyle.getBottomColor(), newCellBorderStyle.getBottomColor())
                || cellBorderStyle.getRightStyle() != newCellBorderStyle.getRightStyle()
                || !ComparatorUtils.equals(cellBorderStyle.getRightColor(), newCellBorderStyle.getRightColor())
                || cellBorderStyle.getVerticalStyle() != newCellBorderStyle.getVerticalStyle()
                || !ComparatorUtils.equals(cellBorderStyle.getVerticalColor(), newCellBorderStyle.getVerticalColor())
                || cellBorderStyle.getHorizontalStyle() != newCellBorderStyle.getHorizontalStyle()
                || !ComparatorUtils.equals(cellBorderStyle.getHorizontalColor(), newCellBorderStyle.getHorizontalColor())) {
            // Every selected position is revisited when any of the twelve style or color values
            // changed. Each side is then written only if its own group changed.
            isBorderColorStyleChanged = true;
            for (int i = column; i < column + columnSpan; i++) {
                for (int j = row; j < row + rowSpan; j++) {
                    cellAdapter = ReportHelper.getCellAdapter(report, i, j);
                    CellElement tmpCellElement = cellAdapter.getCellElement();

                    // An empty position gets a new CellElement placed at its offset from the
                    // adapter's start, then registered and made current on the adapter, so its
                    // style can carry the border.
                    if (tmpCellElement == null) {
                        tmpCellElement = new CellElement(i - cellAdapter.getStartColumn(),
                                                         j - cellAdapter.getStartRow());
                        cellAdapter.addCellElement(tmpCellElement);
                        cellAdapter.setCellElement(tmpCellElement);
                    }
                    Style style = tmpCellElement.getStyle();
                    // A cell starting at the selection's first column takes the outer left
                    // setting; any other cell's left side is an inner vertical line.
                    if (cellAdapter.getColumn() == column) {
                        if (cellBorderStyle.getLeftStyle() != newCellBorderStyle.getLeftStyle()
                                || !ComparatorUtils.equals(cellBorderStyle.getLeftColor(), newCellBorderStyle.getLeftColor())) {
                            style.setBorderLeft(newCellBorderStyle.getLeftStyle());
                            style.setBorderLeftColor(newCellBorderStyle.getLeftColor());
                        }
                    } else {
                        if (cellBorderStyle.getVerticalStyle() != newCellBorderStyle.getVerticalStyle()
                                || !ComparatorUtils.equals(cellBorderStyle.getVerticalColor(), newCellBorderStyle.getVerticalColor())) {
                            style.setBorderLeft(newCellBorderStyle.getVerticalStyle());
                            style.setBorderLeftColor(newCellBorderStyle.getVerticalColor());
                        }
                    }
                    // A cell whose span ends at the selection's last column takes the outer right
                    // setting. Example: column 2, columnSpan 3 ends at 5, so a cell at column 4
                    // with span 1 matches. Other cells' right sides take the inner vertical
                    // setting.
                    if (cellAdapter.getColumn() + cellAdapter.getColumnSpan() == column + columnSpan) {
                        if (cellBorderStyle.getRightStyle() != newCellBorderStyle.getRightStyle()
                                || !ComparatorUtils.equals(cellBorderStyle.getRightColor(), newCellBorderStyle.getRightColor())) {
                            style.setBorderRight(newCellBorderStyle.getRightStyle());
                            style.setBorderRightColor(newCellBorderStyle.getRightColor());
                        }
                    } else {
                        if (cellBorderStyle.getVerticalStyle() != newCellBorderStyle.getVerticalStyle()
                                || !ComparatorUtils.equals(cellBorderStyle.getVerticalColor(), newCellBorderStyle.getVerticalColor())) {
                            style.setBorderRight(newCellBorderStyle.getVerticalStyle());
                            style.setBorderRightColor(newCellBorderStyle.getVerticalColor());
                        }
                    }
                    // A cell starting at the selection's first row takes the outer top setting;
                    // others take the inner horizontal setting.
                    if (cellAdapter.getRow() == row) {
                        if (cellBorderStyle.getTopStyle() != newCellBorderStyle.getTopStyle()
                                || !ComparatorUtils.equals(cellBorderStyle.getTopColor(), newCellBorderStyle.getTopColor())) {
                            style.setBorderTop(newCellBorderStyle.getTopStyle());
                            style.setBorderTopColor(newCellBorderStyle.getTopColor());
                        }
                    } else {
                        if (cellBorderStyle.getHorizontalStyle() != newCellBorderStyle.getHorizontalStyle()
                                || !ComparatorUtils.equals(cellBorderStyle.getHorizontalColor(), newCellBorderStyle.getHorizontalColor())) {
                            style.setBorderTop(newCellBorderStyle.getHorizontalStyle());
                            style.setBorderTopColor(newCellBorderStyle.getHorizontalColor());
                        }
                    }
                    // A cell whose row span ends at row + rowSpan takes the outer bottom setting;
                    // others take the inner horizontal setting.
                    if (cellAdapter.getRow() + cellAdapter.getRowSpan() == row + rowSpan) {
                        if (cellBorderStyle.getBottomStyle() != newCellBorderStyle.getBottomStyle()
                                || !ComparatorUtils.equals(cellBorderStyle.getBottomColor(), newCellBorderStyle.getBottomColor())) {
                            style.setBorderBottom(newCellBorderStyle.getBottomStyle());
                            style.setBorderBottomColor(newCellBorderStyle.getBottomColor());
                        }
                    } else {
                        if (cellBorderStyle.getHorizontalStyle() != newCellBorderStyle.getHorizontalStyle()
                                || !ComparatorUtils.equals(cellBorderStyle.getHorizontalColor(), newCellBorderStyle.getHorizontalColor())) {
                            style.setBorderBottom(newCellBorderStyle.getHorizontalStyle());
                            style.setBorderBottomColor(newCellBorderStyle.getHorizontalColor());
                        }
                    }
                }
            }
        }
        // True if any edge differed between the snapshot and the pane, including the case where
        // only neighbour lines were cleared.
        return isBorderColorStyleChanged;
    }

    /**
     * Compares each element with every later one using ComparatorUtils.equals, so n entries cost
     * about n*n/2 comparisons. An empty or one-element list counts as all equal. Entries may be
     * null when an edge has no stored border.
     */
    private boolean isAllEquals(List borderStyleColorList) {
        for (int i = 0; i < borderStyleColorList.size(); i++) {
            Object obj = borderStyleColorList.get(i);
            for (int j = i + 1; j < borderStyleColorList.size(); j++) {
                if (!ComparatorUtils.equals(obj, borderStyleColorList.get(j))) {
                    return false;
                }
            }
        }
        return true;
    }

    //------------内部类区------------start
    class BorderStyleColor {
        /**
         * Holds one edge's border style and color as stored in borderHash. Two values are equal
         * when the styles match and ComparatorUtils finds the colors equal.
         */
        private int style;
        private Color color;

        BorderStyleColor(int style, Color color) {
            setStyle(style);
            setColor(color);
        }

        public Color getColor() {
            return color;
        }

        public void setColor(Color color) {
            this.color = color;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        /**
         * isAllEquals relies on this to tell uniform edges from mixed ones.
         */
        public boolean equals(Object obj) {
            if (obj instanceof BorderStyleColor) {
                BorderStyleColor newBorderStyleColor = (BorderStyleColor) obj;
                if (getStyle() == newBorderStyleColor.getStyle()
                        && ComparatorUtils.equals(getColor(), newBorderStyleColor.getColor())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Key for one edge in borderHash. It holds the cell position the edge starts at and whether
     * the edge is the vertical left line or the horizontal top line of that position.
     */
    class ColumnRow {
        private int column = -1;
        private int row = -1;
        /**
         * true marks the left (vertical) edge of the cell at column,row; false marks its top
         * (horizontal) edge.
         */
        private boolean isVertical = true;

        /**
         * Defaults to position -1,-1 with a vertical edge.
         */
        public ColumnRow() {
            this(-1, -1, true);
        }

        public ColumnRow(int column, int row, boolean isVertical) {
            this.column = column;
            this.row = row;
            this.isVertical = isVertical;
        }

        public int getColumn() {
            return this.column;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getRow() {
            return this.row;
        }

        /**
         * The hash is taken from the toString text, which includes column, row and the orientation
         * word.
         */
        public int hashCode() {
            return this.toString().hashCode();
        }

        /**
         * Two keys are equal when column and row match.
         */
        public boolean equals(Object obj) {
            if (obj instanceof ColumnRow) {
                ColumnRow newColumnRow = (ColumnRow) obj;
                if (this.getColumn() == newColumnRow.getColumn() && this.getRow() == newColumnRow.getRow()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * The text form, for example "ColumnRow[3, 5, horizontal]", also feeds hashCode.
         */
        public String toString() {
            if (isVertical) {
                return new StringBuffer().append("ColumnRow[").append(this.getColumn()).append(", ").append(this.getRow()).append(", vertical]").toString();
            } else {
                return new StringBuffer().append("ColumnRow[").append(this.getColumn()).append(", ").append(this.getRow()).append(", horizontal]").toString();
            }
        }
    }
    //------------内部类区------------end
}
