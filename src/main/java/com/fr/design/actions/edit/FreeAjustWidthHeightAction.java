/*
 * Packs a multi-cell selection of a worksheet into one cell whose value is a new sub-worksheet.
 * executeAction fills a temporary WorkSheet with empty cells and moves into it each report element
 * that ReportUtils.contains places inside the selection, shifting its coordinates to start at
 * zero. It then copies the matching column widths and row heights. Finally it adds one cell
 * spanning the selection with that worksheet as its value and starts editing there. update
 * disables the action unless the active report is a WorkSheet.
 */
package com.fr.design.actions.edit;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportUtils;

import java.util.EventObject;

/**
 * 自由调整行高列宽
 */
public class FreeAjustWidthHeightAction extends UndoableAction {
    public FreeAjustWidthHeightAction() {
        this.setName(DesignInter.getLocText("M_Edit-Free_Ajust_Size"));
        this.setMnemonic('S');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_edit/freeAjustSize.png"));
    }

    @Override
    public boolean executeAction(EventObject evt, ReportPane rpt) {
        CellSelection cellSelection = rpt.getCellSelection();
        // A 1x1 selection returns false with no change; the selection must be at least two columns
        // wide or two rows tall.
        if (cellSelection != null && (cellSelection.getColumnSpan() != 1 || cellSelection.getRowSpan() != 1)) {
            WorkSheet tmpWorkSheet = new WorkSheet();
            //先用空的CellElement填满选区
            for (int i = 0; i < cellSelection.getColumnSpan(); i++) {
                for (int j = 0; j < cellSelection.getRowSpan(); j++) {
                    // Empty placeholders make every position of the selection exist in the
                    // sub-sheet, including positions with no element in the report.
                    tmpWorkSheet.addCellElement(new CellElement(i, j, ""));
                }
            }
            Report report = rpt.getReport();
            int cellElementCount = report.getCellElementCount();
            // Iterating from the last index down means removing element i does not change the
            // indices still to be visited below it.
            for (int i = cellElementCount - 1; i >= 0; i--) {
                CellElement cellElement = report.getCellElement(i);
                if (!ReportUtils.contains(cellSelection.getColumn(), cellSelection.getRow(),
                        cellSelection.getColumnSpan(), cellSelection.getRowSpan(),
                        cellElement.getColumn(), cellElement.getRow(),
                        cellElement.getColumnSpan(), cellElement.getRowSpan())) {
                    // Elements that contains does not place inside the selection stay in the
                    // report untouched.
                    continue;
                }
                report.removeCellElement(i);
                // Coordinates become relative to the selection's top-left: an element at column 5,
                // row 7 in a selection starting at column 4, row 6 lands at column 1, row 1.
                cellElement.setColumn(cellElement.getColumn() - cellSelection.getColumn());
                cellElement.setRow(cellElement.getRow() - cellSelection.getRow());
                tmpWorkSheet.addCellElement(cellElement);
            }
            for (int i = 0; i < cellSelection.getColumnSpan(); i++) {
                // Widths are read from the outer report at offset positions, so sub-sheet column 0
                // takes the width of the selection's first column; row heights below follow the
                // same rule.
                tmpWorkSheet.setColumnWidth(i, report.getColumnWidth(i + cellSelection.getColumn()));
            }
            for (int i = 0; i < cellSelection.getRowSpan(); i++) {
                tmpWorkSheet.setRowHeight(i, report.getRowHeight(i + cellSelection.getRow()));
            }
            CellElement subCellElement = new CellElement(cellSelection.getColumn(), cellSelection.getRow(), cellSelection.getColumnSpan(),
                    cellSelection.getRowSpan(), tmpWorkSheet);
            // The moved elements were already removed from the report, so this single spanning
            // cell now covers their area.
            report.addCellElement(subCellElement, false);
            rpt.getGrid().startCellEditingAt(cellSelection.getColumn(), cellSelection.getRow());
            return true;
        }
        return false;
    }

    /**
     * 当前动作enabled判定
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        // The shared check runs first, and the lines below can only turn the action off, never
        // back on.
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        if (reportFrame == null) {
            this.setEnabled(false);
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        Report report = reportPane.getReport();
        // Only a WorkSheet report keeps the action enabled, matching the WorkSheet built by
        // executeAction.
        if (report == null || !(report instanceof WorkSheet)) {
            this.setEnabled(false);
        }

    }
}
