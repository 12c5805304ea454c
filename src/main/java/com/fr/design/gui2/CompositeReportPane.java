/*
 * Report pane for a CompositeReport that allows a merge touching a composite element only when
 * that element encloses the whole selection. The shorter constructors chain to the last one, which
 * hands the grid (null unless given) to the parent before attaching the report.
 */
package com.fr.design.gui2;

import com.fr.cell.CellSelection;
import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;

import java.awt.Rectangle;

public class CompositeReportPane extends ReportPane {
    public CompositeReportPane() {
        this(new CompositeReport());
    }

    public CompositeReportPane(CompositeReport report) {
        this(report, null);
    }

    public CompositeReportPane(CompositeReport report, Grid grid) {
        super(grid);
        this.setReport(report);
    }

    /**
     * 选区与组合元素相交时, 只有被该元素包含才能合并。
     *
     * @return 能返回true，不能返回false
     */
    public boolean canMergeCell() {
        if (!super.canMergeCell()) {
            return false;
        }
        CellSelection s = this.getCellSelection();
        // Cell units: column as x, row as y, spans as width and height, so the AWT intersect and
        // contain tests compare cells.
        Rectangle selectionBounds = new Rectangle(s.getColumn(), s.getRow(), s.getColumnSpan(), s.getRowSpan());
        Rectangle tmpCellBound;
        CompositeReport cr = (CompositeReport) this.getReport();
        CompositeElement e;
        int compositeElementSize = cr.getCompositeElementCount();
        for (int i = 0; i < compositeElementSize; i++) {
            e = cr.getCompositeElement(i);
            tmpCellBound = new Rectangle(e.getColumn(), e.getRow(), e.getColumnCount(), e.getRowCount());
            //相交,且不能被包含
            if (selectionBounds.intersects(tmpCellBound)) {
                if (selectionBounds.contains(tmpCellBound) && tmpCellBound.contains(selectionBounds)) {
                    return true;
                } else {
                    return tmpCellBound.contains(selectionBounds);
                }
            }
        }
        return true;
    }
}
