package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.ExpManager;
import com.fr.base.core.list.DoubleList;
import com.fr.report.CellElement;

import java.io.Serializable;
import java.util.List;

/**
 * Builds the expanded cell table in targetDataList, a list of row lists indexed [row][column].
 * Each row inserted into it gets a height inserted into rowHeightList at the same index, and each
 * inserted column gets a width in columnWidthList, so the sizes stay aligned with the cells.
 * Variables named ...X hold a row and ...Y a column.
 */
public class LinearExecuter {
    //已运算过的数据， 根据数据包集合来算
    private ElementArrayList targetDataList = new ElementArrayList();
    
    //行列长度数组, 用于记录当前行列的长度区域
    private DoubleList rowHeightList = new DoubleList();
    /**
     * expandLeftToRight reads the template widths from here before it inserts any columns. It then
     * inserts the copies at the same column indexes as targetDataList.
     */
    private DoubleList columnWidthList = new DoubleList();

    /**
     * 数据对象组
     */
    class DataObject implements Cloneable, Serializable {
        /**
         * The expansion methods pick one entry per parent value by valueIndexInDataObject. They
         * branch on whether the first dimension has length 1.
         */
        private PackageData[][] packageData;

        /**
         * 构造函数
         */
        public DataObject() {
        }


        /**
         * 获得包中值对象数组
         * @return PackageData[][]
         */
        public PackageData[][] getPackageData() {
            return packageData;
        }

        /**
         * 设置包中的值对象数组
         * @param packageData PackageData[][]
         */
        public void setPackageData(PackageData[][] packageData) {
            this.packageData = packageData;
        }
    }

    /**
     * 数据包，该数据包中值对象数组，根据元数可能有超过1个的值对象。
     */
    class PackageData implements Cloneable, Serializable {
        private ValueObject[] values;

        public PackageData() {
        }

        public PackageData(ValueObject[] values) {
            this.values = values;
        }

        public ValueObject[] getValues() {
            return values;
        }

        public void setValues(ValueObject[] values) {
            this.values = values;
        }

        /**
         * Joins the values in order with commas. A null entry or a null value adds nothing, so
         * values "a", null, "c" give "a,,c". values must not be null.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < values.length; i++) {
                if (i != 0) {
                    sb.append(',');
                }
                ValueObject valueObject = values[i];
                if (valueObject == null || valueObject.getValue() == null) {
                    sb.append("");
                }
                else {
                    sb.append(valueObject.getValue().toString());
                }
            }
            return sb.toString();
        }

        /**
         * This is a shallow copy: the copy shares the same values array with the original, so
         * replacing an element through one is seen by the other. The setValues call assigns the
         * field that Object.clone has already copied.
         */
        public Object clone() throws CloneNotSupportedException {
            PackageData returnPackageData = (PackageData) super.clone();
            returnPackageData.setValues(this.values);
            return returnPackageData;
        }

    }

    /**
     * 上下展开
     */
    private void expandTopToBottom(PackageDataAndCellElement
                                   packageDataAndCellElement, ColumnRow
                                   packagePosition, List
                                   sonDataObjectAndCellElementList, List
                                   sonPositionList,
                                   ElementArrayList insertList, int
                                   relativeDistanceToAreaTop) { //当前展开数据所在点区域绝对位置

        //准备数据
        PackageData packageData = packageDataAndCellElement.getPackageData();
        // Repeats the template block of height rows once per value. Value 0 reuses the rows
        // already in the table. Each later value gets fresh copies of the insertList rows,
        // inserted below the previous block. Value i lands at row packagePosition.row + height *
        // i, in the same column. Example: package at row 5, relativeDistanceToAreaTop 1, two
        // template rows. Then areaTop is 4; value 1 inserts rows 6–7 and is written to row 7;
        // value 2 inserts rows 8–9 and is written to row 9. sonPositionList must be index-aligned
        // with sonDataObjectAndCellElementList.
        CellElement cellElement = packageDataAndCellElement.getCellElement();

        int rowSpan = packageDataAndCellElement.getRowSpan();
        int columnSpan = packageDataAndCellElement.getColumnSpan();
        ValueObject[] valueObjects = packageData.getValues();

        //得到展开点在目标数据区域的位置
        int areaTop = packagePosition.getRow() - relativeDistanceToAreaTop;

        // The heights of template rows areaTop .. areaTop + height - 1 are captured once and
        // inserted for every later value, so each copied block keeps the template's row heights.
        int  height= insertList.size();
        double[] insertRowHeight = new double[height];
        for (int i = 0; i < height; i++) {
            insertRowHeight[i] = rowHeightList.get(areaTop + i);
        }

        //要顺序的循环展开
        for (int valueIndex = 0; valueIndex < valueObjects.length; valueIndex++) {
            ValueObject valueObject = valueObjects[valueIndex];

            // Selects which package of each child DataObject belongs to this value.
            int valueIndexInDataObject = valueObject.getValueIndexInDataObject();

            if (valueIndex == 0) { //第一个需要不同处理，不需要插入操作，只需要扩展，所以不同处理
                //设置展开值
                ValueAndCellElement ob = new ValueAndCellElement(valueObject,
                        cellElement, rowSpan, columnSpan);

                //展开值，从上到下展开
                int valueObjectX = packagePosition.getRow() +
                                   height * valueIndex;

                int valueObjectY = packagePosition.getColumn();
                setTargetDataListValue(targetDataList, valueObjectX,
                                       valueObjectY, ob);
                //展开值放入列表

                //展开子值
                for (int sonIndex = 0; sonIndex < sonDataObjectAndCellElementList.size();
                     sonIndex++) {
                    DataObjectAndCellElement sonDataObjectAndCellElement =
                            (DataObjectAndCellElement)
                            sonDataObjectAndCellElementList.get(sonIndex);

                    //獲得元素格數據
                    CellElement sonCellElement = sonDataObjectAndCellElement.
                                                 getCellElement();
                    //獲得元素格數據

                    //獲得元素格上下文（行和列的跨度）數據
                    int sonRowSpan = sonDataObjectAndCellElement.getRowSpan();
                    int sonColumnSpan = sonDataObjectAndCellElement.
                                        getColumnSpan();
                    //獲得元素格上下文（行和列的跨度）數據

                    //放入windowValueObject位置數據
                    ColumnRow sonPosition = (ColumnRow) sonPositionList.
                                            get(sonIndex);
                    // For value 0 the child positions are used unshifted; later values add height
                    // * valueIndex to the row.
                    int sonPackageDataX = sonPosition.getRow();
                    int sonPackageDataY = sonPosition.getColumn();
                    //放入windowValueObject位置數據

                    ////如果只含一個值，則放入packageData
                    DataObject sonDataObject = sonDataObjectAndCellElement.
                                               getDataObject();
                    PackageData[][] sonPackageData2D = sonDataObject.
                            getPackageData();
                    // A one-row child array yields the single PackageData at column
                    // valueIndexInDataObject. Otherwise row valueIndexInDataObject becomes a new
                    // one-row DataObject, which the child expands further. Example: a 3×4 child
                    // array with index 2 passes on row 2, which holds four packages.
                    if (sonPackageData2D.length == 1) {
                        PackageData sonPackageData = sonPackageData2D[0][
                                valueIndexInDataObject];

                        //新增一个包以及对应单元格对象
                        PackageDataAndCellElement obP = new
                                PackageDataAndCellElement(
                                sonPackageData, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obP);
                        //把新含有新包对象的容器放入目标数据表中
                    } else { //如果大于一个值，则放入他的从属dataObject

                        PackageData[] sonPackageData1D = sonPackageData2D[
                                valueIndexInDataObject];
                        PackageData[][] packageData2D = new PackageData[1][];
                        // The new DataObject shares this row array with the child's array; the
                        // packages are not copied.
                        packageData2D[0] = sonPackageData1D;
                        DataObject dataObject = new DataObject();
                        dataObject.setPackageData(packageData2D);

                        //新增一个数据对象以及对应单元格对象
                        DataObjectAndCellElement obD = new
                                DataObjectAndCellElement(
                                dataObject, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //新建一个dataObject
                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obD);

                    }

                }
            }
            else { //不是第一个的情况

                // The block for this value starts height * valueIndex rows below areaTop. Values
                // are handled in ascending order, so the previous block already exists and the
                // blocks stay contiguous.
                int startInsertRowIndex = areaTop +
                                          height * valueIndex;

                for (int insertRowIndex = 0; insertRowIndex < insertList.size(); insertRowIndex++) {
                    ElementArrayList insertRowList = (ElementArrayList)
                            insertList.get(insertRowIndex);
                    // Each inserted row is a new list, and each ValueAndCellElement and
                    // LinearTmpCESpan in it is a new object copied field by field. Later writes
                    // into one block therefore leave the template and the other blocks alone. Any
                    // other entry becomes null.
                    ElementArrayList list = new ElementArrayList();
                    for (int i = 0; i < insertRowList.size(); i++) {
                        Object ob = insertRowList.get(i);
                        if (ob instanceof ValueAndCellElement) {
                            ValueAndCellElement formerObject = (ValueAndCellElement)
                                    ob;
                            ValueAndCellElement insertObject = new
                                    ValueAndCellElement();
                            insertObject.setCellElement(formerObject.getCellElement());
                            insertObject.setValue(formerObject.getValue());
                            insertObject.setRowSpan(formerObject.getRowSpan());
                            insertObject.setColumnSpan(formerObject.
                                    getColumnSpan());
                            list.add(insertObject);
                        }
                        else if (ob instanceof LinearTmpCESpan) {
                            LinearTmpCESpan formerSpan = (LinearTmpCESpan) ob;
                            LinearTmpCESpan insertObject = new
                                    LinearTmpCESpan(formerSpan.getCellElement(),
                                    formerSpan.getDistanceToLeft(),
                                    formerSpan.getDistanceToTop());
                            list.add(insertObject);
                        }
                        else {
                            list.add(null);
                        }

                    }
                    // add shifts the rows at and below this index down by one. The rows must be in
                    // place before the value and child writes below, which address them by index.
                    targetDataList.add(startInsertRowIndex + insertRowIndex,
                                       list);

                }
                // Recomputes the spans of the row right above the new block, whose cells may now
                // reach into the inserted rows.
                modifySpanBelow(startInsertRowIndex - 1);

                // The heights are inserted at the same index as the rows, so rowHeightList stays
                // aligned with targetDataList.
                addDatasIntoDoubleList(rowHeightList, startInsertRowIndex,
                                  insertRowHeight);

                ValueAndCellElement ob = new ValueAndCellElement(valueObject,
                        cellElement, rowSpan, columnSpan);

                //展开值，从上到下展开
                int valueObjectX = packagePosition.getRow() +
                                   height * valueIndex;

                int valueObjectY = packagePosition.getColumn();
                setTargetDataListValue(targetDataList, valueObjectX,
                                       valueObjectY, ob);


                //展开子值
                for (int sonIndex = 0; sonIndex < sonDataObjectAndCellElementList.size();
                     sonIndex++) {
                    DataObjectAndCellElement sonDataObjectAndCellElement =
                            (DataObjectAndCellElement)
                            sonDataObjectAndCellElementList.get(sonIndex);

                    //獲得元素格數據
                    CellElement sonCellElement = sonDataObjectAndCellElement.
                                                 getCellElement();
                    //獲得元素格數據

                    //獲得元素格上下文（行和列的跨度）數據
                    int sonRowSpan = sonDataObjectAndCellElement.getRowSpan();
                    int sonColumnSpan = sonDataObjectAndCellElement.
                                        getColumnSpan();
                    //獲得元素格上下文（行和列的跨度）數據

                    //放入windowValueObject位置數據
                    ColumnRow sonPosition = (ColumnRow) sonPositionList.
                                            get(sonIndex);
                    // The children of later values shift down by whole blocks, matching the shift
                    // of the value itself.
                    int sonPackageDataX = sonPosition.getRow() +
                                          height * valueIndex;
                    int sonPackageDataY = sonPosition.getColumn();
                    //放入windowValueObject位置數据

                    ////如果只含一個值，則放入packageData
                    DataObject sonDataObject = sonDataObjectAndCellElement.
                                               getDataObject();
                    PackageData[][] sonPackageData2D = sonDataObject.
                            getPackageData();
                    if (sonPackageData2D.length == 1) {
                        PackageData sonPackageData = sonPackageData2D[0][
                                valueIndexInDataObject];

                        //新增一个包以及对应单元格对象
                        PackageDataAndCellElement obP = new
                                PackageDataAndCellElement(
                                sonPackageData, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obP);
                        //把新含有新包对象的容器放入目标数据表中
                    } else { //如果大于一个值，则放入他的从属dataObject

                        PackageData[] sonPackageData1D = sonPackageData2D[
                                valueIndexInDataObject];
                        PackageData[][] packageData2D = new PackageData[1][];
                        packageData2D[0] = sonPackageData1D;
                        DataObject dataObject = new DataObject();
                        dataObject.setPackageData(packageData2D);

                        //新增一个数据对象以及对应单元格对象
                        DataObjectAndCellElement obD = new
                                DataObjectAndCellElement(
                                dataObject, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //新建一个dataObject
                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obD);

                    }

                }

            }
        }
    }
 /**
  * 上下扩展
  * @param packageDataAndCellElement PackageDataAndCellElement
  * @param packagePosition ColumnRow
  * @param sonDataObjectAndCellElementList List
  * @param sonPositionList List
  * @param relativeDistanceToAreaTop int
  */
 private void extendTopToBottom(PackageDataAndCellElement
                                   packageDataAndCellElement, ColumnRow
                                   packagePosition, List
                                   sonDataObjectAndCellElementList, List
                                   sonPositionList,
                                    int relativeDistanceToAreaTop){

 }






    /**
     * 左右展开
     */
    private void expandLeftToRight(PackageDataAndCellElement
                                   packageDataAndCellElement, ColumnRow
                                   packagePosition, List
                                   sonDataObjectAndCellElementList, List
                                   sonPositionList,
                                   ElementArrayList insertList, int
                                   relativeDistanceToAreaLeft) { //当前展开数据所在点区域绝对位置

        //准备数据
        PackageData packageData = packageDataAndCellElement.getPackageData();
        // Same scheme as expandTopToBottom, but across columns: value i lands at column
        // packagePosition.column + width * i. Example: package at column 3,
        // relativeDistanceToAreaLeft 1, width 2. Then areaLeft is 2, and value 1 inserts columns
        // 4–5 and is written to column 5.
        CellElement cellElement = packageDataAndCellElement.getCellElement();

        int rowSpan = packageDataAndCellElement.getRowSpan();
        int columnSpan = packageDataAndCellElement.getColumnSpan();
        ValueObject[] valueObjects = packageData.getValues();

        //得到展开点在目标数据区域的位置
        int areaLeft = packagePosition.getColumn() -
                       relativeDistanceToAreaLeft;

        // width is the length of the longest template row. Every insertList row is then read at
        // columns 0 .. width - 1.
        int  width= 0;
        for (int i = 0; i < insertList.size(); i++) {
            width = Math.max(((ElementArrayList) insertList.get(i)).size(),
                             width);
        }
        // The template column widths are captured once and reused for every inserted block.
        double[] insertColumnWidth = new double[width];
        for (int i = 0; i < width; i++) {
            insertColumnWidth[i] = columnWidthList.get(areaLeft + i);
        }

        //要顺序的循环展开
        for (int valueIndex = 0; valueIndex < valueObjects.length; valueIndex++) {
            ValueObject valueObject = valueObjects[valueIndex];
            int valueIndexInDataObject = valueObject.getValueIndexInDataObject();

            if (valueIndex == 0) { //第一个需要不同处理，不需要插入操作，只需要扩展，所以不同处理
                //设置展开值
                ValueAndCellElement ob = new ValueAndCellElement(valueObject,
                        cellElement, rowSpan, columnSpan);

                //展开值，从左到右展开
                int valueObjectX = packagePosition.getRow();

                int valueObjectY = packagePosition.getColumn() +
                                   width * valueIndex;
                setTargetDataListValue(targetDataList, valueObjectX,
                                       valueObjectY, ob);
                //展开值放入列表

                //展开子值
                for (int sonIndex = 0; sonIndex < sonDataObjectAndCellElementList.size();
                     sonIndex++) {
                    DataObjectAndCellElement sonDataObjectAndCellElement =
                            (DataObjectAndCellElement)
                            sonDataObjectAndCellElementList.get(sonIndex);

                    //獲得元素格數據
                    CellElement sonCellElement = sonDataObjectAndCellElement.
                                                 getCellElement();
                    //獲得元素格數據

                    //獲得元素格上下文（行和列的跨度）數據
                    int sonRowSpan = sonDataObjectAndCellElement.getRowSpan();
                    int sonColumnSpan = sonDataObjectAndCellElement.
                                        getColumnSpan();
                    //獲得元素格上下文（行和列的跨度）數據

                    //放入windowValueObject位置數據
                    ColumnRow sonPosition = (ColumnRow) sonPositionList.
                                            get(sonIndex);
                    int sonPackageDataX = sonPosition.getRow();
                    int sonPackageDataY = sonPosition.getColumn();
                    //放入windowValueObject位置數據

                    //如果含值大于1个时，则该子值放入他的从属dataObject
                    DataObject sonDataObject = sonDataObjectAndCellElement.
                                               getDataObject();
                    PackageData[][] sonPackageData2D = sonDataObject.
                            getPackageData();
                    // A child with more than one row becomes a 1×n DataObject built from column
                    // valueIndexInDataObject of each row. A one-row child yields the single
                    // package at that column. Example: a 3×4 child with index 2 becomes one row of
                    // three packages: [0][2], [1][2] and [2][2].
                    if (sonPackageData2D.length != 1) {

                        //所以需要把它从每个父数据对应上第i个子数据或从属数据，即二维转三维
                        PackageData[][] packageData2D = new PackageData[1][sonPackageData2D.
                                                           length];
                        for (int i = 0; i < sonPackageData2D.length; i++) {
                            PackageData tmpPackageData = sonPackageData2D[i][
                                              valueIndexInDataObject];
                            // Each new PackageData shares the values array of the package it
                            // wraps.
                            packageData2D[0][i] = new PackageData(tmpPackageData.
                                    getValues());
                        }
                        DataObject dataObject = new DataObject();
                        dataObject.setPackageData(packageData2D);

                        //新增一个数据对象以及对应单元格对象
                        DataObjectAndCellElement obD = new
                                DataObjectAndCellElement(
                                dataObject, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //新建一个dataObject
                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obD);

                    }
                    else { //如果含值等于1个，则放入packageData


                        PackageData sonPackageData = sonPackageData2D[0][
                                valueIndexInDataObject];

                        //新增一个包以及对应单元格对象
                        PackageDataAndCellElement obP = new
                                PackageDataAndCellElement(
                                sonPackageData, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obP);
                        //把新含有新包对象的容器放入目标数据表中
                    }

                }
            }
            else { //不是第一个的情况


                // Columns are inserted into every row of the table, not only the rows of the area.
                // insertList therefore needs an entry for every row index of targetDataList.
                int startInsertColumnIndex = areaLeft + width * valueIndex;

                for (int r = 0; r < targetDataList.size(); r++) {
                    ElementArrayList rowList = (ElementArrayList) targetDataList.
                            get(r);


                    ElementArrayList insertRowList = new ElementArrayList();
                    // If cloning fails, the stack trace is printed and the empty list created
                    // above is used instead.
                    try {
                        insertRowList = (ElementArrayList) ( (ElementArrayList)
                                                            insertList.get(r)).
                                        clone();
                    }
                    catch (CloneNotSupportedException e) {
                        ExpManager.printStackTrace(e);
                    }

                    // Entries go in one by one at c + startInsertColumnIndex, so they keep their
                    // template order. Copies are made so that no two blocks share a mutable entry.
                    for (int c = 0; c < width; c++) {
                        Object ob = insertRowList.get(c);
                        if (ob instanceof ValueAndCellElement) {
                            ValueAndCellElement formerObject = (ValueAndCellElement)
                                    ob;
                            ValueAndCellElement insertObject = new
                                    ValueAndCellElement();
                            insertObject.setCellElement(formerObject.getCellElement());
                            insertObject.setValue(formerObject.getValue());
                            insertObject.setRowSpan(formerObject.getRowSpan());
                            insertObject.setColumnSpan(formerObject.
                                    getColumnSpan());
                            rowList.add(c + startInsertColumnIndex,
                                        insertObject);
                        }
                        else if (ob instanceof LinearTmpCESpan) {
                            LinearTmpCESpan formerSpan = (LinearTmpCESpan) ob;
                            LinearTmpCESpan insertObject = new
                                    LinearTmpCESpan(formerSpan.getCellElement(),
                                    formerSpan.getDistanceToLeft(),
                                    formerSpan.getDistanceToTop());
                            rowList.add(c + startInsertColumnIndex,
                                        insertObject);
                        }
                        else {
                            rowList.add(c + startInsertColumnIndex,
                                        null);
                        }

                    }

                }

                //插入列后跨度和列宽也要改变
                modifySpanRight(startInsertColumnIndex - 1);

                // The widths are inserted at the same index as the columns, so columnWidthList
                // stays aligned with the column indexes.
                addDatasIntoDoubleList(columnWidthList, startInsertColumnIndex,
                                  insertColumnWidth);

                ValueAndCellElement ob = new ValueAndCellElement(valueObject,
                        cellElement, rowSpan, columnSpan);

                //展开值，从左到右展开
                int valueObjectX = packagePosition.getRow();
                int valueObjectY = packagePosition.getColumn() +
                                   width * valueIndex;

                setTargetDataListValue(targetDataList, valueObjectX,
                                       valueObjectY, ob);


                //展开子值
                for (int sonIndex = 0; sonIndex < sonDataObjectAndCellElementList.size();
                     sonIndex++) {
                    DataObjectAndCellElement sonDataObjectAndCellElement =
                            (DataObjectAndCellElement)
                            sonDataObjectAndCellElementList.get(sonIndex);

                    //獲得元素格數據
                    CellElement sonCellElement = sonDataObjectAndCellElement.
                                                 getCellElement();
                    //獲得元素格數據

                    //獲得元素格上下文（行和列的跨度）數據
                    int sonRowSpan = sonDataObjectAndCellElement.getRowSpan();
                    int sonColumnSpan = sonDataObjectAndCellElement.
                                        getColumnSpan();
                    //獲得元素格上下文（行和列的跨度）數據

                    //放入windowValueObject位置數據
                    ColumnRow sonPosition = (ColumnRow) sonPositionList.
                                            get(sonIndex);
                    int sonPackageDataX = sonPosition.getRow();
                    // The children of later values shift right by whole blocks, matching the shift
                    // of the value itself.
                    int sonPackageDataY = sonPosition.getColumn() +
                                          width * valueIndex;
                    //放入windowValueObject位置数据
                    DataObject sonDataObject = sonDataObjectAndCellElement.
                                               getDataObject();
                    PackageData[][] sonPackageData2D = sonDataObject.
                            getPackageData();
                    if (sonPackageData2D.length != 1) {
                        //多个子值
                        //把子值放置到父值展开数据下，
                        PackageData[][] packageData2D = new PackageData[1][sonPackageData2D.
                                length];
                        for (int i = 0; i < sonPackageData2D.length; i++) {
                            PackageData tmpPackageData = sonPackageData2D[i][
                                    valueIndexInDataObject];
                            packageData2D[0][i] = new PackageData(tmpPackageData.
                                    getValues());
                        }
                        DataObject dataObject = new DataObject();
                        //sonPackageData2D 是父值所在点的子值二维数组，
                        //需要把它从每个父数据对应上第i个子数据或从属数据

                        dataObject.setPackageData(packageData2D);


                        //新增一个数据对象以及对应单元格对象
                        DataObjectAndCellElement obD = new
                                DataObjectAndCellElement(
                                dataObject, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obD);
                    } else {
                        //单个值

                        PackageData sonPackageData = sonPackageData2D[0][
                                valueIndexInDataObject];

                        //新增一个包以及对应单元格对象
                        PackageDataAndCellElement obP = new
                                PackageDataAndCellElement(
                                sonPackageData, sonCellElement, sonRowSpan,
                                sonColumnSpan);

                        //把新含有新包对象的容器放入目标数据表中
                        setTargetDataListValue(targetDataList, sonPackageDataX,
                                               sonPackageDataY, obP);
                        //把新含有新包对象的容器放入目标数据表中
                    }

                }

            }
        }
    }


    /**
     * 不展开, 只需要把数据放置到指定的位置即可
     */
    private void noneExpand(PackageDataAndCellElement packageDataAndCellElement,
                            ColumnRow packagePosition) { //当前展开数据所在点区域绝对位置

        //准备数据
        CellElement cellElement = packageDataAndCellElement.getCellElement();
        // A single value is stored as its ValueObject. Several values are flattened to their
        // comma-joined text, so the cell then holds a String rather than a ValueObject.
        PackageData packageData = packageDataAndCellElement.getPackageData();
        int rowSpan = packageDataAndCellElement.getRowSpan();
        int columnSpan = packageDataAndCellElement.getColumnSpan();
        ValueObject[] valueObjects = packageData.getValues();

        //放入targetDataList数据表
        Object value;
        if (valueObjects.length == 1) {
            value = valueObjects[0];
        }
        else {
            value = packageData.toString();
        }

        ValueAndCellElement valueAndCellElement = new ValueAndCellElement(value,
                cellElement, rowSpan, columnSpan);
        setTargetDataListValue(targetDataList, packagePosition.getRow(),
                               packagePosition.getColumn(), valueAndCellElement);
    }


    /**
     * 插值
     * @param list ElementArrayList 目标数据
     * @param r int 行
     * @param c int 列
     * @param object Object 值对象
     */
    private void setTargetDataListValue(ElementArrayList list, int r, int c,
                                        Object object) {
        // Writes at [r][c]. When row r is null, the value is dropped and only the row index is
        // printed; no exception reaches the caller.
        ElementArrayList rowList = (ElementArrayList) list.get(r);
        if (rowList != null) {
            rowList.set(c, object);
        }
        else {
            System.out.println("r=" + r);

        }
    }

    /**
     * 在指定行的行高改变后，即有单元格中rowSpan单元格的单元格发生改变，指定行之下的所有这些单元格都需要相应改变
     * @param startRow int 被插入的目标数据表的起始行（从此行以下开始遍历所有在此列中的相关数据，并修改数据）
     */

    private  void modifySpanBelow(int startRow) {
        // Visits each column of startRow from left to right and extends row spans downward through
        // the LinearTmpCESpan placeholders directly below, renumbering their distanceToTop from
        // the anchor cell. The walk down a column stops at the first row that is null, or that
        // holds a non-placeholder, or a placeholder with a different distanceToLeft.
        ElementArrayList startRowList = (ElementArrayList) targetDataList.get(
                startRow);
        for (int c = 0; c < startRowList.size(); c++) {
            Object ob = startRowList.get(c);
            // A non-placeholder at startRow is itself the anchor. The placeholders below it with
            // distanceToLeft 0 are numbered 1, 2, … and the anchor's row span becomes their count
            // plus one. Example: two such rows below give distances 1 and 2 and a row span of 3.
            if (!(ob instanceof LinearTmpCESpan)) {
               int distanceToTop = 0;
                boolean isDone = false;
                int modifyRowIndex = startRow + 1;
                while (!isDone) {
                    ElementArrayList modifyRowList = (ElementArrayList)
                            targetDataList.get(modifyRowIndex++);
                    if (modifyRowList != null) {
                        Object modifyObject = modifyRowList.get(c);
                        if (modifyObject instanceof LinearTmpCESpan) {
                            LinearTmpCESpan modifySpan = (LinearTmpCESpan)
                                    modifyObject;
                            if (modifySpan.getDistanceToLeft() == 0) {
                                modifySpan.setDistanceToLeft(0);
                                distanceToTop++;
                                modifySpan.setDistanceToTop(distanceToTop);
                                // The renumbered placeholder is replaced by a new object with the
                                // same fields, so the cell no longer holds the instance that was
                                // read.
                                LinearTmpCESpan p = new
                                        LinearTmpCESpan(modifySpan.
                                        getCellElement(),
                                        modifySpan.getDistanceToLeft(),
                                        modifySpan.getDistanceToTop());
                                //把新的跨度对象放入list指定位置中
                                setTargetDataListValue(targetDataList,
                                        modifyRowIndex - 1,
                                        c, p);
                            }
                            else {
                                isDone = true;
                            }
                        }
                        else {
                            isDone = true;
                        }
                    }
                    else {
                        isDone = true;
                    }
                }
                setObjectSpan(ob, distanceToTop + 1, -1);
            }
            else{
                // A placeholder in the anchor's own column: the anchor sits distanceToTop rows up,
                // and the numbering continues from that distance. Example: distanceToTop 2 and one
                // more placeholder below give distance 3 and a row span of 4.
                LinearTmpCESpan span = (LinearTmpCESpan)ob;
                if(span.getDistanceToLeft() == 0){
                    int distanceToTop = span.getDistanceToTop();
                    ElementArrayList rowList = (ElementArrayList)targetDataList.get(startRow - distanceToTop);
                    Object object = rowList.get(c);
                    boolean isDone = false;
                    int modifyRowIndex = startRow + 1;
                    while (!isDone) {
                        ElementArrayList modifyRowList = (ElementArrayList)
                                targetDataList.get(modifyRowIndex++);
                        if (modifyRowList != null) {
                            Object modifyObject = modifyRowList.get(c);
                            if (modifyObject instanceof LinearTmpCESpan) {
                                LinearTmpCESpan modifySpan = (LinearTmpCESpan)
                                        modifyObject;
                                if (modifySpan.getDistanceToLeft() == span.
                                    getDistanceToLeft()) {
                                    modifySpan.setDistanceToLeft(0);
                                    distanceToTop++;
                                    modifySpan.setDistanceToTop(distanceToTop);
                                    LinearTmpCESpan p = new
                                            LinearTmpCESpan(modifySpan.
                                            getCellElement(),
                                            modifySpan.getDistanceToLeft(),
                                            modifySpan.getDistanceToTop());
                                    //把新的跨度对象放入list指定位置中
                                    setTargetDataListValue(targetDataList,
                                            modifyRowIndex - 1,
                                            c, p);
                                }
                                else {
                                    isDone = true;
                                }
                            }
                            else {
                                isDone = true;
                            }
                        }
                        else {
                            isDone = true;
                        }
                    }
                    setObjectSpan(object, distanceToTop + 1, -1);
                }
                else{
                    // A placeholder to the right of the anchor's column: the anchor is at
                    // (startRow - distanceToTop, c - distanceToLeft). Columns are visited in
                    // ascending order, so column c - distanceToLeft of startRow was handled
                    // earlier in this loop and the anchor's row span is already updated.
                    // Renumbering here stops once distanceToTop reaches that span minus one. If
                    // the anchor is not a ValueAndCellElement, maxRowSpan stays 0 and nothing
                    // below is changed.
                    int distanceToTop = span.getDistanceToTop();
                    int distanceToLeft = span.getDistanceToLeft();
                    int maxRowSpan = 0;
                    ElementArrayList cellRowList = (ElementArrayList)targetDataList.get(startRow-distanceToTop);
                    Object cell = cellRowList.get(c - distanceToLeft);
                    if(cell instanceof ValueAndCellElement){
                        maxRowSpan = ((ValueAndCellElement)cell).getRowSpan();
                    }
                    boolean isDone = false;
                    int modifyRowIndex = startRow + 1;
                    while (!isDone && distanceToTop < maxRowSpan - 1) {
                        ElementArrayList modifyRowList = (ElementArrayList)
                                targetDataList.get(modifyRowIndex++);
                        if (modifyRowList != null) {
                            Object modifyObject = modifyRowList.get(c);
                            if (modifyObject instanceof LinearTmpCESpan) {
                                LinearTmpCESpan modifySpan = (LinearTmpCESpan)
                                        modifyObject;
                                if (modifySpan.getDistanceToLeft() == span.
                                    getDistanceToLeft()) {
                                    modifySpan.setDistanceToLeft(distanceToLeft);
                                    distanceToTop++;
                                    modifySpan.setDistanceToTop(distanceToTop);
                                    LinearTmpCESpan p = new
                                            LinearTmpCESpan(modifySpan.
                                            getCellElement(),
                                            modifySpan.getDistanceToLeft(),
                                            modifySpan.getDistanceToTop());
                                    //把新的跨度对象放入list指定位置中
                                    setTargetDataListValue(targetDataList,
                                            modifyRowIndex - 1,
                                            c, p);
                                }
                                else {
                                    isDone = true;
                                }
                            }
                            else {
                                isDone = true;
                            }
                        }
                        else {
                            isDone = true;
                        }
                    }
                }
            }
        }
    }
}
