/*
 * Edits a cell whose value is a report by showing that report in an embedded ReportPane laid over
 * the cell. The constructor builds one pane that is reused for every edit. getCellEditorComponent
 * records the grid and cell and loads the cell's report into that pane. getCellEditorValue writes
 * the pane's report into the cell, replaces the grid's report and returns null, so it needs an
 * earlier getCellEditorComponent call to have set grid and cellElement.
 */
package com.fr.design.gui2.editor;

import com.fr.cell.CellSelection;
import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportHelper;

import java.awt.Component;
import java.awt.Point;

public class ReportWindowCellEditor extends AbstractCellEditor {
    private ReportPane reportPane = null;

    private Grid grid;
    private CellElement cellElement;

    /**
     * The pane is set non-editable, with no endless rows or columns and no scroll bars.
     */
    public ReportWindowCellEditor() {
        reportPane = new ReportPane();

        reportPane.setEditable(false);


        reportPane.setRowEndless(false);
        reportPane.setColumnEndless(false);
        reportPane.setVerticalScrollBarVisible(false);
        reportPane.setHorizontalScrollBarVisible(false);
    }


    public Object getCellEditorValue() throws Exception {
        if (reportPane == null) {
            return null;
        }

        // The grid's selection is saved before setReport and set again afterwards so it survives
        // the report being replaced.
        CellSelection oldCellSelection = grid.getReportPane().getCellSelection();
        Report report = grid.getReportPane().getReport();

        // Stores the edited report in the cell and adds the cell to the grid's report; the grid is
        // then given the report that removeSubReportToGenerate returns for it.
        cellElement.setValue(reportPane.getReport());
        report.addCellElement(cellElement);

        grid.getReportPane().setReport(ReportHelper.removeSubReportToGenerate((WorkSheet) report));
        grid.getReportPane().setCellSelection(oldCellSelection);

        // The result is already stored in the cell directly, so null is returned.
        return null;
    }



    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {

        this.grid = grid;
        this.cellElement = cellElement;

        Object value = cellElement.getValue();
        // A null or non-Report value starts the pane on a new WorkSheet.
        if (value == null || !(value instanceof Report)) {
            value = new WorkSheet();
        }

        reportPane.setReport((Report) value);

        //通过修改reportPane的坐标将其浮现在正确位置
        setLocationOnCellElement(new Point(-(int) reportPane.getGridRow().getPreferredSize().getWidth(),
                -(int) reportPane.getGridColumn().getPreferredSize().getHeight()));
        return reportPane;
    }
}
