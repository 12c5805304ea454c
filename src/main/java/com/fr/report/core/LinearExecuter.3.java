package com.fr.report.core;

import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.data.util.Condition;
import com.fr.data.util.function.DataFunction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Groups table rows by condition filters for each cell of a two-dimensional result and fills each
 * cell with values from one column.
 */
public class LinearExecuter {
    /**
     * 列索引与条件索引
     */
    class ColumnIndexAndConditionIndex {
        private int columnIndex;
        private int conditionIndex;

        public ColumnIndexAndConditionIndex(int columnIndex, int conditionIndex) {
            this.columnIndex = columnIndex;
            this.conditionIndex = conditionIndex;
        }

        public int getColumnIndex() {
            return columnIndex;
        }

        public int getConditionIndex() {
            return conditionIndex;
        }
    }

    /**
     * 根据条件列表数组和表数据计算所得的数据列表数组
     *
     * @param conditionListArray 条件列表数组
     * @param dataListArray      数据列表数组
     * @param tableData          表数据
     * @param columnIndex        列索引
     * @description 根据条件列表数组和表数据计算所得的数据列表数组
     */
    private void fillArrayWithData(List[][] conditionListArray,
                                   List[][] markConditions, List[][] dataListArray,
                                   TableData tableData, int type, int columnIndex, DataFunction function) {
        int arrayRowCount = conditionListArray.length;
        // Reads row 0, so conditionListArray needs at least one row, and all rows are taken to
        // have the same width.
        int arrayColumnCount = conditionListArray[0].length;
        List[][] conditionListWithoutMarkArray = new List[arrayRowCount][arrayColumnCount];

        for (int i = 0; i < arrayRowCount; i++) {
            for (int j = 0; j < arrayColumnCount; j++) {
                List useConditionList = new ArrayList();
                List tmpConditionList = conditionListArray[i][j];
                for (int t = 0; t < tmpConditionList.size(); t++) {
                    Object tmpObj = tmpConditionList.get(t);
                    // Keeps only LineJoinCondition entries, so "$$$" markers and anything else are
                    // dropped; groupConditionsIntoList casts every entry and relies on this.
                    if (tmpObj != null && tmpObj instanceof LineJoinCondition) {
                        useConditionList.add(tmpObj);
                    }
                }
                conditionListWithoutMarkArray[i][j] = useConditionList;
            }
        }

        int columnCount = tableData.getColumnCount();
        List[] groupedColumnConditionListArray = new List[columnCount];
        for (int i = 0; i < groupedColumnConditionListArray.length; i++) {
            groupedColumnConditionListArray[i] = new ArrayList();
        }

        HashMap nameIndexMap = new HashMap();
        List nameList = new ArrayList();
        for (int i = 0; i < columnCount; i++) {
            nameList.add(tableData.getColumnName(i));
            // If two columns share a name, the map keeps the later index.
            nameIndexMap.put(tableData.getColumnName(i), new Integer(i));
        }

        //归组动作
        groupConditionsIntoList(conditionListWithoutMarkArray, markConditions, groupedColumnConditionListArray, nameIndexMap, nameList);

        //取值动作
        //存入的内容为需要取值的rowIndex
        int resultRowCount = conditionListWithoutMarkArray.length;
        int resultColumnCount = 0;
        if (resultRowCount > 0) {
            resultColumnCount = conditionListWithoutMarkArray[0].length;
        }
        IntList[][] resultRowIndexIntListArray = new IntList[resultRowCount][resultColumnCount];
        // markConditions must match the condition array's dimensions and hold a non-null list in
        // every cell, because later steps add to and size these lists directly.
        fillDataListArrayAccordingToMarkCondition(markConditions, groupedColumnConditionListArray, resultRowIndexIntListArray, tableData);

        //将结果存入dataListArray
        for (int listR = 0; listR < resultRowCount; listR++) {
            for (int listC = 0; listC < resultColumnCount; listC++) {
                IntList resultRowIndexList = resultRowIndexIntListArray[listR][listC];
                List packageValueList = new ArrayList();
                // dataListArray must be at least as large as the condition array; each cell is
                // replaced by a new list.
                dataListArray[listR][listC] = packageValueList;
                if (type == 2) {//不是去重
                    for (int r = 0; r < resultRowIndexList.size(); r++) {
                        int rowIndex = resultRowIndexList.get(r);
                        ValueObject valueObject = new ValueObject();
                        valueObject.setValue(tableData.getValueAt(rowIndex, columnIndex));
                        valueObject.setFirstValueRowIndex(rowIndex);
                        //取"$$$"标记之后的条件
                        List useLineJoinConditionList = new ArrayList();
                        // Reads the original lists, which still hold the markers, not the filtered
                        // copies.
                        List markedLineJoinConditionList = conditionListArray[listR][listC];
                        if (markedLineJoinConditionList != null) {
                            boolean startAdd = false;
                            for (int m = 0; m < markedLineJoinConditionList.size(); m++) {
                                Object tmpObj = markedLineJoinConditionList.get(m);
                                // Only LineJoinConditions after the first "$$$" are kept; with no
                                // marker the list stays empty.
                                if (startAdd == true && tmpObj != null && tmpObj instanceof LineJoinCondition) {
                                    useLineJoinConditionList.add(tmpObj);
                                } else if (startAdd == false && tmpObj != null && "$$$".equals(tmpObj)) {
                                    startAdd = true;
                                }
                            }
                        }
                        valueObject.setValueLineJoinConditionList(useLineJoinConditionList);
                        packageValueList.add(valueObject);
                    }
                } else {
                    if (type == 1) {
                        //去重时的数据填充
                        HashMap tmpMap = new HashMap();
                        for (int r = 0; r < resultRowIndexList.size(); r++) {
                            int rowIndex = resultRowIndexList.get(r);
                            Object value = tableData.getValueAt(rowIndex, columnIndex);
                            if (tmpMap.containsKey(value) == false) {
                                tmpMap.put(value, new Object());
                                ValueObject valueObject = new ValueObject();
                                valueObject.setValue(value);
                                valueObject.setFirstValueRowIndex(rowIndex);
                                valueObject.setValueLineJoinConditionList(conditionListWithoutMarkArray[listR][listC]);
                                packageValueList.add(valueObject);
                            }
                        }
                    } else if (type == 3) {
                        // The same function instance serves every cell, so it is reset before each
                        // one.
                        function.reset();
                        for (int r = 0; r < resultRowIndexList.size(); r++) {
                            int rowIndex = resultRowIndexList.get(r);
                            Object value = tableData.getValueAt(rowIndex, columnIndex);
                            function.addData(value);
                        }
                        ValueObject valueObject = new ValueObject();
                        valueObject.setValue(function.getResult());
                        List useLineJoinConditionList = new ArrayList();
                        List markedLineJoinConditionList = conditionListArray[listR][listC];
                        if (markedLineJoinConditionList != null) {
                            boolean startAdd = false;
                            for (int m = 0; m < markedLineJoinConditionList.size(); m++) {
                                Object tmpObj = markedLineJoinConditionList.get(m);
                                if (startAdd == true && tmpObj != null && tmpObj instanceof LineJoinCondition) {
                                    useLineJoinConditionList.add(tmpObj);
                                } else if (startAdd == false && tmpObj != null && "$$$".equals(tmpObj)) {
                                    startAdd = true;
                                }
                            }
                        }
                        valueObject.setValueLineJoinConditionList(useLineJoinConditionList);
                        packageValueList.add(valueObject);
                    } else {
                        // Any other type stores the raw value of the first matching row, not a
                        // ValueObject. A cell with no matching rows gets an empty list.
                        if (resultRowIndexList.size() > 0) {
                            packageValueList.add(tableData.getValueAt(resultRowIndexList.get(0), columnIndex));
                        }
                    }
                }
            }
        }
    }

    /**
     * 归组动作，取出Conditionlist中不同的条件并归纳
     *
     * @param conditionListArray        条件列表数组
     * @param markConditions            markConditions
     * @param groupedColumnConditionList groupedColumnConditionList
     * @param nameIndexMap              nameIndexMap
     * @param nameList                  nameList
     */
    private void groupConditionsIntoList(List[][] conditionListArray, List[][] markConditions,
                                         List[] groupedColumnConditionList, HashMap nameIndexMap, List nameList) {

        //开始归组
        for (int nameIndex = 0; nameIndex < nameList.size(); nameIndex++) {
            String columnName = (String) nameList.get(nameIndex);
            int columnIndex = ((Integer) nameIndexMap.get(columnName)).intValue();
            for (int conditionArrayR = 0; conditionArrayR < conditionListArray.length; conditionArrayR++) {
                for (int conditionArrayC = 0; conditionArrayC < conditionListArray[conditionArrayR].length; conditionArrayC++) {
                    List conditionList = conditionListArray[conditionArrayR][conditionArrayC];
                    for (int il = 0; il < conditionList.size(); il++) {
                        LineJoinCondition lineJoinCondition = (LineJoinCondition) conditionList.get(il);
                        if (lineJoinCondition.getSelectionColumn().getName().equals(columnName) == false) {
                            continue;
                        }

                        List groupedConditionList = groupedColumnConditionList[columnIndex];
                        if (groupedConditionList == null) {
                            groupedConditionList = new ArrayList();
                        }

                        //判断是否有相同的条件
                        boolean isMarked = false;
                        // A condition equal to one already grouped for this column reuses that
                        // index, so identical filters are evaluated only once.
                        for (int i = 0; i < groupedConditionList.size(); i++) {
                            LineJoinCondition groupedLineJoinCondition = (LineJoinCondition) groupedConditionList.get(i);
                            if (lineJoinConditionEquals(groupedLineJoinCondition, lineJoinCondition) == false) {
                                continue;
                            }

                            ColumnIndexAndConditionIndex index = new ColumnIndexAndConditionIndex(columnIndex, i);
                            List markConditionList = markConditions[conditionArrayR][conditionArrayC];
                            if (markConditionList == null) {
                                markConditionList = new ArrayList();
                            }
                            markConditionList.add(index);

                            isMarked = true;
                            break;
                        }
                        if (isMarked == false) {//lineJoinConditionList中没有一样的lineJoinCondition
                            groupedConditionList.add(lineJoinCondition);
                            List markConditionList = markConditions[conditionArrayR][conditionArrayC];
                            // A new condition is appended, so its index is the last position.
                            ColumnIndexAndConditionIndex index = new ColumnIndexAndConditionIndex(columnIndex, groupedConditionList.size() - 1);
                            if (markConditionList == null) {
                                markConditionList = new ArrayList();
                            }
                            markConditionList.add(index);
                        }

                    }
                }
            }
        }
    }

    /**
     * 判断两个LineJoinCondition是否相同
     *
     * @param lineJoinCondition1 lineJoinCondition1
     * @param lineJoinCondition2 lineJoinCondition2
     * @return if equals true otherwise false
     * @description 判断两个LineJoinCondition是否相同
     */
    private boolean lineJoinConditionEquals(LineJoinCondition lineJoinCondition1, LineJoinCondition lineJoinCondition2) {
        // Two nulls count as equal and one null does not. Otherwise join, column name, op and
        // value must all match.
        if (lineJoinCondition1 == null && lineJoinCondition2 == null) {
            return true;
        }

        if (lineJoinCondition1 == null || lineJoinCondition2 == null) {
            return false;
        }

        int join1 = lineJoinCondition1.getJoin();
        String columnName1 = lineJoinCondition1.getSelectionColumn().getName();
        int op1 = lineJoinCondition1.getCondition().getOp();
        Object value1 = lineJoinCondition1.getCondition().getValue();

        int join2 = lineJoinCondition2.getJoin();
        String columnName2 = lineJoinCondition2.getSelectionColumn().getName();
        int op2 = lineJoinCondition2.getCondition().getOp();
        Object value2 = lineJoinCondition2.getCondition().getValue();

        if (join1 != join2) {
            return false;
        }
        if (columnName1.equals(columnName2) == false) {
            return false;
        }

        if (op1 != op2) {
            return false;
        }

        if (value1 == null && value2 != null) {
            return false;
        }

        // At this point both values are null.
        if (value1 == null) {
            return true;
        }
        return value1.equals(value2);

    }

    /**
     * 为数据单元格确定取值行
     *
     * @param markConditions             markConditions
     * @param groupedColumnConditionListArray groupedColumnConditionListArray
     * @param resultIntListArray          resultIntListArray
     * @param tableData                   tableData
     * @description 根据归组标志确定取值行，将取值行号存入resultIntListArray中
     */
    private void fillDataListArrayAccordingToMarkCondition(List[][] markConditions,
                                                           List[] groupedColumnConditionListArray, IntList[][] resultIntListArray, TableData tableData) {
        //开始计算其需要取得行索引的列表

        int rowCount = markConditions.length;
        int columnCount = 0;
        if (rowCount > 0) {
            columnCount = markConditions[0].length;
        }

        //首先确定tmpRowIndexIntList的结构
        List[] tmpRowIndexIntListArray = new List[groupedColumnConditionListArray.length];
        for (int gi = 0; gi < groupedColumnConditionListArray.length; gi++) {
            List groupedColumnConditionList = groupedColumnConditionListArray[gi];
            tmpRowIndexIntListArray[gi] = new ArrayList();
            for (int i = 0; i < groupedColumnConditionList.size(); i++) {
                tmpRowIndexIntListArray[gi].add(new IntList());
            }
        }

        for (int ri = 0; ri < rowCount; ri++) {
            for (int ci = 0; ci < columnCount; ci++) {
                List markedConditionList = markConditions[ri][ci];

                IntList resultIntList = new IntList();
                resultIntListArray[ri][ci] = resultIntList;
                //如果没有条件判断，则把所有的行都加到rowIndex中
                if (markedConditionList.size() == 0) {
                    int tableDataRowCount = tableData.getRowCount();
                    for (int ti = 0; ti < tableDataRowCount; ti++) {
                        resultIntList.add(ti);
                    }
                }

                for (int mi = 0; mi < markedConditionList.size(); mi++) {
                    ColumnIndexAndConditionIndex index = (ColumnIndexAndConditionIndex) markedConditionList.get(mi);
                    int columnIndex = index.getColumnIndex();
                    int conditionIndex = index.getConditionIndex();
                    // The first condition's join type is ignored; it only seeds the result.
                    if (mi == 0) {//对于首个条件，将其对应的tmpRowIndexIntList对应的列表拓展至resultIntList中
                        IntList tmpRowIndexList = (IntList) tmpRowIndexIntListArray[columnIndex].get(conditionIndex);
                        // An empty cache entry is treated as not yet computed, so a condition that
                        // matches no rows is evaluated again each time.
                        if (tmpRowIndexList.size() > 0) {
                            for (int ti = 0; ti < tmpRowIndexList.size(); ti++) {
                                resultIntList.add(tmpRowIndexList.get(ti));
                            }
                        } else {
                            LineJoinCondition lineJoinCondition = (LineJoinCondition) groupedColumnConditionListArray[columnIndex].get(conditionIndex);
                            IntList toFillIntList = fillBaseIntList(resultIntList, lineJoinCondition, tableData);
                            tmpRowIndexIntListArray[columnIndex].set(conditionIndex, toFillIntList);
                        }

                    } else {//非首个条件
                        LineJoinCondition lineJoinCondition = (LineJoinCondition) groupedColumnConditionListArray[columnIndex].get(conditionIndex);
                        // Conditions run left to right with no precedence. For example, A or B and
                        // C filters (A ∪ B) by C.
                        if (lineJoinCondition.getJoin() == 0) {//如果连接方式为and连接，则从basicIntList中执行排出动作
                            excludeFromBaseIntList(resultIntList, lineJoinCondition, tableData);
                        } else {//如果连接方式为or连接
                            IntList tmpRowIndexList = (IntList) tmpRowIndexIntListArray[columnIndex].get(conditionIndex);
                            if (tmpRowIndexList.size() > 0) {
                                absorbOrExcludeIntList(resultIntList, tmpRowIndexList, true);
                            } else {
                                IntList toFillIntList = fillBaseIntList(resultIntList, lineJoinCondition, tableData);
                                tmpRowIndexIntListArray[columnIndex].set(conditionIndex, toFillIntList);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 填充resultIntList的动作，按照条件选择表格中的行并加入该列表
     *
     * @param baseIntList       baseIntList
     * @param lineJoinCondition lineJoinCondition
     * @param tableData         tableData
     * @return toFillIntList int列表
     * @description 按照条件选择表格中的行并加入该列表，返回选择的对应列表
     */
    private IntList fillBaseIntList(IntList baseIntList, LineJoinCondition lineJoinCondition, TableData tableData) {
        IntList toFillIntList = new IntList();
        int columnIndex = -1;
        String columnName = lineJoinCondition.getSelectionColumn().getName();
        int columnCount = tableData.getColumnCount();
        // The first column with a matching name wins.
        for (int ci = 0; ci < columnCount; ci++) {
            if (tableData.getColumnName(ci).equals(columnName)) {
                columnIndex = ci;
                break;
            }
        }

        // An unknown column matches no rows and leaves baseIntList unchanged.
        if (columnIndex != -1) {
            Condition condition = lineJoinCondition.getCondition();
            int rowCount = tableData.getRowCount();
            for (int ri = 0; ri < rowCount; ri++) {
                Object value = tableData.getValueAt(ri, columnIndex);
                if (condition.eval(value) == true) {
                    toFillIntList.add(ri);
                }
            }
        }

        //加上之前的条件
        absorbOrExcludeIntList(baseIntList, toFillIntList, true);

        return toFillIntList;

    }

    /**
     * 按照条件从表中排出非满足当前条件的行
     *
     * @param baseIntList       baseIntList
     * @param lineJoinCondition lineJoinCondition
     * @param tableData         tableData
     * @description 按照条件从表中排出非满足当前条件的行
     */
    private void excludeFromBaseIntList(IntList baseIntList, LineJoinCondition lineJoinCondition, TableData tableData) {
        int columnIndex = -1;
        String columnName = lineJoinCondition.getSelectionColumn().getName();
        int columnCount = tableData.getColumnCount();
        for (int ci = 0; ci < columnCount; ci++) {
            if (tableData.getColumnName(ci).equals(columnName)) {
                columnIndex = ci;
                break;
            }
        }
        if (columnIndex != -1) {
            Condition condition = lineJoinCondition.getCondition();
            for (int bi = 0; bi < baseIntList.size(); bi++) {
                int rowIndex = baseIntList.get(bi);
                Object value = tableData.getValueAt(rowIndex, columnIndex);
                if (condition.eval(value) == false) {
                    baseIntList.remove(bi);
                    // Steps back so the element shifted into this slot is checked too.
                    bi--;
                }
            }
        }

    }

    /**
     * 将两个List合并（合并的时候要求List中内容类型必须为基本类型）,从otherList中吸收key或从MainList中排除其中不在otherList中的Key
     *
     * @param mainList  mainList
     * @param otherList otherList
     * @param isAbsorb  isAbsorb
     * @description 将两个List合并（合并的时候要求List中内容类型必须为基本类型），需要区分吸收与排除
     */
    private void absorbOrExcludeIntList(IntList mainList, IntList otherList, boolean isAbsorb) {
        if (isAbsorb == true) {//吸收
            for (int oi = 0; oi < otherList.size(); oi++) {
                int value = otherList.get(oi);
                boolean isFound = false;
                for (int mi = 0; mi < mainList.size(); mi++) {
                    if (mainList.get(mi) == value) {
                        isFound = true;
                        break;
                    }
                }
                if (isFound == false) {
                    mainList.add(value);
                }
            }
        } else {//排出
            for (int mi = 0; mi < mainList.size(); mi++) {
                int value = mainList.get(mi);
                boolean isFound = false;
                for (int oi = 0; oi < otherList.size(); oi++) {
                    if (otherList.get(oi) == value) {
                        isFound = true;
                        break;
                    }
                }
                if (isFound == false) {
                    mainList.remove(mi);
                    // Steps back after removal so the shifted element is not skipped.
                    mi--;
                }
            }
        }

    }
}
