/*
 * Flattens worksheets that hold other worksheets as cell values. generate finds one such cell,
 * merges the host area's column and row boundaries with the nested sheet's into one grid, moves
 * both sets of cells onto it, and recurses until none remain. The constructor loads a template,
 * lets addCellElement place a second template into cells, expands the result and exports it to an
 * Excel file.
 */
package com.fr.design.subexe;

import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.io.ExcelExporter;
import com.fr.report.io.TemplateImporter;

import java.io.File;
import java.util.ArrayList;

public class Demo {
	
	public Demo () {
		try {
			TemplateImporter templateImporter = new TemplateImporter(new File("D:\\father.cpt"));
			WorkSheet workSheet = (WorkSheet) templateImporter.generateReport();
			// The nested cells must exist before generate runs, since generate only expands cells
			// whose value is already a WorkSheet.
			addCellElement(workSheet);
      ExcelExporter excelExporter = new ExcelExporter(new File("D:\\work.xls"));
			excelExporter.exportReport(generate(workSheet));
		} catch (Exception pae) {
			pae.printStackTrace();
		}
	}
  
  
  /**
   * 递归将sheet中套嵌的sheet拆开
   */  
  public static WorkSheet generate(WorkSheet report) {
    CellElement tmpCellElement;
    int i;
    // Scanning from the highest index down expands the last nested sheet in element order first; i
    // ends at -1 when there is none.
    for (i = report.getCellElementCount() - 1; i >= 0; i--) {
      tmpCellElement = report.getCellElement(i);
      if (tmpCellElement.getValue() instanceof WorkSheet ) {
        break;
      }
    }
    if (i >= 0) {
      WorkSheet newReport = new WorkSheet();
      tmpCellElement = report.getCellElement(i);
      WorkSheet son;
      try {
        // son is cloned so that resizing its columns and rows below leaves the sheet stored in the
        // cell, here placed in two cells, untouched.
        newReport = (WorkSheet) report.clone();
        son = (WorkSheet) ((WorkSheet) tmpCellElement.getValue()).clone();
      } catch (CloneNotSupportedException cloneNotSupportedException) {
        // If either clone fails, the report is returned as is and its nested sheets stay
        // unexpanded.
        return report;
      }
      // The clone keeps the host's sheet-level data but starts empty; every cell is re-added below
      // at remapped coordinates.
      newReport.removeAllCellElements();
      
      //列变换
      int lastColumn = report.getLastColumn();
      int startColumn = tmpCellElement.getColumn();
      int endColumn = startColumn + tmpCellElement.getColumnSpan() - 1;
      int sonStartColumn = 0;
      int sonEndColumn = son.getLastColumn();
      
      double width = 0;
      int j;
      for (j = startColumn; j <= endColumn; j++) {
        width += report.getColumnWidth(j);
      }
 
      double sonWidth = 0;
      int k;
      // Takes son columns until their running width matches the host span within 1e-06; the column
      // that overshoots is narrowed to make the sum exact and later columns are cut off.
      for (k = sonStartColumn; k <= sonEndColumn; k++) {
        sonWidth += son.getColumnWidth(k);
        if (Math.abs(sonWidth - width) <= 1e-06) {
          break;
        } else if (sonWidth > width) {
          son.setColumnWidth(k, son.getColumnWidth(k) + width - sonWidth);
          break;
        }
      }
      // If the son columns are narrower in total, a padding column with the missing width is
      // appended, so son always fills the host area exactly.
      if (k <= sonEndColumn) {
        sonEndColumn = k;
      } else {
        ++sonEndColumn;
        son.setColumnWidth(sonEndColumn, width - sonWidth);
      }
      
      // Both lists map column boundaries to new indices, host ones absolutely and son ones as
      // offsets from startColumn; a cell's new span is the difference of its mapped start and end
      // boundaries.
      ArrayList convertColumn = new ArrayList(lastColumn + 2);
      ArrayList sonConvertColumn = new ArrayList(sonEndColumn + 2);
      
      for (j = 0; j <= startColumn; j++) {
        convertColumn.add(j, new Integer(j));
      }
      j = startColumn;
      int newj = startColumn;
      k = sonStartColumn;
      int newk = sonStartColumn;
      sonConvertColumn.add(k, new Integer(newk));
      double tmpWidth = report.getColumnWidth(startColumn);
      double tmpSonWidth = 0;
      
      // Merges the two boundary sequences: a shared boundary advances both sides, a son boundary
      // inside a host column splits it, and a host boundary inside a son column widens that son
      // column's span. Example: host widths 30, 20 at startColumn 1 and son widths 10, 40 give new
      // widths 10, 20, 20, host boundaries 1, 2, 3 map to 1, 3, 4, and son column 1 spans 2.
      while (k <= sonEndColumn) {
        tmpSonWidth += son.getColumnWidth(k);
        if (Math.abs(tmpSonWidth - tmpWidth) <= 1e-06) {
          newReport.setColumnWidth(newj, tmpWidth);
          tmpSonWidth = 0;
          j++;
          tmpWidth = report.getColumnWidth(j);
          convertColumn.add(j, new Integer(++newj));
          sonConvertColumn.add(++k, new Integer(++newk));
        } else if (tmpSonWidth < tmpWidth) {
          newReport.setColumnWidth(newj, tmpSonWidth);
          newj++;
          newReport.columnWidthList_DEC.insert(newj);
          tmpWidth -= tmpSonWidth;
          tmpSonWidth = 0;
          sonConvertColumn.add(++k, new Integer(++newk));
        } else {
          newReport.setColumnWidth(newj, tmpWidth);
          newk++;
          tmpSonWidth -= tmpWidth;
          j++;
          tmpWidth = report.getColumnWidth(j);
          convertColumn.add(j, new Integer(++newj));
          // k stays put and the next pass adds this column's width again, so after that pass only
          // the part beyond the crossed host boundary remains.
          tmpSonWidth -= son.getColumnWidth(k);
        }
      }
      sonConvertColumn.add(k, new Integer(newk));
      
      // Host columns right of the nested area shift by the number of columns the splits added.
      while (j <= lastColumn) {
        convertColumn.add(j, new Integer(newj));
        j++;
        newj++;
      }
      // The extra entry lets a cell ending at the last column look up its end boundary.
      convertColumn.add(j, new Integer(newj));
      
      //行变换
      int lastRow = report.getLastRow();
      int startRow = tmpCellElement.getRow();
      int endRow = startRow + tmpCellElement.getRowSpan() - 1;
      int sonStartRow = 0;
      int sonEndRow = son.getLastRow();
      
      double height = 0;
      for (j = startRow; j <= endRow; j++) {
        height += report.getRowHeight(j);
      }
      
      double sonHeight = 0;
      for (k = sonStartRow; k <= sonEndRow; k++) {
        sonHeight += son.getRowHeight(k);
        if (Math.abs(sonHeight - height) <= 1e-06) {
          break;
        } else if (sonHeight > height) {
          son.setRowHeight(k, son.getRowHeight(k) + height - sonHeight);
          break;
        }
      }
      if (k <= sonEndRow) {
        sonEndRow = k;
      } else {
        ++sonEndRow;
        son.setRowHeight(sonEndRow, height - sonHeight);
      }
      
      ArrayList convertRow = new ArrayList(lastRow + 2);
      ArrayList sonConvertRow = new ArrayList(sonEndRow + 2);
      
      for (j = 0; j <= startRow; j++) {
        convertRow.add(j, new Integer(j));
      }
      j = startRow;
      newj = startRow;
      k = sonStartRow;
      newk = sonStartRow;
      sonConvertRow.add(k, new Integer(newk));
      double tmpHeight = report.getRowHeight(startRow);
      double tmpSonHeight = 0;
      
      while (k <= sonEndRow) {
        tmpSonHeight += son.getRowHeight(k);
        if (Math.abs(tmpSonHeight - tmpHeight) <= 1e-06) {
          newReport.setRowHeight(newj, tmpHeight);
          tmpSonHeight = 0;
          j++;
          tmpHeight = report.getRowHeight(j);
          convertRow.add(j, new Integer(++newj));
          sonConvertRow.add(++k, new Integer(++newk));
        } else if (tmpSonHeight < tmpHeight) {
          newReport.setRowHeight(newj, tmpSonHeight);
          newj++;
          newReport.rowHeightList_DEC.insert(newj);
          tmpHeight -= tmpSonHeight;
          tmpSonHeight = 0;
          sonConvertRow.add(++k, new Integer(++newk));
        } else {
          newReport.setRowHeight(newj, tmpHeight);
          newk++;
          tmpSonHeight -= tmpHeight;
          j++;
          tmpHeight = report.getRowHeight(j);
          convertRow.add(j, new Integer(++newj));
          tmpSonHeight -= son.getRowHeight(k);
        }
      }
      sonConvertRow.add(k, new Integer(newk));
      
      while (j <= lastRow) {
        convertRow.add(j, new Integer(newj));
        j++;
        newj++;
      }
      convertRow.add(j, new Integer(newj));
      
      //cellElement
      int m;
      // Host cells are repositioned through their setters and added to newReport; the nested cell
      // at index i is skipped, so son's cells replace it.
      for (m = report.getCellElementCount() - 1; m >= 0; m--) {
        tmpCellElement = report.getCellElement(m);
        if (m == i) {
          // 当前将要被处理的sheet
          continue;
        }
        int col = tmpCellElement.getColumn();
        int colSpan = tmpCellElement.getColumnSpan();
        int row = tmpCellElement.getRow();
        int rowSpan = tmpCellElement.getRowSpan();
        tmpCellElement.setColumn(((Integer) convertColumn.get(col)).intValue());
        tmpCellElement.setColumnSpan(((Integer) convertColumn.get(col + colSpan)).intValue()
                            - ((Integer) convertColumn.get(col)).intValue());
        tmpCellElement.setRow(((Integer) convertRow.get(row)).intValue());
        tmpCellElement.setRowSpan(((Integer) convertRow.get(row + rowSpan)).intValue()
                            - ((Integer) convertRow.get(row)).intValue());

        newReport.addCellElement(tmpCellElement, false);
      }
      
      for (m = son.getCellElementCount() - 1; m >= 0; m--) {
        tmpCellElement = son.getCellElement(m);
        int col = tmpCellElement.getColumn();
        int row = tmpCellElement.getRow();
        // Son cells starting past the clipped edge are dropped, and spans reaching past it are cut
        // to end there.
        if (col <= sonEndColumn && row <= sonEndRow) {
          int colSpan = Math.min(tmpCellElement.getColumnSpan(), sonEndColumn + 1 - col);
          int rowSpan = Math.min(tmpCellElement.getRowSpan(), sonEndRow + 1 - row);
          tmpCellElement.setColumn(((Integer) sonConvertColumn.get(col)).intValue() + startColumn);
          tmpCellElement.setColumnSpan(((Integer) sonConvertColumn.get(col + colSpan)).intValue()
                             - ((Integer) sonConvertColumn.get(col)).intValue());
          tmpCellElement.setRow(((Integer) sonConvertRow.get(row)).intValue() + startRow);
          tmpCellElement.setRowSpan(((Integer) sonConvertRow.get(row + rowSpan)).intValue()
                              - ((Integer) sonConvertRow.get(row)).intValue());

          newReport.addCellElement(tmpCellElement, false);
        }
      }
      
      // Recursion expands one nested sheet per call, including any that came in with son's cells.
      return generate(newReport);
    } else {
      return report;
    }
  }
	private void addCellElement(Report report) {
		try {
			// The same son object fills two cells; generate clones it for each expansion, so
			// resizing for one host area does not affect the other.
			TemplateImporter templateImporter = new TemplateImporter(new File("D:\\son.cpt"));
			WorkSheet son = (WorkSheet) templateImporter.generateReport();
			
			CellElement cellElement = new CellElement(1, 1, 4, 4, son);
			report.addCellElement(cellElement);
			
			cellElement = new CellElement(7, 15, "last");
			report.addCellElement(cellElement);
			
			cellElement = new CellElement(2, 7, 4, 2, son);
			report.addCellElement(cellElement);
			
		} catch (Exception pae) {
			pae.printStackTrace();
		}
	}
	public static void main(String args[]) {
		new Demo();
	}
}
