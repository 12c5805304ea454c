package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.ExpManager;
import com.fr.base.core.list.DoubleList;
import com.fr.base.core.list.IntList;
import com.fr.report.CellElement;
import com.fr.report.LinearReport;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.painter.core.ColumnRowIsFirst;
import com.fr.report.painter.core.ExpandNumber;
import com.fr.report.painter.core.ExpandSerial;
import com.fr.report.painter.core.LinearDSColumn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LinearExecuter {
    private Map parameterTableDataMap;
    private List parentToSonRelationList = new ArrayList();
    private List hiberarchyRelationList  = new ArrayList();
    private LinearExecuter.DataObject[][] datas;
    private ElementArrayList dataList = new ElementArrayList();
    private ElementArrayList targetDataList = new ElementArrayList();
    private DoubleList rowHeightList = new DoubleList();
    private DoubleList columnWidthList = new DoubleList();

    public LinearExecuter(LinearReport rpt, Map tableDataMap) {
        this.parameterTableDataMap = tableDataMap;
        // The counts are last index plus one, so an empty sheet whose last row is 0 still records
        // one row.
        int row = rpt.getLastRow() + 1;
        int col = rpt.getLastColumn() + 1;
        for (int i = 0; i < row; i++) {
            rowHeightList.add(rpt.getRowHeight(i));
        }
        for (int i = 0; i < col; i++) {
            columnWidthList.add(rpt.getColumnWidth(i));
        }
        int maxColumnCount = 0;
        int len = rpt.getCellElementCount();
        for (int cellIndex = 0; cellIndex < len; cellIndex++) {
            CellElement cellElement = rpt.getCellElement(cellIndex);
            CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
            if (cellExpandAttr != null) {
                ColumnRow leftColumnRow = cellExpandAttr.getLeftParentColumnRow();
                // A column or row of -1 means no parent is set.
                if (leftColumnRow == null || leftColumnRow.getColumn() == -1 || leftColumnRow.getRow() == -1) {
                    cellExpandAttr.setLeftParentCellElement(null);
                } else {
                    int leftColumn = leftColumnRow.getColumn();
                    int leftRow = leftColumnRow.getRow();
                    CellElement leftCellElement = rpt.getCellElement(leftColumn, leftRow);
                    // A cell that names itself as a parent is treated as having no parent. This
                    // keeps a cell from being its own parent in the relation list.
                    if (leftCellElement != null && !leftCellElement.equals(cellElement)) {
                        cellExpandAttr.setLeftParentCellElement(leftCellElement);
                    } else {
                        cellExpandAttr.setLeftParentCellElement(null);
                    }
                }
                ColumnRow upColumnRow = cellExpandAttr.getUpParentColumnRow();
                if (upColumnRow == null || upColumnRow.getColumn() == -1 || upColumnRow.getRow() == -1) {
                    cellExpandAttr.setUpParentCellElement(null);
                } else {
                    int leftColumn = upColumnRow.getColumn();
                    int leftRow = upColumnRow.getRow();
                    CellElement leftCellElement = rpt.getCellElement(leftColumn, leftRow);
                    if (leftCellElement != null && !leftCellElement.equals(cellElement)) {
                        cellExpandAttr.setUpParentCellElement(leftCellElement);
                    } else {
                        cellExpandAttr.setUpParentCellElement(null);
                    }
                }
            }
            addCellElement(cellElement);
            maxColumnCount = Math.max(maxColumnCount, cellElement.getColumn() + cellElement.getColumnSpan());
        }
        buildRelation();
        convertP2sToHiberarchy();
    }

    /**
     * 数据包对象，包含若干个值对象（ValueObject），ValueObject表示一个数据项（一个格子中展开的多个数据视为一个数据包）
     */
    class PackageData implements Cloneable, Serializable {
        private ValueObject[] values;

        public PackageData() {
        }

        public PackageData(ValueObject[] values) {
            this.values = values;
        }

        public ValueObject[] getValues() {
            return this.values;
        }

        public void setValues(ValueObject[] values) {
            this.values = values;
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < values.length; i++) {
                if (i != 0) {
                    sb.append(',');
                }
                ValueObject valueObject = values[i];
                // Null value objects and null values print as empty text between the commas.
                if (valueObject == null || valueObject.getValue() == null) {
                    sb.append("");
                } else {
                    sb.append(valueObject.getValue().toString());
                }
            }
            return sb.toString();
        }
        
        public Object clone() throws CloneNotSupportedException {
        	PackageData returnPackageData = (PackageData)super.clone();
        	// The clone shares this same values array, so changes to its elements show in both
        	// packages.
        	returnPackageData.setValues(values);
        	return returnPackageData;
        }
    }

    /**
     * 封装一个单元格扩展结果的PackageData二维数组
     */
    class DataObject implements Cloneable, Serializable {
        /**
         * The first index is the package row and the second is the package column, as read back
         * when positions are assigned.
         */
        private PackageData[][] packageData;

        public DataObject() {
        }

        public PackageData[][] getPackageData() {
            return packageData;
        }

        public void setPackageData(PackageData[][] packageData) {
            this.packageData = packageData;
        }
    }

    /**
     * 将指定单元格CellElement添加到二维列表dataList中，合并区域内的其他格子用LinearTmpCESpan占位
     * @param cellElement 指定的单元格CellElement
     */
    private void addCellElement(CellElement cellElement) {
        //单元格为空直接返回
        if (cellElement == null) {
            return;
        }
        // This runs before the loop reads dataList.get(r) for every r up to row + rowSpan - 1.
        adjustMaxRowCount(cellElement.getRow() + cellElement.getRowSpan());
        int row = cellElement.getRow();
        int column = cellElement.getColumn();
        int rowSpan = cellElement.getRowSpan();
        int columnSpan = cellElement.getColumnSpan();
        Object tmpObj = null;
        Object tmpArrayList = null;
        for (int r = row; r < row + rowSpan; r++) {
            for (int c = column; c < column + columnSpan; c++) {
                tmpArrayList = dataList.get(r);
                if (r == row && c == column) {
                    ((ElementArrayList) tmpArrayList).set(c, cellElement);
                } else {
                    // The placeholder keeps its column offset and row offset inside the merged
                    // region. For example, a 2x2 cell at row 2, column 3 leaves offsets (1,0) at
                    // column 4, (0,1) at row 3, and (1,1) at row 3, column 4.
                    tmpObj = new LinearTmpCESpan(cellElement, c - column, r - row);
                    ((ElementArrayList) tmpArrayList).set(c, tmpObj);
                }
            }
        }
    }

    /**
     * 根据左父格和上父格在单元格之间建立父子关系
     */
    private void buildRelation() {
        Object tmpObj = null;
        // Only real cell elements are scanned, row by row. Span placeholders are skipped, so each
        // merged cell yields its relations once.
        for (int r = 0; r < dataList.size(); r++) {
            ElementArrayList rowElementList = (ElementArrayList) dataList.get(r);
            for (int c = 0; c < rowElementList.size(); c++) {
                tmpObj = rowElementList.get(c);
                if (tmpObj instanceof CellElement) {
                    CellElement cellElement = (CellElement) tmpObj;
                    CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
                    if (cellExpandAttr != null) {
                        if (cellExpandAttr.getLeftParentCellElement() != null) {
                            CellElement parentCellElement = cellExpandAttr.getLeftParentCellElement();
                            buildRelationBetweenCellElement(parentCellElement, cellElement);
                        }
                        if (cellExpandAttr.getUpParentCellElement() != null) {
                            CellElement parentCellElement = cellExpandAttr.getUpParentCellElement();
                            buildRelationBetweenCellElement(parentCellElement, cellElement);
                        }
                        // Cells without any parent get a pair with a null parent, so they land on
                        // the root level of the hierarchy.
                        if (cellExpandAttr.getUpParentCellElement() == null && cellExpandAttr.getLeftParentCellElement() == null) {
                            buildRelationBetweenCellElement(null, cellElement);
                        }
                    }
                }
            }
        }
    }

    /**
     * 在单元格之间建立一个父子对应关系，parent为son在逻辑上的父块，不代表物理位置上的左上方
     * @param parent 逻辑上的父块
     * @param son 扩展后的子块
     */
    private void buildRelationBetweenCellElement(CellElement parent, CellElement son) {
        CellElement[] cellElementArray = new CellElement[2];
        cellElementArray[0] = parent;
        cellElementArray[1] = son;
        // Pairs are compared by identity. A cell whose left and up parents are the same element is
        // recorded only once.
        for (int i = 0; i < parentToSonRelationList.size(); i++) {
            if ((((CellElement[]) parentToSonRelationList.get(i))[0] == parent) && (((CellElement[]) parentToSonRelationList.get(i))[1] == son)) {
                return;
            }
        }
        parentToSonRelationList.add(cellElementArray);
    }

    /**
     * 将父子关系列表转换为按层次排列的单元格列表
     */
    private void convertP2sToHiberarchy() {
        try {
            List cloneList = new ArrayList();
            for (int i = 0; i < parentToSonRelationList.size(); i++) {
                CellElement[] tmpArray = (CellElement[]) parentToSonRelationList.get(i);
                // The work list holds copies of the pair arrays, so consuming it leaves
                // parentToSonRelationList intact.
                cloneList.add(tmpArray.clone());
            }
            // Each pass places at most one pair and then rescans from the start. The loop ends
            // only once every pair has been placed, so every parent must itself become reachable
            // from a root pair.
            while (cloneList.size() > 0) {
                for (int i = 0; i < cloneList.size(); i++) {
                    CellElement[] tmpArray = (CellElement[]) cloneList.get(i);
                    // The first level of hiberarchyRelationList holds the root cells.
                    if (tmpArray[0] == null) {//没有父亲节点以直接挂在根节点下即可
                        if (hiberarchyRelationList.size() == 0) {
                            List firstList = new ArrayList();//层次关系List第一层为根节点
                            hiberarchyRelationList.add(firstList);
                            firstList.add(tmpArray[1]);
                        } else {
                            List firstList = (ArrayList) hiberarchyRelationList.get(0);
                            firstList.add(tmpArray[1]);
                        }
                        cloneList.remove(i);
                        break;
                    } else if ((hiberarchyRelationList.size() != 0) && checkCellElementInList(tmpArray[0], tmpArray[1])) {
                        cloneList.remove(i);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    /**
     * 将子单元格放到父单元格的下一层，父单元格尚未进入层次列表时返回false
     */
    private boolean checkCellElementInList(CellElement parentCellElement, CellElement sonCellElement) {
        // Level of a cell, or -1 when it has not been placed yet.
        int sonListIndex = getListIndex(sonCellElement);
        int parentListIndex = getListIndex(parentCellElement);
        if (parentListIndex == -1) {//找不到父亲结点直接返回
            return false;
        }
        //儿子不在父亲下一层之后时，把儿子放到父亲的下一层
        if (sonListIndex < parentListIndex + 1) {
            if ((sonListIndex == -1) || (sonListIndex >= parentListIndex + 1)) {//儿子没有挂在结点树上
                // When the parent sits on the last level, parentListIndex + 1 equals the list
                // size, so the new list appended here becomes that next level.
                if (parentListIndex + 1 < hiberarchyRelationList.size()) {//如果已经有层次关系的链表存在
                    List existedList = (ArrayList) hiberarchyRelationList.get(parentListIndex + 1);
                    existedList.add(sonCellElement);
                } else {
                    List newList = new ArrayList();
                    hiberarchyRelationList.add(newList);
                    newList.add(sonCellElement);
                }
            } else {//移动分量
                List sonList = (ArrayList) hiberarchyRelationList.get(sonListIndex);
                sonList.remove(sonCellElement);
                if (parentListIndex + 1 < hiberarchyRelationList.size()) {
                    List existedList = (ArrayList) hiberarchyRelationList.get(parentListIndex + 1);
                    existedList.add(sonCellElement);
                } else {
                    List newList = new ArrayList();
                    hiberarchyRelationList.add(newList);
                    newList.add(sonCellElement);
                }
            }
        }
        return true;
    }

    /**
     * 获取CellElement扩展分量层次关系中的层次
     */
    private int getListIndex(CellElement cellElement) {
        for (int listIndex = 0; listIndex < hiberarchyRelationList.size(); listIndex++) {
            List list = (ArrayList) hiberarchyRelationList.get(listIndex);
            for (int cellIndex = 0; cellIndex < list.size(); cellIndex++) {
                CellElement cell = (CellElement) list.get(cellIndex);
                // Cells are matched by row and column, not by identity, so two elements at the
                // same position count as the same cell.
                if ((cellElement.getRow() == cell.getRow()) && (cellElement.getColumn() == cell.getColumn())) {
                    return listIndex;
                }
            }
        }
        return -1;
    }

    /**
     * 按层次顺序为各扩展单元格生成DataObject对象并填入datas
     * @param report DataObject对象要填充的报表源
     */
    private void fillReportWithData(Report report) {
        List expandSerialList = new ArrayList();
        //datas按报表的行列范围建立
        int lastColumn = report.getLastColumn();
        int lastRow = report.getLastRow();
        // datas is indexed [row][column] over the report's range. Every expanded cell and parent
        // position must fall inside it.
        datas = new DataObject[lastRow + 1][lastColumn + 1];
        //按层次顺序生成各单元格的扩展数据
        for (int listIndex = 0; listIndex < hiberarchyRelationList.size(); listIndex++) {
            List list = (ArrayList) hiberarchyRelationList.get(listIndex);
            for (int i = 0; i < list.size(); i++) {
                CellElement cellElement = (CellElement) list.get(i);
                CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
                CellElement leftParent = cellExpandAttr.getLeftParentCellElement();
                CellElement upParent = cellExpandAttr.getUpParentCellElement();
                int[] leftPosition = new int[2];
                int[] upPosition = new int[2];
                if (leftParent != null) {
                    leftPosition[0] = leftParent.getRow();
                    leftPosition[1] = leftParent.getColumn();
                } else {
                    leftPosition[0] = -1;
                    leftPosition[1] = -1;
                }
                if (upParent != null) {
                    upPosition[0] = upParent.getRow();
                    upPosition[1] = upParent.getColumn();
                } else {
                    upPosition[0] = -1;
                    upPosition[1] = -1;
                }
                if ((cellElement.getValue() instanceof LinearDSColumn) || (cellElement.getValue() instanceof ExpandNumber) || (cellElement.getCellExpandAttr() != null)) {
                    //扩展序列的起止格数据尚未生成时，延后处理该单元格
                    if (cellElement.getValue() instanceof ExpandSerial) {
                        ExpandSerial expandSerial = (ExpandSerial) cellElement.getValue();
                        ColumnRowIsFirst startColumnRowIsFirst = expandSerial.getStartColumnRowIsFirst();
                        if (startColumnRowIsFirst != null) {
                            int startColumn = startColumnRowIsFirst.getColumn();
                            int startRow = startColumnRowIsFirst.getRow();
                            Object startOb = getObjectFromList2D(startColumn, startRow, dataList);
                            if ((startOb != null) && (startOb instanceof CellElement)) {
                                Object startValue = ((CellElement) startOb).getValue();
                                if ((startValue != null) && ((startValue instanceof LinearDSColumn) || (startValue instanceof ExpandNumber))) {
                                    // The start cell's DataObject is looked up by the row and
                                    // column taken from the serial's start position.
                                    DataObject dataObject = this.datas[startRow][startColumn];
                                    if (dataObject == null) {
                                        expandSerialList.add(cellElement);
                                        continue;
                                    }
                                }
                            }
                        }
                        ColumnRowIsFirst endColumnRowIsFirst = expandSerial.getEndColumnRowIsFirst();
                        if (endColumnRowIsFirst != null) {
                            int endColumn = endColumnRowIsFirst.getColumn();
                            int endRow = endColumnRowIsFirst.getRow();
                            Object endOb = getObjectFromList2D(endColumn, endRow, dataList);
                            if ((endOb != null) && (endOb instanceof CellElement)) {
                                Object endValue = ((CellElement) endOb).getValue();
                                if ((endValue != null) && ((endValue instanceof LinearDSColumn) || (endValue instanceof ExpandNumber))) {
                                    DataObject dataObject = this.datas[endRow][endColumn];
                                    if (dataObject == null) {
                                        expandSerialList.add(cellElement);
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                    generateDataObject(cellElement, leftPosition, upPosition);//扩展一个单元格生成一个DataObject对象
                }
            }
        }
        //处理前面延后的扩展序列单元格
        for (int i = 0; i < expandSerialList.size(); i++) {
            CellElement cellElement = (CellElement) expandSerialList.get(i);
            CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
            CellElement leftParent = cellExpandAttr.getLeftParentCellElement();
            CellElement upParent = cellExpandAttr.getUpParentCellElement();
            int[] leftPosition = new int[2];
            int[] upPosition = new int[2];
            if (leftParent != null) {
                leftPosition[0] = leftParent.getRow();
                leftPosition[1] = leftParent.getColumn();
            } else {
                leftPosition[0] = -1;
                leftPosition[1] = -1;
            }
            if (upParent != null) {
                upPosition[0] = upParent.getRow();
                upPosition[1] = upParent.getColumn();
            } else {
                upPosition[0] = -1;
                upPosition[1] = -1;
            }
            generateDataObject(cellElement, leftPosition, upPosition);
        }
    }

    /**
     * 从二维列表中获取指定行指定列的单元格对象或合并占位对象
     * @param column 要获取的指定列
     * @param row 要获取的指定行
     * @param list 指定的二维列表
     * @return 指定行列上的对象，超出范围时返回null
     */
    private Object getObjectFromList2D(int column, int row, ElementArrayList list) {
        // Indices beyond the stored rows or columns yield null instead of failing.
        if (list.size() > row) {
            ElementArrayList rowList = (ElementArrayList) list.get(row);
            if (rowList.size() > column) {
                return rowList.get(column);
            }
        }
        return null;
    }

    /**
     * 根据扩展单元格中的内容，产生一个DataObject对象并填充到datas这个二维数组中去，填入的位置按照扩展单元格的行列号
     * @param expandCellElement 要扩展的单元格
     * @param leftPosition 左父格的位置{行, 列}，为-1表明没有
     * @param upPosition 上父格的位置{行, 列}，为-1表明没有
     */
    private void generateDataObject(CellElement expandCellElement, int[] leftPosition, int[] upPosition) {
        DataObject dataObject = new DataObject();
        int row = expandCellElement.getRow();
        int column = expandCellElement.getColumn();
        // The DataObject is registered in datas before its content is built. Later cells that look
        // up this position find it even if no packages were produced.
        datas[row][column] = dataObject;
        PackageData[][] leftPackageDatas = null, upPackageDatas = null;
        ColumnRow leftColumnRow = null;
        ColumnRow upColumnRow = null;
        if ((leftPosition != null) && (leftPosition[0] != -1) && (leftPosition[1] != -1)) {
            leftColumnRow = new ColumnRow(leftPosition[1], leftPosition[0]);
            // A parent whose DataObject has not been generated yet reads as null here. The cell is
            // then expanded as if it had no parent data.
            Object leftObject = this.datas[leftPosition[0]][leftPosition[1]];
            if (leftObject instanceof DataObject) {
                DataObject leftDataObject = (DataObject) leftObject;
                leftPackageDatas = leftDataObject.getPackageData();
            }
        }
        if ((upPosition != null) && (upPosition[0] != -1) && (upPosition[1] != -1)) {
            upColumnRow = new ColumnRow(upPosition[1], upPosition[0]);
            Object upObject = this.datas[upPosition[0]][upPosition[1]];
            if (upObject instanceof DataObject) {
                DataObject upDataObject = (DataObject) upObject;
                upPackageDatas = upDataObject.getPackageData();
            }
        }
        if (expandCellElement.getValue() instanceof ExpandNumber) {
            generateDataObjectFromExpandNumber(dataObject, expandCellElement, leftPackageDatas, upPackageDatas);
        } else if (expandCellElement.getValue() instanceof LinearDSColumn) {
            generateDataObjectFromComplexDSColumn(dataObject, expandCellElement, leftColumnRow, upColumnRow, leftPackageDatas, upPackageDatas);
        } else {
            generateDataObjectFromGeneral(dataObject, expandCellElement, leftPackageDatas, upPackageDatas);
        }
        // valueIndex restarts at 0 for each row i of the package array and counts on across the
        // packages in that row. For example, a row holding packages of 2 and 3 values numbers them
        // 0-1 and 2-4. Only packages with a single value also record their own (column j, row i)
        // as the value position.
        PackageData[][] packageData2D = dataObject.getPackageData();
        if (packageData2D != null) {
            for (int i = 0; i < packageData2D.length; i++) {
                PackageData[] packageData1D = packageData2D[i];
                int valueIndex = 0;
                for (int j = 0; j < packageData1D.length; j++) {
                    PackageData packageData = packageData1D[j];
                    if (packageData != null) {
                        ValueObject[] valueObjects = packageData.getValues();
                        ColumnRow packagePosition = new ColumnRow(j, i);
                        for (int v = 0; v < valueObjects.length; v++) {
                            ValueObject valueObject = valueObjects[v];
                            if (valueObjects.length == 1) {
                                ColumnRow valuePositionInDataObject = new ColumnRow(j, i);
                                valueObject.setValuePositionInDataObject(valuePositionInDataObject);
                            }
                            valueObject.setValueIndexInDataObject(valueIndex);
                            valueObject.setPackagePositionInDataObject(packagePosition);
                            valueIndex++;
                        }
                    }
                }
            }
        }
    }

    /**
     * 通过扩展编号方式扩展单元格生成DataObject的时候使用
     */
    private void generateDataObjectFromExpandNumber(DataObject dataObject, CellElement cellElement, PackageData[][] leftPackageDatas, PackageData[][] upPackageDatas) {
        Object value = cellElement.getValue();
        // When both parents exist, only the left parent drives the numbering.
        if ((leftPackageDatas != null) && (upPackageDatas != null)) {
            upPackageDatas = null;
        }
        //只处理扩展序列
        if (value instanceof ExpandSerial) {
            ExpandSerial expandSerial = (ExpandSerial) value;
            // The serial is cloned so that the counts and number lists set below do not change the
            // value stored in the cell. If cloning fails, the empty ExpandSerial created above is
            // used instead.
            ExpandSerial cloneExpandSerial = new ExpandSerial();
            try {
                cloneExpandSerial = (ExpandSerial) expandSerial.clone();
            } catch (CloneNotSupportedException e1) {
                ExpManager.printStackTrace(e1);
            }
            if (cloneExpandSerial.getStartColumnRowIsFirst() != null) {
                IntList startIntList = new IntList();
                convertColumnRowIsFirstToIntList(cloneExpandSerial.getStartColumnRowIsFirst(), startIntList);
                cloneExpandSerial.setStartNumberList(startIntList);
                // A zero operation code skips the extra operation.
                if (cloneExpandSerial.getStartOp() != 0) {
                    additionalOperation(cloneExpandSerial.getStartOp(), cloneExpandSerial.getStartOpValue(), startIntList);
                }
            }
            if (cloneExpandSerial.getEndColumnRowIsFirst() != null) {
                IntList endIntList = new IntList();
                convertColumnRowIsFirstToIntList(cloneExpandSerial.getEndColumnRowIsFirst(), endIntList);
                cloneExpandSerial.setStartNumberList(endIntList);
                if (cloneExpandSerial.getEndOp() != 0) {
                    additionalOperation(cloneExpandSerial.getEndOp(), cloneExpandSerial.getEndOpValue(), endIntList);
                }
            }
            // Without parent data, all results go into one package in a 1x1 array.
            if ((leftPackageDatas == null) && (upPackageDatas == null)) {//如果父分量为空
                Object[] ss = cloneExpandSerial.getResult();
                PackageData[][] packageDatas = new PackageData[1][1];//没有父分量时，所有结果放在一个数据包中
                PackageData packageData = new PackageData();
                packageDatas[0][0] = packageData;
                ValueObject[] valueObjects = new ValueObject[ss.length];
                packageData.setValues(valueObjects);
                for (int i = 0; i < ss.length; i++) {
                    ValueObject valueObject = new ValueObject();
                    valueObject.setValue(ss[i]);
                    valueObjects[i] = valueObject;
                }
                dataObject.setPackageData(packageDatas);
                return;
            }
            PackageData[] parentP;//取存在的那个父分量的第一行（两个都存在时前面已忽略上父分量）
            if (leftPackageDatas != null) {
                // Only the first row of the parent's packages is used. count is the total number
                // of values in it. For example, packages of 2 and 3 values give count 5 and five
                // single-value slots.
                parentP = leftPackageDatas[0];
            } else {
                parentP = upPackageDatas[0];
            }
            int count = 0;
            for (int i = 0; i < parentP.length; i++) {
                // Every package in that first row must be non-null here.
                ValueObject[] values = parentP[i].getValues();
                count += values.length;
            }
            PackageData[][] packageDatas = new PackageData[1][count];
            dataObject.setPackageData(packageDatas);
            //如果是不分组的序号
            if (cloneExpandSerial.getType() == 0) {
                cloneExpandSerial.setTotalNumberCount(count);
                Object[] ss = cloneExpandSerial.getResult();
                for (int i = 0; i < ss.length && i < count; i++) {
                    PackageData packageData = new PackageData();
                    packageDatas[0][i] = packageData;
                    ValueObject[] valueObjects = new ValueObject[1];
                    packageData.setValues(valueObjects);
                    ValueObject valueObject = new ValueObject();
                    valueObject.setValue(ss[i]);
                    valueObjects[0] = valueObject;
                }
                // Slots beyond the generated results are filled with a zero, written as a digit or
                // a Chinese numeral depending on the number type. All padded slots share one
                // PackageData instance.
                if (count > ss.length) {//如果算出来的序列号少于实际的数量
                    PackageData packageData = new PackageData();
                    ValueObject[] valueObjects = new ValueObject[1];
                    packageData.setValues(valueObjects);
                    ValueObject valueObject = new ValueObject();
                    if (cloneExpandSerial.getNumberType() == 0) {
                        valueObject.setValue("0");
                    } else {
                        valueObject.setValue("零");
                    }
                    valueObjects[0] = valueObject;
                    for (int i = ss.length; i < count; i++) {
                        packageDatas[0][i] = packageData;
                    }
                }
                return;
            }
            // Each parent package gets its own clone sized to its value count. startNumber offsets
            // its slots. For example, groups of 2 and 3 fill slots 0-1 and then 2-4.
            int startNumber = 0;
            for (int pi = 0; pi < parentP.length; pi++) {
                ValueObject[] values = parentP[pi].getValues();
                int groupCount = values.length;
                ExpandSerial groupCloneExpandSerial = new ExpandSerial();
                try {
                    groupCloneExpandSerial = (ExpandSerial) cloneExpandSerial.clone();
                } catch (CloneNotSupportedException e) {
                    ExpManager.printStackTrace(e);
                }
                groupCloneExpandSerial.setTotalNumberCount(groupCount);
                Object[] ss = groupCloneExpandSerial.getResult();
                for (int i = 0; i < ss.length && i < groupCount; i++) {
                    PackageData packageData = new PackageData();
                    packageDatas[0][i + startNumber] = packageData;
                    ValueObject[] valueObjects = new ValueObject[1];
                    packageData.setValues(valueObjects);
                    ValueObject valueObject = new ValueObject();
                    valueObject.setValue(ss[i]);
                    valueObjects[0] = valueObject;
                }
                if (groupCount > ss.length) {//如果算出来的序列号少于实际的数量
                    PackageData packageData = new PackageData();
                    ValueObject[] valueObjects = new ValueObject[1];
                    packageData.setValues(valueObjects);
                    ValueObject valueObject = new ValueObject();
                    if (groupCloneExpandSerial.getNumberType() == 0) {
                        valueObject.setValue("0");
                    } else {
                        valueObject.setValue("零");
                    }
                    valueObjects[0] = valueObject;
                    for (int i = ss.length; i < groupCount; i++) {
                        packageDatas[0][i + startNumber] = packageData;
                    }
                }
                startNumber += groupCount;
            }
        }
    }

}
