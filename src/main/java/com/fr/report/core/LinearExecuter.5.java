package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.ExpManager;
import com.fr.base.core.list.IntList;
import com.fr.report.CellElement;
import com.fr.report.LinearReport;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;
import java.util.ArrayList;
import java.util.List;

public class LinearExecuter {

    /**
     * Rows of Lists of CellElement, scanned by getSonCellElementFromOriginal to find descendants
     * by template cell rather than by filled data.
     */
    private List hiberarchyRelationList = new ArrayList();

    /**
     * Grid of rows, each an ElementArrayList whose entries are ValueAndCellElement,
     * PackageDataAndCellElement, DataObjectAndCellElement, LinearTmpCESpan or null; every method
     * here reads or rewrites it by row and column index.
     */
    private ElementArrayList targetDataList = new ElementArrayList();

    public void expandAll(final Report originalReport) {

        fillReportWithData(originalReport);
        fillTargetDataList(originalReport);

        boolean isFinished = false;

        // 每次只处理一个待展开的格子，处理完后从头重新扫描，直到没有PackageDataAndCellElement为止。
        while (!isFinished) {
            // The loop ends only after a full pass finds no PackageDataAndCellElement, so each
            // pass must leave fewer of them in targetDataList or this never terminates.
            isFinished = true;

            for (int r = 0; r < targetDataList.size(); r++) {
                ElementArrayList rowList = (ElementArrayList) targetDataList.get(r);
                for (int c = 0; c < rowList.size(); c++) {

                    Object ob = rowList.get(c);

                    if (ob instanceof PackageDataAndCellElement) {

                        isFinished = false;

                        PackageDataAndCellElement packageDataAndCellElement = (PackageDataAndCellElement) ob;
                        CellElement cellElement = packageDataAndCellElement.getCellElement();

                        List sonCellElementList = new ArrayList();

                        // Descendants taken from hiberarchyRelationList; used only to widen the
                        // insert area so it covers every row or column a descendant occupies.
                        getSonCellElementFromOriginal(cellElement, sonCellElementList);

                        // 查找所有左父或上父是该格的格子，作为直接子节点。
                        List directSonList = new ArrayList();
                        List directSonPositionList = new ArrayList();
                        // directSonList and directSonPositionList are parallel: the position at
                        // index i belongs to the son at index i.
                        getDirectSons(cellElement, directSonList, directSonPositionList);

                        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
                        // Direction 0 expands top to bottom, 1 expands left to right, and anything
                        // else leaves every instance of this cell unexpanded.
                        if (cellExpandAttr.getDirection() == 0) {
                            int firstPackageRowIndex = -1;
                            int firstPackageColumnIndex = -1;
                            List insertAreaList = new ArrayList(); // 按列号索引。
                            IntList distanceList = new IntList(); // 按列号索引。
                            for (int r1 = 0; r1 < targetDataList.size(); r1++) {
                                ElementArrayList r1List = (ElementArrayList) targetDataList.get(r1);
                                for (int c1 = 0; c1 < r1List.size(); c1++) {
                                    Object o = r1List.get(c1);
                                    if (o instanceof PackageDataAndCellElement &&
                                            ((PackageDataAndCellElement) o).getCellElement().equals(cellElement)) {
                                        PackageDataAndCellElement pAndCellElement = (PackageDataAndCellElement) o;
                                        ColumnRow pPosition = new ColumnRow(c1, r1);
                                        // An instance with no values gets noneExpand instead of an
                                        // insert area.
                                        int valueCount = pAndCellElement.getPackageData().getValues().length;

                                        if (valueCount != 0) {
                                            ElementArrayList insertArea = new ElementArrayList();
                                            int relativeDistanceToAreaTop;
                                            // Insert areas are cached per column, so every
                                            // instance of this cell in the same column reuses the
                                            // area built for the first one found there.
                                            if (c1 < insertAreaList.size() && insertAreaList.get(c1) != null) {
                                                // 缓存结果
                                                insertArea = (ElementArrayList) insertAreaList.get(c1);
                                                relativeDistanceToAreaTop = distanceList.get(c1);
                                            } else {
                                                // 首次生成该列的插入区域
                                                relativeDistanceToAreaTop = generateInsertRowArea(pAndCellElement, pPosition,
                                                        sonCellElementList, insertArea);

                                                if (c1 >= insertAreaList.size()) {
                                                    // Pads with null and -1 so index c1 lines up in both
                                                    // lists; e.g. size 1 and c1 = 4 adds three fillers,
                                                    // then the area lands at index 4.
                                                    int delta = c1 - insertAreaList.size();
                                                    for (int n = 0; n < delta; n++) {
                                                        insertAreaList.add(null);
                                                        distanceList.add(-1);
                                                    }
                                                    insertAreaList.add(c1, insertArea);
                                                    distanceList.add(relativeDistanceToAreaTop);
                                                } else {
                                                    insertAreaList.set(c1, insertArea);
                                                    distanceList.set(c1, relativeDistanceToAreaTop);
                                                }
                                            }

                                            // 计算子节点的新位置
                                            List sonPositionList = new ArrayList();
                                            for (int sonIndex = 0; sonIndex < directSonPositionList.size(); sonIndex++) {
                                                ColumnRow sonPosition = (ColumnRow) directSonPositionList.get(sonIndex);
                                                if (firstPackageRowIndex != -1) {
                                                    ColumnRow p = new ColumnRow(sonPosition.getColumn(), sonPosition.getRow());
                                                    // Son positions are measured from the first instance
                                                    // and shifted by this instance's offset; e.g. first
                                                    // at (2,3), this at (2,7), son at (3,3) becomes
                                                    // (3,7).
                                                    p.setRow(sonPosition.getRow() + r1 - firstPackageRowIndex);
                                                    p.setColumn(sonPosition.getColumn() + c1 - firstPackageColumnIndex);
                                                    sonPositionList.add(p);
                                                } else {
                                                    ColumnRow p = new ColumnRow(sonPosition.getColumn(), sonPosition.getRow());
                                                    sonPositionList.add(p);
                                                }
                                            }

                                            // Set after the son positions are computed, so the
                                            // first instance keeps its sons' positions unshifted.
                                            if (firstPackageRowIndex == -1) {
                                                firstPackageRowIndex = r1;
                                            }
                                            if (firstPackageColumnIndex == -1) {
                                                firstPackageColumnIndex = c1;
                                            }

                                            // Type 1 skips expansion, but the first-instance
                                            // bookkeeping above has already run, so later
                                            // instances are still offset from this one.
                                            if (cellExpandAttr.getType() == 1)
                                                continue;
                                            expandTopToBottom(pAndCellElement, pPosition, directSonList, sonPositionList,
                                                    insertArea, relativeDistanceToAreaTop);
                                        } else {
                                            noneExpand(pAndCellElement, pPosition);
                                        }

                                    }
                                }
                            }
                            // Ends only the column loop; the check after it ends the row loop, and
                            // the while restarts the scan from row 0 instead of reusing stale r
                            // and c.
                            break;
                        } else if (cellExpandAttr.getDirection() == 1) {
                            int firstPackageColumnIndex = -1;
                            int firstPackageRowIndex = -1;
                            List insertAreaList = new ArrayList(); // 按行号索引。
                            IntList distanceList = new IntList(); // 按行号索引。
                            for (int r1 = 0; r1 < targetDataList.size(); r1++) {
                                ElementArrayList r1List = (ElementArrayList) targetDataList.get(r1);
                                for (int c1 = 0; c1 < r1List.size(); c1++) {
                                    Object o = r1List.get(c1);
                                    if (o instanceof PackageDataAndCellElement &&
                                            ((PackageDataAndCellElement) o).getCellElement().equals(cellElement)) {
                                        PackageDataAndCellElement pAndCellElement = (PackageDataAndCellElement) o;
                                        ColumnRow pPosition = new ColumnRow(c1, r1);
                                        int valueCount = pAndCellElement.getPackageData().getValues().length;

                                        if (valueCount != 0) {
                                            ElementArrayList insertArea = new ElementArrayList();
                                            int relativeDistanceToAreaLeft;
                                            if (r1 < insertAreaList.size() && insertAreaList.get(r1) != null) {
                                                // 缓存结果
                                                insertArea = (ElementArrayList) insertAreaList.get(r1);
                                                // Same per-row cache as the vertical case: instances
                                                // in one row share the area built for the first of
                                                // them.
                                                relativeDistanceToAreaLeft = distanceList.get(r1);
                                            } else {
                                                // 首次生成该行的插入区域
                                                relativeDistanceToAreaLeft = generateInsertColumnArea(pAndCellElement, pPosition,
                                                        sonCellElementList, insertArea);

                                                if (r1 >= insertAreaList.size()) {
                                                    // Pads with null and -1 so index r1 lines up in both
                                                    // lists before the new area is added.
                                                    int delta = r1 - insertAreaList.size();
                                                    for (int n = 0; n < delta; n++) {
                                                        insertAreaList.add(null);
                                                        distanceList.add(-1);
                                                    }
                                                    insertAreaList.add(r1, insertArea);
                                                    distanceList.add(relativeDistanceToAreaLeft);
                                                } else {
                                                    insertAreaList.set(r1, insertArea);
                                                    distanceList.set(r1, relativeDistanceToAreaLeft);
                                                }
                                            }

                                            // 计算子节点的新位置
                                            List sonPositionList = new ArrayList();
                                            for (int sonIndex = 0; sonIndex < directSonPositionList.size(); sonIndex++) {
                                                ColumnRow sonPosition = (ColumnRow) directSonPositionList.get(sonIndex);
                                                // Both first indices are set together, so testing
                                                // the column index here is the same as testing the
                                                // row index in the vertical case.
                                                if (firstPackageColumnIndex != -1) {
                                                    ColumnRow p = new ColumnRow(sonPosition.getColumn(), sonPosition.getRow());
                                                    p.setRow(sonPosition.getRow() + r1 - firstPackageRowIndex);
                                                    p.setColumn(sonPosition.getColumn() + c1 - firstPackageColumnIndex);
                                                    sonPositionList.add(p);
                                                } else {
                                                    ColumnRow p = new ColumnRow(sonPosition.getColumn(), sonPosition.getRow());
                                                    sonPositionList.add(p);
                                                }
                                            }

                                            if (firstPackageRowIndex == -1) {
                                                firstPackageRowIndex = r1;
                                            }
                                            if (firstPackageColumnIndex == -1) {
                                                firstPackageColumnIndex = c1;
                                            }

                                            if (cellExpandAttr.getType() == 1)
                                                continue;
                                            expandLeftToRight(pAndCellElement, pPosition, directSonList, sonPositionList,
                                                    insertArea, relativeDistanceToAreaLeft);
                                        } else {
                                            noneExpand(pAndCellElement, pPosition);
                                        }

                                    }
                                }
                            }
                            // Same exit as the vertical case: only the column loop ends here.
                            break;
                        } else {
                            for (int r1 = 0; r1 < targetDataList.size(); r1++) {
                                ElementArrayList r1List = (ElementArrayList) targetDataList.get(r1);
                                for (int c1 = 0; c1 < r1List.size(); c1++) {
                                    Object o = r1List.get(c1);
                                    if (o instanceof PackageDataAndCellElement &&
                                            ((PackageDataAndCellElement) o).getCellElement().equals(cellElement)) {
                                        PackageDataAndCellElement pAndCellElement = (PackageDataAndCellElement) o;
                                        ColumnRow pPosition = new ColumnRow(c1, r1);
                                        noneExpand(pAndCellElement, pPosition);
                                    }
                                }
                            }
                            break;
                        }

                    }
                }
                if (!isFinished) {
                    break;
                }
            }
        }

        // The cast needs a LinearReport; any other Report throws ClassCastException here, after
        // all expansion has run.
        modifyReportWithComplexSheetAttr((LinearReport) originalReport);
    }

    // 找到所有直接子节点及其位置。
    private void getDirectSons(CellElement cellElement, List sonDataObjectAndCellElementList, List sonPositionList) {
        for (int r = 0; r < targetDataList.size(); r++) {
            ElementArrayList rowList = (ElementArrayList) targetDataList.get(r);
            for (int c = 0; c < rowList.size(); c++) {
                Object ob = rowList.get(c);
                if (ob instanceof DataObjectAndCellElement) {

                    DataObjectAndCellElement dataObjectAndCellElement = (DataObjectAndCellElement) ob;
                    CellElement sonCellElement = dataObjectAndCellElement.getCellElement();

                    CellExpandAttr cellExpandAttr = sonCellElement.getCellExpandAttr();
                    // A son is any data object whose left parent or up parent is this cell; either
                    // link is enough.
                    if (cellExpandAttr != null &&
                            ((cellExpandAttr.getLeftParentCellElement() != null &&
                                    cellExpandAttr.getLeftParentCellElement().equals(cellElement)) ||
                            (cellExpandAttr.getUpParentCellElement() != null &&
                                    cellExpandAttr.getUpParentCellElement().equals(cellElement)))) {
                        sonDataObjectAndCellElementList.add(ob);
                        ColumnRow position = new ColumnRow(c, r);
                        sonPositionList.add(position);
                    }
                }
            }
        }
    }


    // 与getDirectSons的区别如下：
    // sonCellElementList里面不含DataObjectAndCellElement, 只含CellElement.
    // 这一步是为了知道子孙的范围。
    private void getSonCellElementFromOriginal(CellElement parentCellElement, List sonCellElementList) {

        // Matches by template cell, so the list can hold descendants of any depth that
        // isParentOrNot accepts, not just direct sons.
        for (int r = 0; r < hiberarchyRelationList.size(); r++) {
            List rowList = (List) hiberarchyRelationList.get(r);
            for (int c = 0; c < rowList.size(); c++) {
                Object ob = rowList.get(c);
                if (ob instanceof CellElement) {

                    CellElement sonCellElement = (CellElement) ob;

                    if (isParentOrNot(parentCellElement, sonCellElement)) {
                        sonCellElementList.add(sonCellElement);
                    }
                }
            }
        }
    }

    // 生成纵向展开时的插入区域，返回展开格到区域顶部的行距。
    private int generateInsertRowArea(PackageDataAndCellElement packageDataAndCellElement,
                                      ColumnRow packagePosition,
                                      List sonCellElementList,
                                      ElementArrayList insertArea) {
        CellElement cellElement = packageDataAndCellElement.getCellElement();
        // packageBottom and packageRight are exclusive: top plus row span, left plus column span.
        int packageTop = packagePosition.getRow();
        int packageBottom = packageTop + packageDataAndCellElement.getRowSpan();
        int packageLeft = packagePosition.getColumn();
        int packageRight = packageLeft + packageDataAndCellElement.getColumnSpan();

        // 用子孙格所在的行范围扩大区域的上下边界
        int top = packageTop;
        int bottom = packageBottom;
        for (int sonIndex = 0; sonIndex < sonCellElementList.size(); sonIndex++) {
            CellElement sonCellElement = (CellElement) sonCellElementList.get(sonIndex);
            for (int r = 0; r < targetDataList.size(); r++) {
                ElementArrayList rowList = (ElementArrayList) targetDataList.get(r);
                for (int c = 0; c < rowList.size(); c++) {
                    Object ob = rowList.get(c);
                    if (ob instanceof DataObjectAndCellElement) {
                        DataObjectAndCellElement tmpDataObjectAndCellElement = (DataObjectAndCellElement) ob;
                        CellElement tmpCellElement = tmpDataObjectAndCellElement.getCellElement();
                        if (tmpCellElement.equals(sonCellElement)) {
                            top = Math.min(top, r);
                            // Bottom stays exclusive; a descendant at row 6 with row span 2 pushes
                            // bottom to 8.
                            bottom = Math.max(bottom, r + tmpDataObjectAndCellElement.getRowSpan());
                        }
                    }
                }
            }
        }

        // Covers rows top..bottom-1; each row is worked on as a clone, and the result is appended
        // to insertArea.
        for (int r = top; r < bottom; r++) {
            ElementArrayList rowList = (ElementArrayList) targetDataList.get(r);
            ElementArrayList newRowList;
            try {
                newRowList = (ElementArrayList) rowList.clone();
            } catch (CloneNotSupportedException e) {
                ExpManager.printStackTrace(e);
                // On a clone failure, insertArea holds only the rows before r, and the distance is
                // still returned.
                return packageTop - top;
            }
            for (int c = newRowList.size() - 1; c >= 0; c--) {
                Object ob = newRowList.get(c);
                // Only rows the expanding cell spans keep structure; the rows added for
                // descendants keep plain values only.
                if (r >= packageTop && r < packageBottom) {
                    if (ob instanceof ValueAndCellElement) {
                        ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement) ob;
                        CellElement tmpCellElement = tmpValueAndCellElement.getCellElement();
                        // Non-descendant values that have an expand attribute, or sit left of
                        // packageRight, become span placeholders with distanceToTop 1, pointing at
                        // the row above.
                        if (!isParentOrNot(cellElement, tmpCellElement)
                                && (tmpCellElement.getCellExpandAttr() != null || c < packageRight)) {
                            LinearTmpCESpan insertObject = new LinearTmpCESpan(tmpValueAndCellElement.getCellElement(),
                                    0, 1);
                            newRowList.set(c, insertObject);
                        } else {
                            ValueAndCellElement insertObject = new ValueAndCellElement(tmpValueAndCellElement.getValue(),
                                    tmpValueAndCellElement.getCellElement(),
                                    tmpValueAndCellElement.getRowSpan(),
                                    tmpValueAndCellElement.getColumnSpan());
                            newRowList.set(c, insertObject);
                        }
                    } else if (ob instanceof PackageDataAndCellElement) {
                        PackageDataAndCellElement tmpPackageDataAndCellElement = (PackageDataAndCellElement) ob;
                        if (c >= packageLeft && c < packageRight) {
                            // The expanding cell's own instance inside its columns becomes a
                            // ValueAndCellElement with no value, keeping its cell element and
                            // spans.
                            ValueAndCellElement insertObject = new ValueAndCellElement();
                            insertObject.setCellElement(tmpPackageDataAndCellElement.getCellElement());
                            insertObject.setRowSpan(tmpPackageDataAndCellElement.getRowSpan());
                            insertObject.setColumnSpan(tmpPackageDataAndCellElement.getColumnSpan());
                            newRowList.set(c, insertObject);
                        } else {
                            LinearTmpCESpan insertObject = new LinearTmpCESpan(tmpPackageDataAndCellElement.getCellElement(),
                                    0, 1);
                            newRowList.set(c, insertObject);
                        }
                    } else if (ob instanceof DataObjectAndCellElement) {
                        DataObjectAndCellElement tmpDataObjectAndCellElement = (DataObjectAndCellElement) ob;
                        CellElement tmpCellElement = tmpDataObjectAndCellElement.getCellElement();
                        if (isParentOrNot(cellElement, tmpCellElement)) {
                            // Descendant data objects are cleared, so the area carries no copy of
                            // their old data.
                            newRowList.set(c, null);
                        } else {
                            LinearTmpCESpan insertObject = new LinearTmpCESpan(tmpCellElement, 0, 1);
                            newRowList.set(c, insertObject);
                        }
                    } else if (ob instanceof LinearTmpCESpan) {
                        LinearTmpCESpan span = (LinearTmpCESpan) ob;
                        // Existing placeholders are copied with the same distances instead of
                        // shared with the grid.
                        LinearTmpCESpan insertObject = new LinearTmpCESpan(span.getCellElement(),
                                span.getDistanceToLeft(), span.getDistanceToTop());
                        newRowList.set(c, insertObject);
                    }
                } else if (!(ob instanceof ValueAndCellElement)) {
                    // 展开格所在行之外只保留普通值
                    newRowList.set(c, null);
                } else {
                    ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement) ob;
                    ValueAndCellElement insertObject = new ValueAndCellElement(tmpValueAndCellElement.getValue(),
                            tmpValueAndCellElement.getCellElement(),
                            tmpValueAndCellElement.getRowSpan(),
                            tmpValueAndCellElement.getColumnSpan());
                    newRowList.set(c, insertObject);
                }
            }
            insertArea.add(newRowList);
        }
        // Rows between the area top and the expanding cell; e.g. cell at row 5, descendant at row
        // 3, gives top 3 and returns 2.
        return packageTop - top;
    }

    // 生成横向展开时的插入区域，返回展开格到区域左边的列距。
    private int generateInsertColumnArea(PackageDataAndCellElement packageDataAndCellElement,
                                         ColumnRow packagePosition,
                                         List sonCellElementList,
                                         ElementArrayList insertArea) {
        CellElement cellElement = packageDataAndCellElement.getCellElement();
        int packageTop = packagePosition.getRow();
        int packageBottom = packageTop + packageDataAndCellElement.getRowSpan();
        int packageLeft = packagePosition.getColumn();
        int packageRight = packageLeft + packageDataAndCellElement.getColumnSpan();

        // 用子孙格所在的列范围扩大区域的左右边界
        int left = packageLeft;
        // Right stays exclusive; a descendant at column 4 with column span 3 pushes right to 7.
        int right = packageRight;
        for (int sonIndex = 0; sonIndex < sonCellElementList.size(); sonIndex++) {
            CellElement sonCellElement = (CellElement) sonCellElementList.get(sonIndex);
            for (int r = 0; r < targetDataList.size(); r++) {
                ElementArrayList rowList = (ElementArrayList) targetDataList.get(r);
                for (int c = 0; c < rowList.size(); c++) {
                    Object ob = rowList.get(c);
                    if (ob instanceof DataObjectAndCellElement) {
                        DataObjectAndCellElement tmpDataObjectAndCellElement = (DataObjectAndCellElement) ob;
                        CellElement tmpCellElement = tmpDataObjectAndCellElement.getCellElement();
                        if (tmpCellElement.equals(sonCellElement)) {
                            left = Math.min(left, c);
                            right = Math.max(right, c + tmpDataObjectAndCellElement.getColumnSpan());
                        }
                    }
                }
            }
        }

        // Unlike the row area this covers every row; rows go last to first and each is added at
        // index 0, so insertArea ends in top-to-bottom order.
        for (int r = targetDataList.size() - 1; r >= 0; r--) {
            ElementArrayList rowList = (ElementArrayList) targetDataList.get(r);
            ElementArrayList newRowList = new ElementArrayList();
            // Only columns left..right-1 are kept, stored at c - left; with left 2, column 2 goes
            // to index 0.
            for (int c = left; c < right; c++) {
                Object ob = rowList.get(c);
                // Only columns the expanding cell spans keep structure; columns added for
                // descendants keep plain values only.
                if (c >= packageLeft && c < packageRight) {
                    if (ob instanceof ValueAndCellElement) {
                        ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement) ob;
                        CellElement tmpCellElement = tmpValueAndCellElement.getCellElement();
                        // Mirror of the row case: these values become placeholders with
                        // distanceToLeft 1, pointing at the column to the left.
                        if (!isParentOrNot(cellElement, tmpCellElement)
                                && (tmpCellElement.getCellExpandAttr() != null || r < packageBottom)) {
                            LinearTmpCESpan insertObject = new LinearTmpCESpan(tmpValueAndCellElement.getCellElement(),
                                    1, 0);
                            newRowList.set(c - left, insertObject);
                        } else {
                            ValueAndCellElement insertObject = new ValueAndCellElement(tmpValueAndCellElement.getValue(),
                                    tmpValueAndCellElement.getCellElement(),
                                    tmpValueAndCellElement.getRowSpan(),
                                    tmpValueAndCellElement.getColumnSpan());
                            newRowList.set(c - left, insertObject);
                        }
                    } else if (ob instanceof PackageDataAndCellElement) {
                        PackageDataAndCellElement tmpPackageDataAndCellElement = (PackageDataAndCellElement) ob;
                        if (r >= packageTop && r < packageBottom) {
                            // The expanding cell's own instance inside its rows becomes a
                            // ValueAndCellElement with no value, keeping its cell element and
                            // spans.
                            ValueAndCellElement insertObject = new ValueAndCellElement();
                            insertObject.setCellElement(tmpPackageDataAndCellElement.getCellElement());
                            insertObject.setRowSpan(tmpPackageDataAndCellElement.getRowSpan());
                            insertObject.setColumnSpan(tmpPackageDataAndCellElement.getColumnSpan());
                            newRowList.set(c - left, insertObject);
                        } else {
                            LinearTmpCESpan insertObject = new LinearTmpCESpan(tmpPackageDataAndCellElement.getCellElement(),
                                    1, 0);
                            newRowList.set(c - left, insertObject);
                        }
                    } else if (ob instanceof DataObjectAndCellElement) {
                        DataObjectAndCellElement tmpDataObjectAndCellElement = (DataObjectAndCellElement) ob;
                        CellElement tmpCellElement = tmpDataObjectAndCellElement.getCellElement();
                        if (isParentOrNot(cellElement, tmpCellElement)) {
                            // Descendant data objects are cleared, so the area carries no copy of
                            // their old data.
                            newRowList.set(c - left, null);
                        } else {
                            LinearTmpCESpan insertObject = new LinearTmpCESpan(tmpCellElement, 1, 0);
                            newRowList.set(c - left, insertObject);
                        }
                    } else if (ob instanceof LinearTmpCESpan) {
                        LinearTmpCESpan span = (LinearTmpCESpan) ob;
                        LinearTmpCESpan insertObject = new LinearTmpCESpan(span.getCellElement(),
                                span.getDistanceToLeft(), span.getDistanceToTop());
                        newRowList.set(c - left, insertObject);
                    }
                } else if (!(ob instanceof ValueAndCellElement)) {
                    // 展开格所在列之外只保留普通值
                    newRowList.set(c - left, null);
                } else {
                    ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement) ob;
                    ValueAndCellElement insertObject = new ValueAndCellElement(tmpValueAndCellElement.getValue(),
                            tmpValueAndCellElement.getCellElement(),
                            tmpValueAndCellElement.getRowSpan(),
                            tmpValueAndCellElement.getColumnSpan());
                    newRowList.set(c - left, insertObject);
                }
            }
            insertArea.add(0, newRowList);
        }
        // Columns between the area left edge and the expanding cell; e.g. cell at column 4,
        // descendant at column 1, gives left 1 and returns 3.
        return packageLeft - left;
    }
}
