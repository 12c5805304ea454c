package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.util.Condition;
import com.fr.report.CellElement;
import com.fr.report.painter.core.ColumnRowIsFirst;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.ExpandNumber;
import com.fr.report.painter.core.LinearDSColumn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * datas is indexed [row][column] in parallel with dataList, where each row of dataList is an
 * ElementArrayList of cells. parameterTableDataMap maps a data source name to its TableData.
 */
public class LinearExecuter {
    private Map parameterTableDataMap;
    private DataObject[][] datas;
    private ElementArrayList dataList = new ElementArrayList();

    //DataObject 是顺序线性表dataList中单元格的对应值
    class DataObject implements Cloneable, Serializable {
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

    //分包数据（同一父值下相同的DSColumn的ValueObject列表）
    class PackageData implements Cloneable, Serializable {
        private ValueObject[] values;  //报表中DSColumn对应于上级某列值的每个具体值分包展开得到的每个[值+展开条件]列表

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
         * Joins values with commas. A null entry or null value gives an empty field, so values a,
         * null, 3 print as "a,,3".
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            for(int i=0;i<values.length;i++) {
                if(i != 0) {
                    sb.append(',');
                }
                ValueObject valueObject = values[i];
                if(valueObject != null && valueObject.getValue() != null) {
                    sb.append(valueObject.getValue().toString());
                } else {
                    sb.append("");
                }
            }
            return sb.toString();
        }

        /**
         * The clone shares the same values array with the original, so changing an element through
         * one is seen through the other.
         */
        public Object clone() throws CloneNotSupportedException {
            PackageData returnPackageData = (PackageData)super.clone();
            returnPackageData.setValues(values);
            return returnPackageData;
        }
    }

    /**
     * 将首末性质的标识转换成整型表
     * @param columnRowIsFirst 首末性质标识
     * @param intList   整型数组
     */
    private void convertColumnRowIsFirstToIntList(ColumnRowIsFirst columnRowIsFirst, IntList intList) {
        int column = columnRowIsFirst.getColumn();
        int row = columnRowIsFirst.getRow();
        boolean isFirst = columnRowIsFirst.isFirst();

        intList.clear();

        if(row < dataList.size()) {  //如果有数据
            ElementArrayList rowList = (ElementArrayList)dataList.get(row);
            if(column < rowList.size()) {   //如果有数据
                Object ob = rowList.get(column);
                if(ob instanceof CellElement) {
                    Object value = ((CellElement)ob).getValue();
                    if(value instanceof LinearDSColumn || value instanceof ExpandNumber) { //确保是数据列或流水列
                        DataObject dataObject = datas[row][column];
                        if(dataObject != null) {
                            PackageData[][] packageDatas = dataObject.getPackageData();
                            if(packageDatas != null) {
                                // For "first", the first value of package [0][0] is used.
                                // Otherwise the last value of the bottom-right package is used.
                                // For a 2x3 grid whose [1][2] package holds (4,9), the result is
                                // 9.
                                if(isFirst) {
                                    PackageData packageData = packageDatas[0][0];
                                    if(packageData.getValues().length > 0) {
                                        Object firstValue = packageData.getValues()[0].getValue();
                                        if(firstValue instanceof Number) {
                                            // The Number is converted through its string form. For
                                            // example, an Integer or Long 7 becomes 7.
                                            intList.add(Integer.parseInt(firstValue.toString()));
                                        } else {
                                            intList.add(0);
                                        }
                                    }
                                } else {
                                    int rowLength = packageDatas.length;
                                    if(rowLength > 0){
                                        int columnLength = packageDatas[rowLength - 1].length;
                                        if(columnLength > 0) {
                                            PackageData packageData = packageDatas[rowLength - 1][columnLength - 1];
                                            if(packageData.getValues().length > 0) {
                                                int valueLength = packageData.getValues().length;
                                                Object lastValue = packageData.getValues()[valueLength - 1].getValue();
                                                if(lastValue instanceof Number) {
                                                    intList.add(Integer.parseInt(lastValue.toString()));
                                                } else {
                                                    intList.add(0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if(intList.size() == 0) {
            intList.add(0);
        }
    }

    /**
     * 增加偏移操作
     * @param op 操作类型(1加, 2减, 3乘, 4除)
     * @param opValue 操作的数值
     * @param intList 整型列表
     */
    private void additionalOperation(int op, int opValue, IntList intList) {
        for(int i=0;i<intList.size();i++) {
            int result = intList.get(i);
            if(op == 1) {
                result = result + opValue;
            } else if(op == 2) {
                result = result - opValue;
            } else if(op == 3) {
                result = result * opValue;
            } else if(op == 4){
                if(opValue == 0) {
                    result = Integer.MAX_VALUE;
                } else {
                    result = result / opValue;
                }
            }
            intList.set(i, result);
        }
    }

    /**
     * 根据联动条件和数据集列的单元格值中的包信息填写包数据(DataObject数据)
     * @param dataObject 单元格包数据
     * @param expandCellElement 存在流水列或者数据的单元格
     * @param leftColumnRow 左联动条件的Column、Row
     * @param upColumnRow 上联动条件的Column、Row
     * @param leftPackageDatas 左边单元格的包数据
     * @param upPackageDatas 上边单元格的包数据
     */
    private void generateDataObjectFromComplexDSColumn(DataObject dataObject, CellElement expandCellElement, ColumnRow leftColumnRow, ColumnRow upColumnRow, PackageData[][] leftPackageDatas, PackageData[][] upPackageDatas) {
        LinearDSColumn dsColumn = (LinearDSColumn)expandCellElement.getValue();
        String datasourceName = dsColumn.getDSName();
        TableData sourceTableData = (TableData)parameterTableDataMap.get(datasourceName);
        List lineJoinConditionList = new ArrayList();
        for(int i = 0;i < dsColumn.getLineJoinConditionCount();i++){
            lineJoinConditionList.add(dsColumn.getLineJoinCondition(i));
        }
        // With no left or up parent, generatePackageData builds a 1x1 grid from the cell's own
        // conditions only.
        if(leftPackageDatas == null && upPackageDatas == null) {  //仅以父值的联动条件
            PackageData[][] packageDatas = new PackageData[1][1];
            packageDatas[0][0]=generatePackageData(expandCellElement,datasourceName,lineJoinConditionList);
            dataObject.setPackageData(packageDatas);
        } else if(leftPackageDatas != null && upPackageDatas != null) {  //左上均以联动条件
            //将上左包数据摊铺成一维数据
            PackageData[] leftP = leftPackageDatas[0];
            PackageData[] upP = upPackageDatas[0];

            int leftCount = 0;
            int upCount = 0;
            for(int i=0;i<leftP.length;i++) {
                ValueObject[] values = leftP[i].getValues();
                leftCount = leftCount + values.length;
            }
            for(int i=0;i<upP.length;i++) {
                ValueObject[] values = upP[i].getValues();
                upCount = upCount + values.length;
            }

            // If either parent expanded to nothing, the result is a single package with zero
            // values rather than an empty grid. Callers indexing [0][0] always find a package.
            if(leftCount == 0 || upCount == 0) { //如果左边或上边的展开为0时, 就不展开(一个空的数据就可以了)
                PackageData[][] packageDatas = new PackageData[1][1];
                dataObject.setPackageData(packageDatas);
                PackageData packageData = new PackageData();
                packageDatas[0][0] = packageData;
                ValueObject[] valueObjects = new ValueObject[0];  //最后值什么都不存了
                packageData.setValues(valueObjects);
                return;
            }

            // The grid has one row per flattened left value and one column per flattened up value.
            PackageData[][] packageDatas = new PackageData[leftCount][upCount];
            dataObject.setPackageData(packageDatas);
            //将上、左的值及连接条件保存至二维的连接条件表中
            List[][] conditionArray = new List[leftCount][upCount];
            List[][] dataListArray = new List[leftCount][upCount];
            //增加一维变量保存联动条件标记，如果有，会把所有联动条件都追加到  '$$$' 的后面
            List[][] markConditions = new List[leftCount][upCount];
            // valueRowIndex advances once per left value. valueColumnIndex restarts for each left
            // value and advances once per up value. So cell [r][c] pairs the r-th left value with
            // the c-th up value in flattened order. For example, left values (a,b) and up values
            // (x,y,z) give 2x3 cells, and [1][2] pairs b with z.
            int valueRowIndex = -1;
            for(int leftIndex=0;leftIndex<leftP.length;leftIndex++) {
                PackageData leftPackageData = leftP[leftIndex];
                ValueObject[] leftValueObjects = leftPackageData.getValues();
                for(int leftValueIndex=0;leftValueIndex<leftValueObjects.length;leftValueIndex++) {
                    valueRowIndex++;
                    int valueColumnIndex = -1;
                    for(int upIndex=0;upIndex<upP.length;upIndex++) {
                        PackageData upPackageData = upP[upIndex];
                        ValueObject[] upValueObjects = upPackageData.getValues();
                        for(int upValueIndex=0;upValueIndex<upValueObjects.length;upValueIndex++) {
                            valueColumnIndex++;

                            ValueObject leftValueObject = leftValueObjects[leftValueIndex];   //联动条件中左部期待的值
                            ValueObject upValueObject = upValueObjects[upValueIndex];        //联动条件中上部期待的值
                            //将旧的联动条件塞到新的联动条件表中
                            List directLineJoinConditionList = new ArrayList();
                            conditionArray[valueRowIndex][valueColumnIndex] = directLineJoinConditionList;
                            markConditions[valueRowIndex][valueColumnIndex] = new ArrayList();
                            dataListArray[valueRowIndex][valueColumnIndex] = new ArrayList();
                            boolean isLeftAdded = false;    //是否左边值已经用一个固定值来替换某个联动条件
                            boolean isUpAdded = false;      //是否上部值已经用一个固定值来替换某个联动条件
                            for(int i=0;i<lineJoinConditionList.size();i++) {
                                LineJoinCondition oldLineJoinCondition = (LineJoinCondition)lineJoinConditionList.get(i);
                                Condition oldCondition = oldLineJoinCondition.getCondition();
                                Object oldValue = oldCondition.getValue();
                                // A condition whose value is a ColumnRow is rebound to a concrete
                                // value. If it names the left parent, it takes the left value; if
                                // the up parent, the up value; if any other cell, that cell's
                                // literal String or Number. Any other cell content drops the
                                // condition. Conditions without a ColumnRow value are copied
                                // unchanged.
                                if(oldValue instanceof ColumnRow) { //旧条件的值对应原先位置中的固定值
                                    ColumnRow columnRow = (ColumnRow)oldValue;
                                    // Left is tested before up, so if both parents are the same
                                    // cell, only the left value is bound and isUpAdded stays
                                    // false.
                                    if(columnRow.equals(leftColumnRow)) {
                                        //根据旧的联动条件连接生成新的联动条件,并保存新的联动条件
                                        SelectionColumn selectionColumn = oldLineJoinCondition.getSelectionColumn();
                                        LineJoinCondition newLineJoinCondition = new LineJoinCondition(oldLineJoinCondition.getJoin(), selectionColumn, oldCondition.getOp(),                      leftValueObject.getValue());
                                        directLineJoinConditionList.add(newLineJoinCondition);
                                        isLeftAdded = true;
                                    } else if(columnRow.equals(upColumnRow)) {
                                        //根据旧的联动条件连接生成新的联动条件,并保存新的联动条件
                                        SelectionColumn selectionColumn = oldLineJoinCondition.getSelectionColumn();
                                        LineJoinCondition newLineJoinCondition = new LineJoinCondition(oldLineJoinCondition.getJoin(), selectionColumn, oldCondition.getOp(),                      upValueObject.getValue());
                                        directLineJoinConditionList.add(newLineJoinCondition);
                                        isUpAdded = true;
                                    } else { //如果是某个普通固定值情况
                                        ElementArrayList rowList = (ElementArrayList)dataList.get(columnRow.getRow());
                                        Object ob = rowList.get(columnRow.getColumn());
                                        if(ob instanceof CellElement) {
                                            CellElement tmpCellElement = (CellElement)ob;
                                            Object tmpValue = tmpCellElement.getValue();
                                            if(tmpValue instanceof String || tmpValue instanceof Number) {
                                                //根据旧的联动条件连接生成新的联动条件,并保存新的联动条件
                                                SelectionColumn selectionColumn = oldLineJoinCondition.getSelectionColumn();
                                                LineJoinCondition newLineJoinCondition = new LineJoinCondition(oldLineJoinCondition.getJoin(), selectionColumn, oldCondition.getOp(), tmpValue);
                                                directLineJoinConditionList.add(newLineJoinCondition);
                                            }
                                        }
                                    }
                                } else {  //如果是某个普通固定值情况
                                    directLineJoinConditionList.add(oldLineJoinCondition);
                                }
                            }

                            //用当前的值来添加联动条件中不带值(取依赖上级单元格Column、Row的值)的条件
                            if(!isLeftAdded) {
                                ElementArrayList rowList = (ElementArrayList)dataList.get(leftColumnRow.getRow());
                                Object ob = rowList.get(leftColumnRow.getColumn());
                                if(ob != null){//ob有可能为null
                                    if(ob instanceof CellElement){
                                        if (((CellElement)ob).getValue() instanceof DSColumn) {
                                            Object cellElementValue = ((CellElement) ob).getValue();

                                            //根据上级单元格Column、Row的值衍生出一个联动条件
                                            String columnName = ((DSColumn) cellElementValue).getColumnName();
                                            SelectionColumn selectionColumn = new SelectionColumn(columnName);
                                            LineJoinCondition leftLineJoinCondition = new LineJoinCondition(0, selectionColumn, 0, leftValueObject.getValue());
                                            directLineJoinConditionList.add(leftLineJoinCondition);
                                        } else {
                                            continue;
                                        }
                                    }else if(ob instanceof LinearTmpCESpan){
                                        continue;
                                    }else{
                                        continue;
                                    }
                                }
                            }
                            // Same implicit condition for the up parent, built from the up value
                            // when no explicit condition named upColumnRow.
                            if(!isUpAdded) {
                                ElementArrayList rowList = (ElementArrayList)dataList.get(upColumnRow.getRow());
                                Object ob = rowList.get(upColumnRow.getColumn());
                                if(ob != null){//ob有可能为null
                                    if(ob instanceof CellElement){
                                        if (((CellElement)ob).getValue() instanceof DSColumn) {
                                            Object cellElementValue = ((CellElement) ob).getValue();

                                            //根据上级单元格Column、Row的值衍生出一个联动条件
                                            String columnName = ((DSColumn) cellElementValue).getColumnName();
                                            SelectionColumn selectionColumn = new SelectionColumn(columnName);
                                            LineJoinCondition upLineJoinCondition = new LineJoinCondition(0, selectionColumn, 0, upValueObject.getValue());
                                            directLineJoinConditionList.add(upLineJoinCondition);
                                        } else {
                                            continue;
                                        }
                                    }else if(ob instanceof LinearTmpCESpan){
                                        continue;
                                    }else{
                                        continue;
                                    }
                                }

                            }

                            //左右值表格中的联动条件也merge到directLineJoinConditionList中
                            //展开方向上没有变的连接条件要保留到下一次的展开包中进行判断
                            directLineJoinConditionList.add("$$$");//添加标识，标识上部和左部有联动条件的连接条件
                            List leftLineJoinConditionList = leftValueObject.getValueLineJoinConditionList();
                            for(int i=0;i<leftLineJoinConditionList.size();i++) {
                                directLineJoinConditionList.add(leftLineJoinConditionList.get(i));
                            }
                            List upLineJoinConditionList = upValueObject.getValueLineJoinConditionList();
                            for(int i=0;i<upLineJoinConditionList.size();i++) {
                                directLineJoinConditionList.add(upLineJoinConditionList.get(i));
                            }
                        }
                    }
                }
            }

            String columnName = dsColumn.getColumnName();  //获取列名
            int columnIndex = -1;     //获取列名所对应的数据表序号
            // The loop does not stop at the first match, so if several columns share the name, the
            // last one wins. No match leaves columnIndex at -1.
            for(int index=0;index<sourceTableData.getColumnCount();index++) {
                if(sourceTableData.getColumnName(index).equals(columnName)) {
                    columnIndex = index;
                }
            }
            if(columnIndex > -1) {
                // Type 0 applies no filtering. Each cell takes the table value at the parent
                // value's first row index and keeps that index. An index at or beyond the table's
                // row count gives a null value but keeps the index.
                if(dsColumn.getType() == 0) {
                    //进行普通数据的展开
                    //依常规次序进行展开
                    int tableDataRowCount = sourceTableData.getRowCount();
                    // Columns form the outer loop and rows the inner one. Each cell's value
                    // depends only on its left value's first row index, so every column of a row
                    // holds the same table value.
                    for(int listC=0;listC<upCount;listC++) {
                        int listR = 0;
                        for(int i=0;i<leftP.length;i++) {
                            ValueObject[] values = leftP[i].getValues();
                            for(int j=0;j<values.length;j++) {
                                PackageData packageData = new PackageData();
                                packageDatas[listR][listC] = packageData;
                                ValueObject[] valueObjects = new ValueObject[1];
                                packageData.setValues(valueObjects);
                                ValueObject valueObject = new ValueObject();
                                valueObjects[0] = valueObject;
                                int rowIndex = values[j].getFirstValueRowIndex();
                                Object ob = null;
                                if(rowIndex < tableDataRowCount) {
                                    ob = sourceTableData.getValueAt(rowIndex, columnIndex);
                                }
                                valueObject.setValue(ob);
                                valueObject.setFirstValueRowIndex(rowIndex);
                                List useLineJoinConditionList = new ArrayList();
                                //从标记表中提取标志位 '$$$' 之后的联动条件

                                List markedLineJoinConditionList = conditionArray[listR][0];
                                if(markedLineJoinConditionList != null) {
                                    boolean startAdd = false;
                                    for(int m = 0;m < markedLineJoinConditionList.size();m++){

                                        Object tmpObj = markedLineJoinConditionList.get(m);
                                        if(startAdd && tmpObj != null && tmpObj instanceof LineJoinCondition){
                                            useLineJoinConditionList.add(tmpObj);
                                        }else if(!startAdd && tmpObj != null && "$$$".equals(tmpObj)) {
                                            startAdd = true;
                                        }
                                    }
                                }

                                valueObject.setValueLineJoinConditionList(useLineJoinConditionList);
                                listR++;
                            }
                        }
                    }
                } else {
                    // Other types are expanded by fillArrayWithData, which fills dataListArray
                    // cell by cell using the condition and mark tables built above.
                    fillArrayWithData(conditionArray, markConditions, dataListArray,sourceTableData, dsColumn.getType(), columnIndex, dsColumn.getDataFunction());
                    for(int listR=0;listR<leftCount;listR++) {
                        for(int listC=0;listC<upCount;listC++) {
                            PackageData packageData = new PackageData();
                            packageDatas[listR][listC] = packageData;
                            List valueObjectList = dataListArray[listR][listC];
                            // Every dataListArray entry was set to an empty list during condition
                            // building. A cell that receives no values becomes a package with zero
                            // values.
                            int vSize = valueObjectList.size();
                            ValueObject[] valueObjects = new ValueObject[vSize];
                            packageData.setValues(valueObjects);
                            for(int vi=0;vi<vSize;vi++) {
                                valueObjects[vi] = (ValueObject)valueObjectList.get(vi);
                            }
                        }
                    }
                }
            }
        } else {  //左上只有一个是联动条件
            //获取二维中第一位的元素
            PackageData[] parentP;
            ColumnRow parentColumnRow;
            // This branch runs when exactly one parent grid is non-null. That grid and its
            // ColumnRow become the single parent.
            if(leftPackageDatas != null){
                parentP = leftPackageDatas[0];
                parentColumnRow = leftColumnRow;
            } else {
                parentP = upPackageDatas[0];
                parentColumnRow = upColumnRow;
            }
            //将上、左的值及连接条件保存至二维的连接条件表中
            int count = 0;
            for(int i=0;i<parentP.length;i++) {
                ValueObject[] values = parentP[i].getValues();
                count = count + values.length;
            }
            // An empty parent yields one package with zero values, the same shape as the empty
            // case of the two-parent branch.
            if(count == 0) {
                PackageData[][] packageDatas = new PackageData[1][1];
                dataObject.setPackageData(packageDatas);
                PackageData packageData = new PackageData();
                packageDatas[0][0] = packageData;
                ValueObject[] valueObjects = new ValueObject[0];  //最后值什么都不存了
                packageData.setValues(valueObjects);
                return;
            }

            // With one parent, the grid is a single row with one column per flattened parent
            // value.
            PackageData[][] packageDatas = new PackageData[1][count];
            dataObject.setPackageData(packageDatas);
            List[][] conditionArray = new List[1][count];
            List[][] dataListArray = new List[1][count];
            //增加一维变量保存联动条件标记，如果有，会把所有联动条件都追加到  '$$$' 的后面
            List[][] markConditions = new List[1][count];
            // count is reused from here as the write index for columns, in the same order as the
            // flattening loop.
            count = 0;
            for(int parentIndex=0;parentIndex<parentP.length;parentIndex++) {
                PackageData parentPackageData = parentP[parentIndex];
                ValueObject[] parentValueObjects = parentPackageData.getValues();
                for(int valueIndex=0;valueIndex<parentValueObjects.length;valueIndex++) {
                    ValueObject parentValueObject = parentValueObjects[valueIndex];
                    List directLineJoinConditionList = new ArrayList();
                    conditionArray[0][count] = directLineJoinConditionList;
                    markConditions[0][count] = new ArrayList();
                    dataListArray[0][count] = new ArrayList();
                    count++;
                    boolean isParentAdded = false;
                    for(int i=0;i<lineJoinConditionList.size();i++) {
                        LineJoinCondition oldLineJoinCondition = (LineJoinCondition)lineJoinConditionList.get(i);
                        Condition oldCondition = oldLineJoinCondition.getCondition();
                        Object oldValue = oldCondition.getValue();
                        if(oldValue instanceof ColumnRow) { //旧条件的值对应原先位置中的固定值
                            ColumnRow columnRow = (ColumnRow)oldValue;
                            if(columnRow.equals(parentColumnRow)) {
                                //根据旧的联动条件连接生成新的联动条件,并保存新的联动条件
                                SelectionColumn selectionColumn = oldLineJoinCondition.getSelectionColumn();
                                LineJoinCondition newLineJoinCondition = new LineJoinCondition(oldLineJoinCondition.getJoin(), selectionColumn, oldCondition.getOp(),      parentValueObject.getValue());
                                directLineJoinConditionList.add(newLineJoinCondition);
                                isParentAdded = true;
                            } else { //如果是某个普通固定值情况
                                ElementArrayList rowList = (ElementArrayList)dataList.get(columnRow.getRow());
                                Object ob = rowList.get(columnRow.getColumn());
                                if(ob instanceof CellElement) {
                                    CellElement tmpCellElement = (CellElement)ob;
                                    Object tmpValue = tmpCellElement.getValue();
                                    if(tmpValue instanceof String || tmpValue instanceof Number) {
                                        //根据旧的联动条件连接生成新的联动条件,并保存新的联动条件
                                        SelectionColumn selectionColumn = oldLineJoinCondition.getSelectionColumn();
                                        LineJoinCondition newLineJoinCondition = new LineJoinCondition(oldLineJoinCondition.getJoin(), selectionColumn, oldCondition.getOp(), tmpValue);
                                        directLineJoinConditionList.add(newLineJoinCondition);
                                    }
                                }
                            }
                        } else {  //如果是某个普通固定值情况
                            directLineJoinConditionList.add(oldLineJoinCondition);
                        }
                    }
                    //用当前的值来添加联动条件中不带值(取依赖上级单元格Column、Row的值)的条件
                    if(!isParentAdded) {
                        ElementArrayList rowList = (ElementArrayList)dataList.get(parentColumnRow.getRow());
                        Object ob = rowList.get(parentColumnRow.getColumn());
                        if(ob != null){//ob有可能为null
                            if(ob instanceof CellElement){
                                if (((CellElement)ob).getValue() instanceof DSColumn) {
                                    Object cellElementValue = ((CellElement) ob).getValue();

                                    //根据上级单元格Column、Row的值衍生出一个联动条件
                                    String columnName = ((DSColumn) cellElementValue).getColumnName();
                                    SelectionColumn selectionColumn = new SelectionColumn(columnName);
                                    LineJoinCondition leftLineJoinCondition = new LineJoinCondition(0, selectionColumn, 0, parentValueObject.getValue());
                                    directLineJoinConditionList.add(leftLineJoinCondition);
                                } else {
                                    continue;
                                }
                            }else if(ob instanceof LinearTmpCESpan){
                                continue;
                            }else{
                                continue;
                            }
                        }
                    }

                    //父值表格中的联动条件也merge到directLineJoinConditionList中
                    //展开方向上没有变的连接条件要保留到下一次的展开包中进行判断
                    directLineJoinConditionList.add("$$$");
                    List parentLineJoinConditionList = parentValueObject.getValueLineJoinConditionList();
                    for(int i=0;i<parentLineJoinConditionList.size();i++) {
                        directLineJoinConditionList.add(parentLineJoinConditionList.get(i));
                    }
                }
            }
            String columnName = dsColumn.getColumnName();  //获取列名
            int columnIndex = -1;     //获取列名所对应的数据表序号
            for(int index=0;index<sourceTableData.getColumnCount();index++) {
                if(sourceTableData.getColumnName(index).equals(columnName)) {
                    columnIndex = index;
                }
            }
            if(columnIndex == -1) {
                return;
            }

            //进行数据展开动作
            if(dsColumn.getType() == 0) {
                //进行普通数据的展开
                //依常规次序进行展开
                count = 0;
                // Type 0 with one parent: each parent value becomes one single-value package
                // holding the table value at its first row index, or null when that row is out of
                // range.
                int tableDataRowCount = sourceTableData.getRowCount();
                for(int i=0;i<parentP.length;i++) {
                    ValueObject[] values = parentP[i].getValues();
                    for(int j=0;j<values.length;j++) {
                        ValueObject sourceValueObject = values[j];
                        int rowIndex = sourceValueObject.getFirstValueRowIndex();
                        Object ob = null;
                        if(rowIndex < tableDataRowCount) {
                            ob = sourceTableData.getValueAt(rowIndex, columnIndex);
                        }
                        ValueObject valueObject = new ValueObject();
                        valueObject.setValue(ob);
                        valueObject.setFirstValueRowIndex(rowIndex);
                        //合并之前的所有联动条件
                        List useLineJoinConditionList = new ArrayList();
                        //从标记表中提取标志位 '$$$' 之后的联动条件

                        List markedLineJoinConditionList = conditionArray[0][count];
                        if(markedLineJoinConditionList != null) {
                            boolean startAdd = false;
                            for(int m = 0;m < markedLineJoinConditionList.size();m++){
                                Object tmpObj = markedLineJoinConditionList.get(m);
                                if(startAdd && tmpObj != null && tmpObj instanceof LineJoinCondition){
                                    useLineJoinConditionList.add(tmpObj);
                                }else if(!startAdd && tmpObj != null && "$$$".equals(tmpObj)) {
                                    startAdd = true;
                                }
                            }
                        }
                        valueObject.setValueLineJoinConditionList(useLineJoinConditionList);
                        ValueObject[] valueObjects = new ValueObject[1];
                        valueObjects[0] = valueObject;
                        packageDatas[0][count] = new PackageData();
                        packageDatas[0][count].setValues(valueObjects);
                        count++;
                    }
                }
            } else {
                fillArrayWithData(conditionArray, markConditions, dataListArray, sourceTableData, dsColumn.getType(), columnIndex, dsColumn.getDataFunction());
                for(int listR=0;listR<dataListArray.length;listR++) {
                    for(int listC=0;listC<dataListArray[listR].length;listC++) {
                        PackageData packageData = new PackageData();
                        packageDatas[listR][listC] = packageData;
                        List valueObjectList = dataListArray[listR][listC];
                        int vSize = valueObjectList.size();
                        ValueObject[] valueObjects = new ValueObject[vSize];
                        packageData.setValues(valueObjects);
                        for(int vi=0;vi<vSize;vi++) {
                            valueObjects[vi] = (ValueObject)valueObjectList.get(vi);
                        }
                    }
                }
            }
        }
    }
}
