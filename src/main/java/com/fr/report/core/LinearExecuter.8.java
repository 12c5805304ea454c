package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.list.DoubleList;
import com.fr.base.core.list.IntList;
import com.fr.report.CellElement;
import com.fr.report.LinearReport;
import com.fr.report.LinearReportAttr;

public class LinearExecuter {
    /**
     * Rows of the template, where a cell is a CellElement. It is used to locate which expanded
     * rows and columns each template row or column produced.
     */
    private ElementArrayList dataList = new ElementArrayList();
    /**
     * The expanded grid. Each entry is a ValueAndCellElement, a LinearTmpCESpan placeholder
     * covered by a merged cell, or null.
     */
    private ElementArrayList targetDataList = new ElementArrayList();
    private DoubleList columnWidthList = new DoubleList();

    /**
     * 按LinearReportAttr中的设置对行或列进行切割分栏，并复制需要重复的行/列.
     *
     */
    private void modifyReportWithComplexSheetAttr(LinearReport linearReport) {
        LinearReportAttr linearReportAttr = linearReport.getLinearReportAttr();
        if(linearReportAttr != null){
            if(linearReportAttr.getStartRowIndexToDivide() > -1){
                /**
                 * 行切割复制
                 */
                int startRow = linearReportAttr.getStartRowIndexToDivide();
                int endRow = linearReportAttr.getEndRowIndexToDivide();
                int[] actualStartAndEndRow = getActualStartAndEndRow(startRow,endRow);
                if(actualStartAndEndRow == null){
                    return;
                }
                startRow = actualStartAndEndRow[0];
                endRow = actualStartAndEndRow[1];
                int totalRowCountToCut = endRow - startRow + 1;
                int columnCount = linearReportAttr.getRowOrColumnCount();
                int maxRowCount = linearReportAttr.getMaxRowOrColumnCount();
                int columnLength = -1;
                // The width of one block is the widest expanded row from startRow down, so each
                // pasted block starts at a multiple of columnLength.
                for(int r = startRow; r < targetDataList.size(); r++){
                    ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
                    columnLength = Math.max(columnLength,rowList.size());
                }
                if(columnCount > -1){
                    // This is ceiling division, so every block except the last gets eachRowCount
                    // rows. For example, 10 rows in 3 blocks gives 4, 4 and 2 rows; the short
                    // block is padded to 4 by cutRow. With fewer rows than blocks the quotient is
                    // 0 and the report is left unchanged.
                    int eachRowCount = totalRowCountToCut / columnCount;
                    if(eachRowCount == 0){
                        return;
                    }
                    if(totalRowCountToCut % columnCount != 0){
                        eachRowCount++;
                    }
                    // From here on, endRow is exclusive and marks the end of the first block. Rows
                    // in [startRow, endRow) are skipped when spans are widened below.
                    endRow = startRow + eachRowCount;
                    //多切几次
                    for(int i = 0; i < columnCount - 2; i++){
                        cutRow(startRow + eachRowCount,eachRowCount,new ColumnRow(columnLength * (i + 1),startRow),eachRowCount);
                    }
                    //最后一次切特殊处理
                    cutRow(startRow + eachRowCount,totalRowCountToCut - (columnCount - 1) * eachRowCount,new ColumnRow(columnLength * (columnCount - 1),startRow),eachRowCount);
                } else if(maxRowCount > -1){
                    endRow = startRow + maxRowCount;
                    if(totalRowCountToCut > maxRowCount){
                        int cutTimes = 1;
                        // For example, 10 rows with a maximum of 4: the loop cuts one full block
                        // of 4 to column columnLength, then 2 rows are left over. Those 2 are
                        // padded to 4 and placed at column columnLength * 2, which gives
                        // columnCount 3. When the total equals the maximum, neither branch runs
                        // and nothing is cut.
                        for(; totalRowCountToCut >= maxRowCount * (cutTimes + 1); cutTimes++){
                            cutRow(startRow + maxRowCount,maxRowCount,new ColumnRow(columnLength * cutTimes,startRow),maxRowCount);
                        }
                        int rowsLeft = totalRowCountToCut - cutTimes * maxRowCount;
                        if(rowsLeft > 0){
                            cutRow(startRow + maxRowCount,rowsLeft,new ColumnRow(columnLength * cutTimes,startRow),maxRowCount);
                            cutTimes++;
                        }
                        columnCount = cutTimes;
                    } else if(totalRowCountToCut < maxRowCount){
                        //某次循环最后一个子表中所需行数小于maxSheetcount时，最后一个子表的分页复制区域填充空白
                        ElementArrayList lastRowList = (ElementArrayList)targetDataList.get(totalRowCountToCut + startRow - 1);
                        ElementArrayList newRowList = new ElementArrayList();
                        for(int c = 0; c < lastRowList.size(); c++){
                            Object ob = lastRowList.get(c);
                            if(ob instanceof ValueAndCellElement){
                                //为了防止重复编辑cellElement，要克隆一个新的ValueAndCellElement
                                ValueAndCellElement former = ((ValueAndCellElement)ob);
                                ValueAndCellElement value = new ValueAndCellElement("",former.getCellElement(),former.getRowSpan(),former.getColumnSpan());
                                newRowList.add(value);
                            } else if(ob instanceof LinearTmpCESpan){
                                newRowList.add(null);
                            } else {
                                newRowList.add(null);
                            }
                        }
                        //填充空行
                        for(int i = totalRowCountToCut; i < maxRowCount; i++){
                            targetDataList.add(totalRowCountToCut + startRow,newRowList);
                        }
                    }
                }
                //列宽复制
                double[] widthToAddArray = new double[columnLength];
                for(int i = 0; i < widthToAddArray.length; i++){
                    widthToAddArray[i] = columnWidthList.get(i);
                }
                // Only runs when the region was split into more than one block. When nothing was
                // cut, columnCount keeps the configured value, which is -1 or less in the
                // maximum-count path.
                for(int i = 0; i < columnCount - 1; i++){
                    addDatasIntoDoubleList(columnWidthList, 0, widthToAddArray);
                }


                /**
                 * 第二行到第n行做复制行/列的复制操作，并修改ValueAndCellElement中的cellElement的Row/ColumnSpan和tmpCESpan
                 */
                if (columnCount > 1) {
                    IntList formerRowToCopyList = linearReportAttr.getRowToCopyList();
                    int formerRowToCopyListCount = formerRowToCopyList.size();
                    IntList[] copyRowArray = new IntList[formerRowToCopyListCount];
                    for (int i = 0; i < copyRowArray.length; i++) {
                        copyRowArray[i] = new IntList();
                    }
                    if (formerRowToCopyListCount > 0) {
                        int timesToCopy = columnCount - 1;
                        if (timesToCopy > 0) {
                            for (int i = 0; i < formerRowToCopyListCount; i++) {
                                IntList intList = copyRowArray[i];
                                getAllRowInTargetDataList(intList, formerRowToCopyList.get(i));
                                // copyRow appends timesToCopy copies of the row, so a repeated row
                                // shows its cells once per block. These rows are then left out of
                                // the widening below.
                                for (int il = 0; il < intList.size(); il++) {
                                    copyRow(intList.get(il), timesToCopy);
                                }
                            }
                        }
                    }
                    //修改每一行最后的ValueAndCellElement,只在右边扩展跨列数
                    int addedColumnCount = (columnCount - 1) * columnLength;
                    // Rows that are neither repeated nor part of the divided block keep their
                    // original columnLength cells. Their rightmost cell is widened by
                    // addedColumnCount so it spans every block, and nulls fill the new columns so
                    // the row has the same width as the divided rows. This assumes each such row
                    // has at least columnLength entries.
                    for (int r = 0; r < targetDataList.size(); r++) {
                        if (!contain(copyRowArray, r) && (r < startRow || r >= endRow)) {
                            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
                            Object ob = rowList.get(columnLength - 1);
                            if(ob instanceof ValueAndCellElement){
                                ValueAndCellElement value = (ValueAndCellElement)ob;
                                value.setColumnSpan(value.getColumnSpan() + addedColumnCount);
                            } else if(ob instanceof LinearTmpCESpan){
                                //columnLength - 1下面存储的是LinearTmpCESpan,找到其对应的ValueAndCellElement,扩展跨列数
                                LinearTmpCESpan span = (LinearTmpCESpan)ob;
                                // Only the top row of a merged cell widens the owning cell. Lower
                                // rows of the same merge point to the same owner, and widening
                                // from them would add the columns more than once.
                                if(span.getDistanceToTop() == 0){
                                    //非extendCellElement，如进行了水平合并等，则没有extendCellElement避免重复增加
                                    Object modifyObject = rowList.get(columnLength - 1 - span.getDistanceToLeft());
                                    if(modifyObject instanceof ValueAndCellElement){
                                        ValueAndCellElement valueAndCellElement = (ValueAndCellElement)modifyObject;
                                        valueAndCellElement.setColumnSpan(valueAndCellElement.getColumnSpan() + addedColumnCount);
                                    }
                                }
                            }
                            //顺便填充空列
                            for(int i = 0; i < addedColumnCount; i++){
                                rowList.add(columnLength,null);
                            }
                        }
                    }
                }
            } else if(linearReportAttr.getStartColumnIndexToDivide() > -1){
                 //列切割复制
                 int startColumn = linearReportAttr.getStartColumnIndexToDivide();
                 int endColumn = linearReportAttr.getEndColumnIndexToDivide();
                 int[] actualStartAndEndColumn = getActualStartAndEndColumn(startColumn,endColumn);
                 if(actualStartAndEndColumn == null){
                     return;
                 }
                 startColumn = actualStartAndEndColumn[0];
                 endColumn = actualStartAndEndColumn[1];
                 int totalColumnCountToCut = endColumn - startColumn + 1;
                 int rowCount = linearReportAttr.getRowOrColumnCount();
                 int maxColumnCount = linearReportAttr.getMaxRowOrColumnCount();
                 // Only rows that reach startColumn take part. minRowIndex and maxRowIndex bound
                 // them, and block k is pasted below the first block at row rowLength * k.
                 int minRowIndex = -1,maxRowIndex = -1;
                 for(int r = 0; r < targetDataList.size(); r++){
                     ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
                     if(rowList.size() >= startColumn + 1){
                         if(minRowIndex == -1){
                             minRowIndex = r;
                             maxRowIndex = r;
                         } else {
                             maxRowIndex = r;
                         }
                     }
                 }
                 int rowLength = maxRowIndex - minRowIndex + 1;
                 if(rowCount > -1){
                     // This is the same ceiling split as in the row case. For example, 7 columns
                     // in 2 blocks gives 4 and 3 columns, and the last block is cut with width 3
                     // and paste length 4.
                     int eachColumnCount = totalColumnCountToCut / rowCount;
                     if(eachColumnCount == 0){
                         return;
                     }
                     if(totalColumnCountToCut % rowCount != 0){
                         eachColumnCount++;
                     }
                     endColumn = startColumn + eachColumnCount;
                     //多切几次
                     for(int i = 0; i < rowCount - 2; i++){
                         cutColumn(startColumn + eachColumnCount,eachColumnCount,new ColumnRow(startColumn,rowLength * (i + 1)),eachColumnCount,maxRowIndex);
                     }
                     //最后一次切特殊处理
                     cutColumn(startColumn + eachColumnCount,totalColumnCountToCut - (rowCount - 1) * eachColumnCount,new ColumnRow(startColumn,rowLength * (rowCount - 1)),eachColumnCount,maxRowIndex);
                 } else if(maxColumnCount > -1){
                     endColumn = startColumn + maxColumnCount;
                     if(totalColumnCountToCut > maxColumnCount){
                         //下面是大数据多切几次，选中的列所包含的列数超过maxColumnCount时重复切割
                         int cutTimes = 1;
                         for(; totalColumnCountToCut >= maxColumnCount * (cutTimes + 1); cutTimes++){
                             cutColumn(startColumn + maxColumnCount,maxColumnCount,new ColumnRow(startColumn,rowLength * cutTimes),maxColumnCount,maxRowIndex);
                         }
                         int rowsLeft = totalColumnCountToCut - cutTimes * maxColumnCount;
                         if(rowsLeft > 0){
                             cutColumn(startColumn + maxColumnCount,rowsLeft,new ColumnRow(startColumn,rowLength * cutTimes),maxColumnCount,maxRowIndex);
                             cutTimes++;
                         }
                         rowCount = cutTimes;
                     } else if(totalColumnCountToCut < maxColumnCount){
                         //某次循环最后一个子表中所需列数小于maxSheetcount时，最后一个子表的分页复制区域填充空白
                         for(int r = minRowIndex; r <= maxRowIndex; r++){
                             ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
                             Object ob = rowList.get(totalColumnCountToCut - 1);
                             Object toFillObject = null;
                             if(ob instanceof ValueAndCellElement){
                                 //为了防止重复编辑cellElement，要克隆一个新的ValueAndCellElement
                                 ValueAndCellElement former = ((ValueAndCellElement)ob);
                                 toFillObject = new ValueAndCellElement("",former.getCellElement(),former.getRowSpan(),former.getColumnSpan());
                             }
                             for(int c = totalColumnCountToCut; c < maxColumnCount; c++){
                                 //填充空白列
                                 rowList.add(c + startColumn,toFillObject);
                             }
                         }
                     }
                 }
                 //行高复制
                 double[] heightToAddArray = new double[rowLength];
                 for(int i = 0; i < heightToAddArray.length; i++){
                     heightToAddArray[i] = columnWidthList.get(i);
                 }
                 for(int i = 0; i < rowCount - 1; i++){
                     addDatasIntoDoubleList(columnWidthList, 0 , heightToAddArray);
                 }

                 /**
                  * 第二行到第n行做复制行/列的复制操作，并修改ValueAndCellElement中的cellElement的Row/ColumnSpan和tmpCESpan
                  */
                 if(rowCount > 1){
                     IntList formerColumnToCopyList = linearReportAttr.getColumnToCopyList();
                     int formerColumnToCopyListCount = formerColumnToCopyList.size();
                     IntList[] copyColumnArray = new IntList[formerColumnToCopyListCount];
                     for(int i = 0; i < copyColumnArray.length; i++){
                         copyColumnArray[i] = new IntList();
                     }
                     if(formerColumnToCopyListCount > 0){
                         //只需要做n-1次复制操作即可
                         int timesToCopy = rowCount - 1;
                         if(timesToCopy > 0){
                             for(int i = 0; i < formerColumnToCopyListCount; i++){
                                 IntList intList = copyColumnArray[i];
                                 getAllColumnInTargetDataList(intList,formerColumnToCopyList.get(i));
                                 for(int il = 0; il < intList.size(); il++){
                                     copyColumn(intList.get(il),rowLength, timesToCopy);
                                 }
                             }
                         }
                     }
                     //修改最后一行的ValueAndCellElement,只在下边扩展跨行数
                     int addedRowCount = (rowCount - 1) * rowLength;
                     // Only the bottom row of the band is adjusted. Cells outside the repeated
                     // columns and the divided block get their row span extended by addedRowCount,
                     // so they reach down through every pasted block.
                     ElementArrayList rowList = (ElementArrayList)targetDataList.get(maxRowIndex);
                     for(int c = 0; c < rowList.size(); c++){
                         if(!contain(copyColumnArray,c) && (c < startColumn || c >= endColumn)){
                             Object ob = rowList.get(c);
                             if(ob instanceof ValueAndCellElement){
                                 ValueAndCellElement value = (ValueAndCellElement)ob;
                                 value.setRowSpan(value.getRowSpan() + addedRowCount);
                             } else if(ob instanceof LinearTmpCESpan){
                                 //这里存储的是LinearTmpCESpan,找到其对应的ValueAndCellElement,扩展跨行数
                                 LinearTmpCESpan span = (LinearTmpCESpan)ob;
                                 // Only the leftmost column of a merged cell extends the owner,
                                 // which sits distanceToTop rows above in the same column. This
                                 // keeps a horizontally merged cell from being extended once per
                                 // column.
                                 if(span.getDistanceToLeft() == 0){
                                     //非extendCellElement，如进行了水平合并等，则没有extendCellElement避免重复增加
                                     int cellElementRowIndex = maxRowIndex - span.getDistanceToTop();
                                     ElementArrayList toMRowList = (ElementArrayList)targetDataList.get(cellElementRowIndex);
                                     Object modifyObject = toMRowList.get(c);
                                     if(modifyObject instanceof ValueAndCellElement){
                                         ValueAndCellElement valueAndCellElement = (ValueAndCellElement)modifyObject;
                                         valueAndCellElement.setRowSpan(valueAndCellElement.getRowSpan() + addedRowCount);
                                     }
                                 }
                             }
                         }
                     }
                 }
            }
        }
    }

    /**
     * Maps a source row range in dataList to the matching rows of the expanded targetDataList. A
     * start past the end is clamped to the row count, and endRow -1 means a single row.
     */
    private int[] getActualStartAndEndRow(int startRow,int endRow){
        int[] actualStartAndEndRow = new int[2];
        int rowCount = dataList.size();
        if(startRow >= rowCount){
            startRow = rowCount;
        }
        actualStartAndEndRow[0] = getFirstRowInTargetDataList(startRow);
        if(endRow == -1){
            endRow = startRow;
        } else if(endRow >= rowCount){
            endRow = rowCount;
        }
        actualStartAndEndRow[1] = getLastRowInTargetDataList(endRow);
        return actualStartAndEndRow;
    }

    /**
     * Same as the row mapping, but for columns. The bound is the widest row in dataList.
     */
    private int[] getActualStartAndEndColumn(int startColumn,int endcolumn){
         int[] actualStartAndEndColumn = new int[2];
         int maxColumnSize = -1;
         for(int r = 0; r < dataList.size(); r++){
             maxColumnSize = Math.max(maxColumnSize,((ElementArrayList)dataList.get(r)).size());
         }
         if(startColumn >= maxColumnSize){
             startColumn = maxColumnSize;
         }
         actualStartAndEndColumn[0] = getFirstColumnInTargetDataList(startColumn);
         if(endcolumn == -1){
             endcolumn = startColumn;
         } else if(endcolumn >= maxColumnSize){
             endcolumn = maxColumnSize;
         }
         actualStartAndEndColumn[1] = getLastColumnInTargetDataList(endcolumn);
         return actualStartAndEndColumn;
    }

    /**
     * 获得targetDataList里面的从哪行开始的cellElement
     *
     */
    private int getFirstRowInTargetDataList(int rowIndex){
        CellElement coordinateCellElement = null;
        ElementArrayList formerDataList = (ElementArrayList)dataList.get(rowIndex);
        for(int c = 0; c < formerDataList.size(); c++){
            Object ob = formerDataList.get(c);
            if(ob instanceof CellElement){
                coordinateCellElement = (CellElement)ob;
                break;
            }
        }
        //如果长短格没有任何一个格子
        if(coordinateCellElement == null){
            return rowIndex;
        }
        for(int r = rowIndex; r < targetDataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
            for(int c = 0; c < rowList.size(); c++){
                Object ob = rowList.get(c);
                if(ob instanceof ValueAndCellElement){
                    ValueAndCellElement value = ((ValueAndCellElement)ob);
                    if(value.getCellElement().equals(coordinateCellElement)){
                        //extendcellelement与dataList中对应的cellelement两个不是一个概念，cellelement是按照Row维度存放的
                        return r;
                    }
                }
            }
        }
        return rowIndex;
    }

    /**
     * Searches from the bottom of targetDataList, so the last target row produced by the source
     * row's first CellElement is returned. Falls back to rowIndex in the same cases as the
     * first-row lookup.
     */
    private int getLastRowInTargetDataList(int rowIndex){
        CellElement coordinateCellElement = null;
        ElementArrayList formerDataList = (ElementArrayList)dataList.get(rowIndex);
        for(int c = 0; c < formerDataList.size(); c++){
            Object ob = formerDataList.get(c);
            if(ob instanceof CellElement){
                coordinateCellElement = (CellElement)ob;
                break;
            }
        }
        //如果长短格没有任何一个格子
        if(coordinateCellElement == null){
            return rowIndex;
        }
        for(int r = targetDataList.size() - 1; r >= rowIndex; r--){
            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
            for(int c = 0; c < rowList.size(); c++){
                Object ob = rowList.get(c);
                if(ob instanceof ValueAndCellElement){
                    ValueAndCellElement value = ((ValueAndCellElement)ob);
                    if(value.getCellElement().equals(coordinateCellElement)){
                        //extendcellelement与dataList中对应的cellelement两个不是一个概念，cellelement是按照Row维度存放的
                        return r;
                    }
                }
            }
        }
        return rowIndex;
    }

    /**
     * 获得targetDataList里面的从哪列开始的cellElement
     *
     */
    private int getFirstColumnInTargetDataList(int columnIndex){
        CellElement coordinateCellElement = null;
        for(int r = 0; r < dataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)dataList.get(r);
            Object ob = rowList.get(columnIndex);
            if(ob instanceof CellElement){
                coordinateCellElement = (CellElement)ob;
                break;
            }
        }
        //如果长短格没有任何一个格子
        if(coordinateCellElement == null){
            return columnIndex;
        }
        for(int r = 0; r < targetDataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
            for(int c = columnIndex; c < rowList.size(); c++){
                Object ob =rowList.get(c);
                if(ob instanceof ValueAndCellElement){
                    ValueAndCellElement value = ((ValueAndCellElement)ob);
                    if(value.getCellElement().equals(coordinateCellElement)){
                        //extendcellelement与dataList中对应的cellelement两个不是一个概念，cellelement是按照Row维度存放的
                        return c;
                    }
                }
            }
        }
        return columnIndex;
    }

    /**
     * Keeps the largest matching column over all target rows, and never returns less than
     * columnIndex.
     */
    private int getLastColumnInTargetDataList(int columnIndex){
        int returnColumnIndex = columnIndex;
        CellElement coordinateCellElement = null;
        for(int r = 0; r < dataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)dataList.get(r);
            Object ob = rowList.get(columnIndex);
            if(ob instanceof CellElement){
                coordinateCellElement = (CellElement)ob;
                break;
            }
        }
        //如果长短格没有任何一个格子
        if(coordinateCellElement == null){
            return columnIndex;
        }
        for(int r = 0; r < targetDataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
            for(int c = rowList.size() - 1; c >= columnIndex; c--){
                Object ob =rowList.get(c);
                if(ob instanceof ValueAndCellElement){
                    ValueAndCellElement value = ((ValueAndCellElement)ob);
                    if(value.getCellElement().equals(coordinateCellElement)){
                        //extendcellelement与dataList中对应的cellelement两个不是一个概念，cellelement是按照Row维度存放的
                        returnColumnIndex = Math.max(returnColumnIndex,c);
                    }
                }
            }
        }
        return returnColumnIndex;
    }

    //获得与这一行中CellElement所在的长短格的所有加入targetDatlist中的行
    private void getAllRowInTargetDataList(IntList intList,int rowIndex){
        intList.clear();
        CellElement coordinateCellElement = null;
        ElementArrayList formerDataList = (ElementArrayList)dataList.get(rowIndex);
        for(int c = 0; c < formerDataList.size(); c++){
            Object ob = formerDataList.get(c);
            if(ob instanceof CellElement){
                coordinateCellElement = (CellElement)ob;
                break;
            }
        }
        //如果长短格没有任何一个格子
        if(coordinateCellElement == null){
            intList.add(rowIndex);
            return;
        }
        for(int r = rowIndex; r < targetDataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
            for(int c = 0; c < rowList.size(); c++){
                Object ob = rowList.get(c);
                if(ob instanceof ValueAndCellElement){
                    ValueAndCellElement value = ((ValueAndCellElement)ob);
                    if(value.getCellElement().equals(coordinateCellElement)){
                        //extendcellelement与dataList中对应的cellelement两个不是一个概念，cellelement是按照Row维度存放的
                        intList.add(r);
                        break;
                    }
                } else if(ob instanceof LinearTmpCESpan){
                    LinearTmpCESpan span = (LinearTmpCESpan)ob;
                    if(span.getCellElement().equals(coordinateCellElement)){
                        intList.add(r);
                        break;
                    }
                }
            }
        }
    }

    //获得与这一列中CellElement所在的长短格的所有加入targetDatlist中的列
    private void getAllColumnInTargetDataList(IntList intList,int columnIndex){
        intList.clear();
        CellElement coordinateCellElement = null;
        for(int r = 0; r < dataList.size(); r++){
            ElementArrayList formerDataList = (ElementArrayList)dataList.get(r);
            if(formerDataList.size() > columnIndex){
                if (formerDataList.get(columnIndex) != null) {
                    Object ob = formerDataList.get(columnIndex);
                    if (ob instanceof CellElement) {
                        coordinateCellElement = (CellElement) ob;
                        break;
                    }
                }
            }
        }
        //如果长短格没有任何一个格子
        if(coordinateCellElement == null){
            intList.add(columnIndex);
            return;
        }
        // Each row resumes the search after the last column already collected. This keeps the list
        // strictly increasing and free of duplicates across rows, while all matching columns
        // within one row are still taken.
        for(int r = 0; r < targetDataList.size(); r++){
            ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
            int startColumn = columnIndex;
            if(intList.size() > 0){
                startColumn = intList.get(intList.size() - 1) + 1;
            }
            for(int c = startColumn; c < rowList.size(); c++){
                Object ob = rowList.get(c);
                if(ob instanceof ValueAndCellElement){
                    ValueAndCellElement value = ((ValueAndCellElement)ob);
                    if(value.getCellElement().equals(coordinateCellElement)){
                        //extendcellelement与dataList中对应的cellelement两个不是一个概念，cellelement是按照Row维度存放的
                        intList.add(c);
                    }
                } else if(ob instanceof LinearTmpCESpan){
                    LinearTmpCESpan span = (LinearTmpCESpan)ob;
                    if(span.getCellElement().equals(coordinateCellElement)){
                        intList.add(c);
                    }
                }
            }
        }
    }

    /**
     * 从cutRowIndex行开始切下cutRowLength行，粘贴到pasteColumnRow处
     *
     */
    private void cutRow(int cutRowIndex,int cutRowLength,ColumnRow pasteColumnRow,int pasteRowLength){
        if(cutRowLength == 0){
            return;
        }
        int pasteRow = pasteColumnRow.getRow();
        int pasteColumn = pasteColumnRow.getColumn();
        // The row at cutRowIndex is read again on every pass because removing it shifts the next
        // cut row into that index. The paste rows lie above cutRowIndex, so these removals never
        // shift them.
        for(int i = 0; i < pasteRowLength; i++){
            ElementArrayList cutRowList = (ElementArrayList)targetDataList.get(cutRowIndex);
            ElementArrayList pasteRowList = (ElementArrayList)targetDataList.get(pasteRow + i);
            if(i < cutRowLength){
                for(int c = 0; c < cutRowList.size(); c++){
                    pasteRowList.add(pasteColumn + c,cutRowList.get(c));
                }
                // The last cut row is kept so that passes beyond cutRowLength can use it as the
                // template for blank padding rows. It is then removed after the loop, so exactly
                // cutRowLength rows leave the list in total.
                if(i < cutRowLength - 1){
                    targetDataList.remove(cutRowIndex);
                }
            } else {
                //如果粘贴是不足一个，那么被切掉的格子中是包括了cellElement的，但是这时不能删除
                for(int c = 0; c < cutRowList.size(); c++){
                    Object ob = cutRowList.get(c);
                    if(ob instanceof ValueAndCellElement){
                        //为了防止重复编辑cellElement，要克隆一个新的ValueAndCellElement
                        ValueAndCellElement former = ((ValueAndCellElement)ob);
                        ValueAndCellElement value = new ValueAndCellElement("",former.getCellElement(),former.getRowSpan(),former.getColumnSpan());
                        pasteRowList.add(pasteColumn + c,value);
                    } else{
                        pasteRowList.add(pasteColumn + c,null);
                    }
                }
            }
        }
        targetDataList.remove(cutRowIndex);
    }

    /**
     * 将rowIndex指定行中的所有格子复制后追加到该行中，times为复制的次数
     *
     */
    private void copyRow(int rowIndex,int times){
        if(rowIndex >= targetDataList.size() || times < 1){
            return;
        }
        ElementArrayList rowList = (ElementArrayList)targetDataList.get(rowIndex);
        if(rowList != null){
            int length = rowList.size();
            for(int i = 0; i < times; i++){
                for(int o = 0; o < length; o++){
                    rowList.add(length + o,rowList.get(o));
                }
            }
        }
    }

}
