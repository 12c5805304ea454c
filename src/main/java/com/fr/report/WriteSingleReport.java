/*
 * A WorkSheet that carries a SourceDefinition and can produce an editable copy of itself. In that
 * copy, each cell showing a data column gets a ColumnValuePainter for the same column.
 * convertToInputState clones this sheet and rewrites the values of the cells it reads from the
 * clone.
 */
package com.fr.report;

import com.fr.data.core.bind.SourceDefinition;
import com.fr.report.painter.ColumnPainter;
import com.fr.report.painter.ColumnValuePainter;

public class WriteSingleReport extends WorkSheet {

    /**
     * Set through the constructor or the setter, and stays null when the no-argument constructor
     * is used.
     */
    private SourceDefinition sourceDefinition;

    public WriteSingleReport() {

    }

    public WriteSingleReport(SourceDefinition sourceDefinition) {
        this.sourceDefinition = sourceDefinition;
    }

    public SourceDefinition getSourceDefinition() {
        return sourceDefinition;
    }

    public void setSourceDefinition(SourceDefinition sourceDefinition) {
        this.sourceDefinition = sourceDefinition;
    }

    /**
     * Returns a new empty WorkSheet instead of throwing when cloning fails. Each replacement
     * painter keeps the column name and type but is given no value.
     */
    public Report convertToInputState(){
        WorkSheet newWorkSheet = new WorkSheet();
        try {
            newWorkSheet = (WorkSheet)(this.clone());
        }
        catch (CloneNotSupportedException ex) {
            return newWorkSheet;
        }

        // 将数据列单元格替换为可填写的数据值单元格
        int cellElementSize = newWorkSheet.getCellElementCount();
        for (int i = 0; i < cellElementSize; i ++){
            CellElement cellElement = newWorkSheet.getCellElement(i);
            if (cellElement.getValue() instanceof ColumnPainter) {
                ColumnPainter columnPainter = (ColumnPainter)cellElement.getValue();
                ColumnValuePainter columnValuePainter = new ColumnValuePainter();
                columnValuePainter.setColumnName(columnPainter.getColumnName());
                columnValuePainter.setColumnType(columnPainter.getColumnType());
                cellElement.setValue(columnValuePainter);
            }
        }

        return newWorkSheet;
    }

    public void commit(){

    }
}
