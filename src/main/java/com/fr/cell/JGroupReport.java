/*
 * Report pane for a GroupReport, with rows and columns bounded by the report rather than endless.
 * Its cell merge splits the selection at the band boundaries returned by
 * GroupReportHelper.endRowForMerge and merges the selected cells of each band separately. The user
 * is asked to confirm first whenever any band holds more than one selected cell.
 */
package com.fr.cell;

import com.fr.cell.core.GridUtils;
import com.fr.cell.locale.CellInter;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.core.GroupReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.cadapter.ReportCellAdapter;

import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class JGroupReport extends ReportPane {

    public JGroupReport(GroupReport groupReport) {
        super();
        setRowEndless(false);
        setColumnEndless(false);
        setReport(groupReport);
    }

    /**
     * 合并单元格
     *
     */
    public boolean mergeCell() {
        if (!canMergeCell()) {
            return false;
        }

        Report report = getReport();
        if (!(report instanceof GroupReport)) {
            return false;
        }
        CellSelection cellSelection = getCellSelection();
        // A selection of one cell has nothing to merge.
        if (cellSelection.getColumnSpan() == 1 && cellSelection.getRowSpan() == 1) {
            return false;
        }

        GroupReport groupReport = (GroupReport) report;
        boolean needMerge = false;

        int[] rowEndArray = GroupReportHelper.endRowForMerge(groupReport);
        // Consecutive boundaries delimit the bands, so n boundaries give n - 1 lists; with {0, 3,
        // 7}, list 0 takes rows 0 to 2 and list 1 rows 3 to 6.
        ArrayList []selectListArray = new ArrayList[rowEndArray.length - 1];

        for(int i = 0; i < selectListArray.length; i++){
            selectListArray[i] = new ArrayList();
        }

        int cellElementCount = groupReport.getCellElementCount();

        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = groupReport.getCellElement(i);
            Rectangle cellElementRect = new Rectangle(cellElement.getColumn(), cellElement.getRow(), 
            		cellElement.getColumnSpan(), cellElement.getRowSpan());

            for(int ii = 1; ii < rowEndArray.length; ii++){
                if (ReportUtils.contains(cellSelection.getColumn(), cellSelection.getRow(), 
                		cellSelection.getColumnSpan(), cellSelection.getRowSpan(), 
                        cellElementRect.x, cellElementRect.y, cellElementRect.width, cellElementRect.height)) {

                    // The band is chosen only by the cell's starting row, even when its row span
                    // reaches into the next band.
                    if(cellElement.getRow() >= rowEndArray[ii-1] && cellElement.getRow() < rowEndArray[ii])    {
                        selectListArray[ii - 1].add(cellElement);
                    }
                }
            }
            
        }

        for(int i = 0; i < selectListArray.length; i++){
            if(selectListArray[i].size() > 1){
                needMerge = true;
                break;
            }
        }

        if (needMerge) {
            int returnValue = JOptionPane.showConfirmDialog(JGroupReport.this,
                    CellInter.getLocText("Merge-MergeDes0"), CellInter.getLocText("Merge-Merge_Cell"),
                    JOptionPane.OK_CANCEL_OPTION);
            // Any answer other than OK (value 0), including closing the dialog, cancels with
            // nothing merged.
            if (returnValue != 0) {
                return false;
            }
        }

        for(int i = 0; i < selectListArray.length; i++){
            ArrayList tmpList = selectListArray[i];
            if(tmpList.size() > 0){
                mergeCellElementList(new ReportCellAdapter(null, report), tmpList);
            }
        }

        // Afterwards the cell at the former selection's top-left column and row is selected.
        GridUtils.doSelectCell(this, cellSelection.getColumn(), cellSelection.getRow());
        return true;
    }

}
