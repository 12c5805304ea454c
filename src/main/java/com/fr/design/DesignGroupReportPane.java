/*
 * Provides the designer's editing pane for a group report: it builds on a DesignGrid, fixes the
 * row and column extent, merges selected cells band by band and builds context menus. mergeCell
 * sorts the selected cell elements into row bands taken from GroupReportHelper.endRowForMerge,
 * asks for confirmation when a band holds several cells, then merges each band separately and
 * reselects the selection's starting cell. The popup builders create fresh action objects on every
 * call.
 */
package com.fr.design;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridUtils;
import com.fr.cell.locale.CellInter;
import com.fr.design.actions.core.DeprecatedActionManager;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.InsertAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.format.CellAttributeAction;
import com.fr.design.actions.format.CellBorderAction;
import com.fr.design.actions.format.DataDictionaryAction;
import com.fr.design.actions.format.EditCellAction;
import com.fr.design.actions.format.HighlightAction;
import com.fr.design.actions.format.RemoveColumnAction;
import com.fr.design.actions.format.RemoveRowAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.design.actions.format.addrow.AddColumnAfterAction;
import com.fr.design.actions.format.addrow.AddColumnBeforeAction;
import com.fr.design.actions.format.addrow.AddRowAfterAction;
import com.fr.design.actions.format.addrow.AddRowBeforeAction;
import com.fr.design.actions.format.flow.ShapeFloatElementAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.actions.other.ColumnWidthAction;
import com.fr.design.actions.other.DeleteColumnAction;
import com.fr.design.actions.other.InsertColumnAction;
import com.fr.design.actions.other.RowHeightAction;
import com.fr.design.actions.report.GroupReportBindDataAction;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.core.GroupReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.cadapter.ReportCellAdapter;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * 分组表格界面
 */
public class DesignGroupReportPane extends ReportPane {

    /**
     * 构造方法
     *
     * @param groupReport 分组报表
     */
    public DesignGroupReportPane(GroupReport groupReport) {
        // The grid handed to the parent is a DesignGrid carrying the designer's editor
        // registrations; rows and columns are made non-endless before the report is attached.
        super(new DesignGrid());
        setRowEndless(false);
        setColumnEndless(false);
        setReport(groupReport);
    }

    /**
     * 合并单元格,可以多选区域进行合并
     *
     * @return 是否合并成功
     */
    public boolean mergeCell() {
        // Returns false without touching the report when the parent says the selection cannot
        // merge, the report is not a GroupReport, or only one cell is selected.
        if (!canMergeCell()) {
            return false;
        }

        Report report = getReport();
        if (!(report instanceof GroupReport)) {
            return false;
        }

        CellSelection selection = getCellSelection();

        if (selection.getColumnSpan() == 1 && selection.getRowSpan() == 1) {
            return false;
        }

        GroupReport gr = (GroupReport) report;
        boolean needMerge = false;

        // temp is read as band boundaries: band k covers rows from temp[k] up to but not including
        // temp[k+1], giving temp.length - 1 lists. Example: {0, 3, 5} gives bands for rows 0–2 and
        // 3–4.
        int[] temp = GroupReportHelper.endRowForMerge(gr);
        ArrayList[] array = new ArrayList[temp.length - 1];
        for (int i = 0; i < array.length; i++) {
            array[i] = new ArrayList();
        }

        int len = gr.getCellElementCount();
        // Each cell element that ReportUtils.contains accepts against the selection rectangle is
        // filed into the band holding its top row; a cell whose row lies in no band is never
        // merged.
        for (int i = 0; i < len; i++) {
            CellElement ce = gr.getCellElement(i);
            Rectangle rec = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan());
            for (int ii = 1; ii < temp.length; ii++) {
                if (ReportUtils.contains(selection.getColumn(), selection.getRow(),
                        selection.getColumnSpan(), selection.getRowSpan(), rec.x, rec.y, rec.width, rec.height)) {
                    if ((ce.getRow() >= temp[ii - 1]) && (ce.getRow() < temp[ii])) {
                        array[ii - 1].add(ce);
                    }
                }
            }
        }

        // Confirmation is needed only when some band has two or more cells; with the example
        // bands, selected cells on rows 1 and 2 trigger it, while one cell in rows 0–2 plus one in
        // rows 3–4 do not.
        for (int i = 0; i < array.length; i++) {
            if (array[i].size() > 1) {
                needMerge = true;
                break;
            }
        }

        if (needMerge) {
            int value = JOptionPane.showConfirmDialog(this,
                    CellInter.getLocText("Merge-MergeDes0"),
                    CellInter.getLocText("Merge-Merge_Cell"),
                    JOptionPane.OK_CANCEL_OPTION);
            // Cancelling or closing the dialog returns false and leaves the report unchanged,
            // since no merge has happened yet.
            if (value != JOptionPane.OK_OPTION) {
                return false;
            }
        }

        // Each mergeCellElementList call receives only one band's cells; a band with a single cell
        // is still passed on, while empty bands are skipped.
        for (int i = 0; i < array.length; i++) {
            ArrayList list = array[i];
            if (list.size() > 0) {
                mergeCellElementList(new ReportCellAdapter(null, report), list);
            }
        }

        // Reselects the cell at the selection's starting column and row; true is returned even
        // when every band was empty and nothing merged.
        GridUtils.doSelectCell(this, selection.getColumn(), selection.getRow());

        return true;


    }

    /**
     * Picks the menu by whether a float element is selected: float elements get shape, clipboard,
     * delete and ordering entries, and otherwise cell editing, formatting, row and column, data
     * binding and clipboard entries appear. Both variants end with the hyperlink entry.
     */
    public JPopupMenu createPopupMenu(MouseEvent e) {
        JPopupMenu menu = new JPopupMenu();
        FloatElement fe = getSelectedFloatElement();

        if (fe != null) {
            menu.add((new ShapeFloatElementAction()).getMenuItem());
            menu.addSeparator();
            menu.add((new CutAction()).getMenuItem());
            menu.add((new CopyAction()).getMenuItem());
            menu.add((new PasteAction()).getMenuItem());
            menu.addSeparator();
            menu.add((new DeleteAction()).getMenuItem());
            menu.addSeparator();
            menu.add(DeprecatedActionManager.getOrderMenu());

        } else {
            menu.add(DeprecatedActionManager.getCellMenu());
            menu.add((new EditCellAction()).getMenuItem());
            menu.add((new StyleAction()).getMenuItem());
            menu.add((new CellAttributeAction()).getMenuItem());
            menu.add((new CellBorderAction()).getMenuItem());
            menu.add((new HighlightAction()).getMenuItem());
            menu.add((new DataDictionaryAction()).getMenuItem());
            menu.addSeparator();
            // The cast requires the pane's report to be a GroupReport, as set by the constructor;
            // the row-adding submenu is built from that report.
            menu.add(DeprecatedActionManager.getGroupReportAddRowMenu((GroupReport) getReport()));
            menu.addSeparator();
            menu.add((new AddRowBeforeAction()).getMenuItem());
            menu.add((new AddRowAfterAction()).getMenuItem());
            menu.addSeparator();
            menu.add((new AddColumnBeforeAction()).getMenuItem());
            menu.add((new AddColumnAfterAction()).getMenuItem());
            menu.addSeparator();
            menu.add((new RemoveRowAction()).getMenuItem());
            menu.add((new RemoveColumnAction()).getMenuItem());
            menu.addSeparator();
            menu.add((new GroupReportBindDataAction()).getMenuItem());
            menu.addSeparator();
            menu.add((new CutAction()).getMenuItem());
            menu.add((new CopyAction()).getMenuItem());
            menu.add((new PasteAction()).getMenuItem());
            menu.addSeparator();
            menu.add((new InsertAction()).getMenuItem());
            menu.add((new DeleteAction()).getMenuItem());
            menu.add(DeprecatedActionManager.getClearMenu());
        }

        menu.addSeparator();
        menu.add((new HyperlinkAction()).getMenuItem());
        return menu;
    }

    /**
     * Only the row height entry is tied to the clicked header: its index is set to rowIndex, and
     * its location is one pixel right of and below the click point.
     */
    public JPopupMenu createRowPopupMenu(MouseEvent e, int rowIndex) {
        JPopupMenu menu = new JPopupMenu();
        RowHeightAction rhAction = new RowHeightAction();
        rhAction.setIndex(rowIndex);
        rhAction.setLocation(new Point(e.getX() + 1, e.getY() + 1));
        menu.add(DeprecatedActionManager.getGroupReportAddRowMenu((GroupReport) getReport()));
        menu.addSeparator();
        menu.add((new AddRowBeforeAction()).getMenuItem());
        menu.add((new AddRowAfterAction()).getMenuItem());

        menu.addSeparator();
        menu.add((new AddColumnBeforeAction()).getMenuItem());
        menu.add((new AddColumnAfterAction()).getMenuItem());
        menu.addSeparator();
        menu.add((new RemoveRowAction()).getMenuItem());
        menu.add((new RemoveColumnAction()).getMenuItem());
        menu.addSeparator();
        menu.add(rhAction.getMenuItem());
        return menu;
    }

    /**
     * All three column actions get the clicked columnIndex and the same point, offset by one pixel
     * right and down from the click.
     */
    public JPopupMenu createColumnPopupMenu(MouseEvent e, int columnIndex) {
        JPopupMenu menu = new JPopupMenu();
        InsertColumnAction insertAction = new InsertColumnAction();
        insertAction.setIndex(columnIndex);
        insertAction.setLocation(new Point(e.getX() + 1, e.getY() + 1));
        DeleteColumnAction removeAction = new DeleteColumnAction();
        removeAction.setIndex(columnIndex);
        removeAction.setLocation(new Point(e.getX() + 1, e.getY() + 1));
        ColumnWidthAction cwAction = new ColumnWidthAction();
        cwAction.setIndex(columnIndex);
        cwAction.setLocation(new Point(e.getX() + 1, e.getY() + 1));
        menu.add(insertAction.getMenuItem());
        menu.add(removeAction.getMenuItem());
        menu.addSeparator();
        menu.add(cwAction.getMenuItem());
        return menu;
    }

}
