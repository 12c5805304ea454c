/*
 * Builds a cross table from a base table. Each base row that passes the optional condition group
 * is grouped under a row-header key and a column-header key, both made from chosen columns. For
 * every pair of keys, cloned summary functions collect the chosen data columns. Keys are object
 * arrays whose trailing positions hold the marker "_..T_", so one base row feeds its detail key
 * and also its subtotal and grand-total keys. checkInData does this work lazily, on the first call
 * to any counting or value accessor, and keeps the result. The inner MultiName,
 * MultiNameComparator and RowColMultiKey classes supply key equality, header order and hash
 * lookups.
 */
package com.fr.data.core;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.serializable.SerialableLocalCollator;
import com.fr.data.TableData;
import com.fr.data.util.ConditionGroup;
import com.fr.data.util.DefaultComparator;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.DataFunction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * 思想：是按照行列索引号数组来定义交叉表的。
 * 
 */
public class CrossTableData implements Cloneable, Serializable {

    // 最底层的tableData
    private TableData baseTableData;

    // 行行头所取相对tableData的数据列索引号
    private int[] rowColumnIndexArray;

    // 行排序器数组
    private SortOrder[] rowSortOrderArray;

    // 列行头所取相对tableData的数据列索引号
    private int[] colColumnIndexArray;

    // 列排序器数组
    private SortOrder[] colSortOrderArray;

    // 要统计的数据列索引数组
    private int[] summaryColumnIndex;

    // 要统计的函数数组
    private DataFunction[] summaryFunction;

    // 是否显示列小计
    private boolean isShowColumnSubTotal = true;

    // 是否显示行小计
    private boolean isShowRowSubTotal = true;

    // 是否显示列合计
    private boolean isShowColumnGrandTotal = true;

    // 是否显示行合计
    private boolean isShowRowGrandTotal = true;

    // 条件集
    private ConditionGroup conditionGroup = null;

    // 行多个名称的集合
    private List rowMultiNameList = new ArrayList();

    // 列多个名称的集合
    private List colMultiNameList = new ArrayList();

    // 值和functonArray的Hash
    private Hashtable valueFunctionHash = new Hashtable();

    // 数据用的行列多个名称集合
    private RowColMultiKey dataRowColMultiKey = new RowColMultiKey(null, null);

    // 数据是否检查如果值为true则计算过了，否则未计算
    private boolean isCheckedIn = false;

    /**
     * 构造函数
     * 
     * @param baseTableData
     *            最底层的tableData
     * @param rowColumnIndex
     *            没有汇总判断标志的行头列索引号
     * @param rowSortOrder
     *            没有汇总判断标志的行排序器
     * @param colColumnIndex
     *            列行头所取相对tableData的数据列索引号
     * @param colSortOrder
     *            列排序器数组
     * @param summaryColumnIndex
     *            要统计的数据列索引数组
     * @param summaryFunction
     *            要统计的函数数组
     * @param isShowColumnSubTotal
     *            是否显示列小计
     * @param isShowRowSubTotal
     *            是否显示行小计
     * @param isShowColumnGrandTotal
     *            是否显示列合计
     * @param isShowRowGrandTotal
     *            是否显示行合计
     */
    public CrossTableData(TableData baseTableData, int rowColumnIndex, SortOrder rowSortOrder, int colColumnIndex,
            SortOrder colSortOrder, int[] summaryColumnIndex, DataFunction[] summaryFunction,
            boolean isShowColumnSubTotal, boolean isShowRowSubTotal, boolean isShowColumnGrandTotal,
            boolean isShowRowGrandTotal) {
        // Wraps the single row and column header index and sort order into one-element arrays,
        // giving one header level on each side.
        this(baseTableData, new int[] { rowColumnIndex }, new SortOrder[] { rowSortOrder },
                new int[] { colColumnIndex }, new SortOrder[] { colSortOrder }, summaryColumnIndex, summaryFunction,
                isShowColumnSubTotal, isShowRowSubTotal, isShowColumnGrandTotal, isShowRowGrandTotal);
    }

    /**
     * 构造函数
     * 
     * @param baseTableData
     *            最底层的tableData
     * @param rowColumnIndexArray
     *            行头所取相对tableData的数据列索引号
     * @param rowSortOrderArray
     *            行排序器数组
     * @param colColumnIndexArray
     *            列行头所取相对tableData的数据列索引号
     * @param colSortOrderArray
     *            列排序器数组
     * @param summaryColumnIndex
     *            要统计的数据列索引数组
     * @param summaryFunction
     *            要统计的函数数组
     * @param isShowColumnSubTotal
     *            是否显示列小计
     * @param isShowRowSubTotal
     *            是否显示行小计
     * @param isShowColumnGrandTotal
     *            是否显示列合计
     * @param isShowRowGrandTotal
     *            是否显示行合计
     */
    public CrossTableData(TableData baseTableData, int[] rowColumnIndexArray, SortOrder[] rowSortOrderArray,
            int[] colColumnIndexArray, SortOrder[] colSortOrderArray, int[] summaryColumnIndex,
            DataFunction[] summaryFunction, boolean isShowColumnSubTotal, boolean isShowRowSubTotal,
            boolean isShowColumnGrandTotal, boolean isShowRowGrandTotal) {
        // Passes a null condition group, so checkInData keeps every base row.
        this(baseTableData, rowColumnIndexArray, rowSortOrderArray, colColumnIndexArray, colSortOrderArray,
                summaryColumnIndex, summaryFunction, isShowColumnSubTotal, isShowRowSubTotal, isShowColumnGrandTotal,
                isShowRowGrandTotal, null);
    }

    /**
     * 构造函数
     * 
     * @param baseTableData
     *            最底层的tableData
     * @param rowColumnIndexArray
     *            行头所取相对tableData的数据列索引号
     * @param rowSortOrderArray
     *            行排序器数组
     * @param colColumnIndexArray
     *            列行头所取相对tableData的数据列索引号
     * @param colSortOrderArray
     *            列排序器数组
     * @param summaryColumnIndex
     *            要统计的数据列索引数组
     * @param summaryFunction
     *            要统计的函数数组
     * @param isShowColumnSubTotal
     *            是否显示列小计
     * @param isShowRowSubTotal
     *            是否显示行小计
     * @param isShowColumnGrandTotal
     *            是否显示列合计
     * @param isShowRowGrandTotal
     *            是否显示行合计
     * @param conditionGroup
     *            条件集
     */
    public CrossTableData(TableData baseTableData, int[] rowColumnIndexArray, SortOrder[] rowSortOrderArray,
            int[] colColumnIndexArray, SortOrder[] colSortOrderArray, int[] summaryColumnIndex,
            DataFunction[] summaryFunction, boolean isShowColumnSubTotal, boolean isShowRowSubTotal,
            boolean isShowColumnGrandTotal, boolean isShowRowGrandTotal, ConditionGroup conditionGroup) {
        // The arrays are kept by reference, not copied. The compare method reads one sort order
        // per header position, so rowSortOrderArray and colSortOrderArray need at least as many
        // entries as their index arrays. summaryFunction needs at least as many entries as
        // summaryColumnIndex.
        this.baseTableData = baseTableData;
        this.rowColumnIndexArray = rowColumnIndexArray;
        this.rowSortOrderArray = rowSortOrderArray;
        this.colColumnIndexArray = colColumnIndexArray;
        this.colSortOrderArray = colSortOrderArray;
        this.summaryColumnIndex = summaryColumnIndex;
        this.summaryFunction = summaryFunction;
        this.isShowColumnSubTotal = isShowColumnSubTotal;
        this.isShowRowSubTotal = isShowRowSubTotal;
        this.isShowColumnGrandTotal = isShowColumnGrandTotal;
        this.isShowRowGrandTotal = isShowRowGrandTotal;
        this.conditionGroup = conditionGroup;
    }

    public TableData getRootTableData() {

        return DataUtils.getRootTableData(getBaseTableData());

    }

    /**
     * 获取最底层的tableData
     * 
     * @return TableData
     */
    public TableData getBaseTableData() {
        return baseTableData;
    }

    /**
     * 获取列头的列数
     * 
     * @return int
     */
    public int getColumnHeaderCount() {
        // Counts header levels straight from the index array, so this does not start the build.
        return colColumnIndexArray.length;
    }

    /**
     * 获取行头的列数
     * 
     * @return int
     */
    public int getRowHeaderCount() {
        return rowColumnIndexArray.length;
    }

    /**
     * 获取数据的列数
     * 
     * @return int
     */
    public int getColumnDataCount() {
        // Starts the lazy build first; the count includes any subtotal and grand-total keys, not
        // only distinct detail values.
        checkInData();
        return colMultiNameList.size();
    }

    /**
     * 获取数据的行数
     * 
     * @return int
     */
    public int getRowDataCount() {
        checkInData();
        return rowMultiNameList.size();
    }

    /**
     * 取得列头的显示值
     * 
     * @param headerColumnIndex
     *            行头列索引号
     * @param dataRowIndex
     *            数据行索引号
     * @return 列头的显示值
     */
    public Object getColumnHeaderValueAt(int headerColumnIndex, int dataRowIndex) {
        // dataRowIndex picks an entry of the sorted column-key list and headerColumnIndex a
        // position inside it; a totalled position returns the marker string "_..T_" itself.
        checkInData();
        MultiName multiName = (MultiName) colMultiNameList.get(dataRowIndex);
        return multiName.getObjectArray()[headerColumnIndex];
    }

    /**
     * 取得行头的显示值
     * 
     * @param headerRowIndex
     *            行头列索引号
     * @param dataColumnIndex
     *            数据列索引号
     * @return 行头的显示值
     */
    public Object getRowHeaderValueAt(int headerRowIndex, int dataColumnIndex) {
        // Mirrors getColumnHeaderValueAt on the row-key list: dataColumnIndex picks the row key
        // and headerRowIndex the position inside it.
        checkInData();
        MultiName multiName = (MultiName) rowMultiNameList.get(dataColumnIndex);
        return multiName.getObjectArray()[headerRowIndex];
    }

    /**
     * 计算数据
     * 
     * @param dataRowIndex
     *            数据行索引号
     * @param dataColumnIndex
     *            数据列索引号
     * @return 数据的显示值
     */
    public Number[] getDataValueAt(int dataRowIndex, int dataColumnIndex) {
        checkInData();
        // Reuses the single dataRowColMultiKey as a lookup probe, overwriting both of its names on
        // every call instead of making a new key.
        dataRowColMultiKey.setColMultiName((MultiName) colMultiNameList.get(dataColumnIndex));
        dataRowColMultiKey.setRowMultiName((MultiName) rowMultiNameList.get(dataRowIndex));
        DataFunction[] function = (DataFunction[]) valueFunctionHash.get(dataRowColMultiKey);
        // No base row produced this row and column combination, so there is no collected value.
        if (function == null) {
            return null;
        }
        Number[] value = new Number[function.length];
        // Gives one result per summary function, in order; a result that is not a Number leaves
        // its slot null.
        for (int i = 0; i < function.length; i++) {
            Object tmp = function[i].getResult();
            if (tmp instanceof Number) {
                value[i] = (Number) tmp;
            }
        }
        return value;
    }

    /**
     * 计算列头的层次
     * 
     * @param dataRowIndex
     *            数据行索号引
     * @return 列头的层次
     */
    public int getColumnLevel(int dataRowIndex) {
        checkInData();
        MultiName multiName = (MultiName) colMultiNameList.get(dataRowIndex);
        Object[] objectArray = multiName.getObjectArray();
        // The level is the position of the first marker. With column keys of length 2,
        // ["East","_..T_"] gives 1, ["_..T_","_..T_"] (grand total) gives the full length 2, and
        // ["East","Paris"] with no marker gives 0.
        for (int i = 0; i < objectArray.length; i++) {
            if (ComparatorUtils.equals(objectArray[i], "_..T_")) {
                if (i == 0) {
                    return objectArray.length;
                }
                return i;
            }
        }
        return 0;
    }

    /**
     * 计算行头的层次
     * 
     * @param dataColumnIndex
     *            数据列索引号
     * @return 行头的层次
     */
    public int getRowLevel(int dataColumnIndex) {
        // Same level rule as getColumnLevel, applied to the row-key list.
        checkInData();
        MultiName multiName = (MultiName) rowMultiNameList.get(dataColumnIndex);
        Object[] objectArray = multiName.getObjectArray();
        for (int i = 0; i < objectArray.length; i++) {
            if (ComparatorUtils.equals(objectArray[i], "_..T_")) {
                if (i == 0) {
                    return objectArray.length;
                }
                return i;
            }
        }
        return 0;
    }

    /**
     * Unlike getColumnDataCount, this does not call checkInData, so it returns 0 until the data
     * has been built.
     */
    public int getColMultiNameListSize() {
        return colMultiNameList.size();
    }

    public int getRowMultiNameListSize() {
        return rowMultiNameList.size();
    }

    /**
     * 保证计算过，构造数据结构和内容
     */
    private void checkInData() {
        // Runs once: nothing in this class resets isCheckedIn, so later changes to the base table
        // are not picked up.
        if (isCheckedIn) {
            return;
        }
        rowMultiNameList.clear();
        colMultiNameList.clear();
        valueFunctionHash.clear();
        // These three arrays are reused as buffers for every base row and every level; any key
        // kept beyond one pass must be cloned from them.
        Object[] rowObjectArray = new Object[rowColumnIndexArray.length];
        Object[] colObjectArray = new Object[colColumnIndexArray.length];
        Object[] rowValueArray = new Object[baseTableData.getColumnCount()];
        int rowCount = baseTableData.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            // Copies the whole base row so the condition group and all index lookups read one
            // array.
            for (int j = 0; j < rowValueArray.length; j++) {
                rowValueArray[j] = baseTableData.getValueAt(i, j);
            }
            // 跳过不满足条件集的行
            if (conditionGroup != null && !conditionGroup.eval(rowValueArray)) {
                continue;
            }
            // rowObject
            int j = 0;
            // Starting at -1 adds one key whose positions are all markers, the grand total;
            // starting at 0 leaves it out.
            if (isShowRowGrandTotal) {
                j = -1;
            }
            for (; j < rowColumnIndexArray.length; j++) {
                // With subtotals off, the first level after the grand total jumps straight to the
                // full detail level. The -1 level is exempt, so the grand total stays. With grand
                // total on and subtotals off, the levels run -1 and then the last index only.
                if (j != -1 && !isShowRowSubTotal) {
                    j = rowColumnIndexArray.length - 1;
                }
                // Positions 0..j take the row values and the rest take the marker. Example with
                // row headers Region and City and a base row East/Paris: j=-1 gives [_..T_,_..T_],
                // j=0 gives [East,_..T_] and j=1 gives [East,Paris].
                for (int jj = 0; jj <= j; jj++) {
                    rowObjectArray[jj] = rowValueArray[rowColumnIndexArray[jj]];
                }
                for (int jj = j + 1; jj < rowObjectArray.length; jj++) {
                    rowObjectArray[jj] = "_..T_";
                }
                // The MultiName wraps the shared buffer, so it is valid as a lookup key only until
                // the buffer is next written.
                MultiName tmpRowMultiName = new MultiName(rowObjectArray);
                // colobject
                int k = 0;
                // Column keys follow the same level scheme, nested inside each row level, so every
                // row key of this base row is paired with every column key of it.
                if (isShowColumnGrandTotal) {
                    k = -1;
                }
                for (; k < colColumnIndexArray.length; k++) {
                    if (k != -1 && !isShowColumnSubTotal) {
                        k = colColumnIndexArray.length - 1;
                    }
                    for (int jj = 0; jj <= k; jj++) {
                        colObjectArray[jj] = rowValueArray[colColumnIndexArray[jj]];
                    }
                    for (int jj = k + 1; jj < colObjectArray.length; jj++) {
                        colObjectArray[jj] = "_..T_";
                    }
                    MultiName tmpColMultiName = new MultiName(colObjectArray);
                    // 统计
                    RowColMultiKey rowColMultiKey = new RowColMultiKey(tmpRowMultiName, tmpColMultiName);
                    DataFunction[] tmpFuncton = (DataFunction[]) valueFunctionHash.get(rowColMultiKey);
                    // The first time this key pair is seen, the names are cloned so that the
                    // stored key no longer shares the buffers that later passes overwrite.
                    if (tmpFuncton == null) {
                        try {
                            tmpColMultiName = (MultiName) tmpColMultiName.clone();
                            tmpRowMultiName = (MultiName) tmpRowMultiName.clone();
                        } catch (CloneNotSupportedException e) {
                            // A failed clone skips only this column level, leaving no entry for
                            // that pair.
                            continue;
                        }
                        rowColMultiKey = new RowColMultiKey(tmpRowMultiName, tmpColMultiName);

                        // contains uses MultiName.equals, so each distinct key enters a list once,
                        // in the order first seen; MultiNameComparator later relies on that order
                        // for unsorted levels.
                        if (!rowMultiNameList.contains(tmpRowMultiName)) {
                            rowMultiNameList.add(tmpRowMultiName);
                        }

                        if (!colMultiNameList.contains(tmpColMultiName)) {
                            colMultiNameList.add(tmpColMultiName);
                        }
                        try {
                            // Each key pair gets its own clones of the prototype functions, so
                            // collected values do not mix between cells.
                            tmpFuncton = new DataFunction[summaryFunction.length];
                            for (int ii = 0; ii < summaryFunction.length; ii++) {
                                tmpFuncton[ii] = (DataFunction) summaryFunction[ii].clone();
                            }
                        } catch (CloneNotSupportedException e) {
                            ExpManager.printStackTrace(e);
                        }
                        valueFunctionHash.put(rowColMultiKey, tmpFuncton);
                    }
                    // Summary column ii feeds function ii. Every row level and column level this
                    // base row reaches receives the same value, which is how subtotals and grand
                    // totals add up.
                    for (int ii = 0; ii < summaryColumnIndex.length; ii++) {
                        Object value = rowValueArray[summaryColumnIndex[ii]];
                        tmpFuncton[ii].addData(value);
                    }

                }
            }
        }
        // 组内排序
        Collections.sort(rowMultiNameList, new MultiNameComparator(rowSortOrderArray, rowMultiNameList));
        // Each comparator copies its list in its constructor, before the sort starts, so order-0
        // levels can look up first-seen positions.
        Collections.sort(colMultiNameList, new MultiNameComparator(colSortOrderArray, colMultiNameList));

        // Set only after both sorts, so an exception earlier leaves the flag false and the next
        // accessor rebuilds from cleared collections.
        isCheckedIn = true;
    }

    /**
     * 共同属性的集合
     */
    class MultiName implements Serializable, Cloneable {
        /**
         * One key's values, one per header level, with "_..T_" in the positions that are totalled.
         */
        private Object[] objectArray = null;

        public MultiName(Object[] objectArray) {
            this.setObjectArray(objectArray);
        }

        /**
         * @return 返回 objectArray。
         */
        public Object[] getObjectArray() {
            return objectArray;
        }

        /**
         * @param objectArray
         *            要设置的 objectArray。
         */
        public void setObjectArray(Object[] objectArray) {
            this.objectArray = objectArray;
        }

        /**
         * Equal when both arrays are null, or when they have the same length and pairwise
         * ComparatorUtils-equal elements. hashCode is not overridden; lookups in this file go
         * through List.contains and RowColMultiKey.equals.
         */
        public boolean equals(Object object) {
            if (!(object instanceof MultiName)) {
                return false;
            }
            Object[] objectArray1 = ((MultiName) object).getObjectArray();
            Object[] objectArray2 = this.getObjectArray();
            if (objectArray1 == null || objectArray2 == null) {
                if (objectArray1 == null && objectArray2 == null) {
                    return true;
                }
                return false;
            }
            if (objectArray1.length != objectArray2.length) {
                return false;
            }
            for (int i = 0; i < objectArray1.length; i++) {
                if (!ComparatorUtils.equals(objectArray1[i], objectArray2[i])) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Copies the array itself so the clone survives later writes to checkInData's buffers; the
         * elements are shared, not copied.
         */
        public Object clone() throws CloneNotSupportedException {
            MultiName newMultiName = (MultiName) super.clone();
            Object[] newObject = new Object[this.objectArray.length];

            System.arraycopy(this.objectArray, 0, newObject, 0, objectArray.length);
            newMultiName.setObjectArray(newObject);
            return newMultiName;

        }

        /**
         * Joins the non-null elements with single spaces: ["East", null, "_..T_"] gives "East
         * _..T_".
         */
        public String toString() {
            if (objectArray == null) {
                return "";
            }
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < objectArray.length; i++) {
                if (objectArray[i] == null) {
                    continue;
                }
                if (buf.length() > 0) {
                    buf.append(" ");
                }
                buf.append(objectArray[i].toString());
            }
            return buf.toString();
        }

    }

    class MultiNameComparator implements Comparator {

        /**
         * One SortOrder per key position, indexed by that position in compare.
         */
        private SortOrder[] sortOrderArray = null;

        private Comparator localStringComparator = null;

        // Insertion order, copied before the sort moves the list's elements.
        private List insertionList = null;

        public MultiNameComparator(SortOrder[] sortOrderArray, List multiNameList) {
            super();
            this.sortOrderArray = sortOrderArray;
            this.insertionList = new ArrayList(multiNameList);
            Comparator defaultComparator = new DefaultComparator();
            // Locale.equals needs an exact match. A default locale of plain English with no
            // country uses DefaultComparator; en_US and every other locale get a
            // SerialableLocalCollator for that locale.
            localStringComparator = Locale.getDefault().equals(Locale.ENGLISH) ? defaultComparator
                    : (Comparator) (new SerialableLocalCollator(Locale.getDefault()));

        }

        public int compare(Object obj1, Object obj2) {
            MultiName multiName1 = (MultiName) obj1;
            MultiName multiName2 = (MultiName) obj2;
            Object[] objectArray1 = multiName1.getObjectArray();
            Object[] objectArray2 = multiName2.getObjectArray();
            // A null array on either side makes the two keys equal.
            if (objectArray1 == null || objectArray2 == null) {
                 return  0;
            }
            // The length comes from the first array; all keys of one list share the same header
            // count.
            int objLength = objectArray1.length; 
            for (int i = 0; i < objLength; i++) {
                // Only the first differing position decides. Order 0 orders values by the first
                // appearance of their group in the list, keeping insertion order; 1 ascends and 2 descends.
                if (!ComparatorUtils.equals(objectArray1[i], objectArray2[i])) {
                    // 0: 不排序, 1: 升序, 2: 降序；合计项总排在最后
                    if (sortOrderArray[i].getOrder() == 0) {
                        // Both keys share positions 0..i-1, so each firstIndex finds the first
                        // list entry with the same values through i. Example: the list [B/x, A/y,
                        // B/z] at level 0 compares A (index 1) with B (index 0) and gets 1, so B's
                        // group stays first.
                        return firstIndex(insertionList, objectArray1, i) - firstIndex(insertionList, objectArray2, i);
                    }
                    // Ascending: the marker sorts after real values, and real values go through
                    // the locale comparator.
                    if (sortOrderArray[i].getOrder() == 1) {
                        if (ComparatorUtils.equals(objectArray1[i], "_..T_")) {
                            return 1;
                        }
                        if (ComparatorUtils.equals(objectArray2[i], "_..T_")) {
                            return -1;
                        }
                        return localStringComparator.compare(objectArray1[i], objectArray2[i]);
                    }
                    // Descending reverses only real values; the marker still goes last, so totals
                    // follow their group in both directions.
                    if (sortOrderArray[i].getOrder() == 2) {
                        if (ComparatorUtils.equals(objectArray1[i], "_..T_")) {
                            return 1;
                        }
                        if (ComparatorUtils.equals(objectArray2[i], "_..T_")) {
                            return -1;
                        }
                        return  (-1) * localStringComparator.compare(objectArray1[i], objectArray2[i]);
                    }
                }
            }
            // Reached when all positions are equal, or when each differing position has an order
            // other than 0, 1 or 2; the loop passes over such positions.
            return  0;
        }

        /**
         * Returns the index of the first entry whose values at positions 0..level all equal those
         * of objectArray, or -1 if none does; entries with a null array never match.
         */
        private int firstIndex(List list, Object[] objectArray, int level) {
            for (int n = 0; n < list.size(); n++) {
                Object[] other = ((MultiName) list.get(n)).getObjectArray();
                boolean same = other != null;
                for (int m = 0; same && m <= level; m++) {
                    same = ComparatorUtils.equals(other[m], objectArray[m]);
                }
                if (same) {
                    return n;
                }
            }
            return -1;
        }
    }

    class RowColMultiKey implements Serializable {
        private MultiName rowMultiName = null;

        private MultiName colMultiName = null;

        public RowColMultiKey(MultiName rowMultiName, MultiName colMultiName) {
            super();
            this.setRowMultiName(rowMultiName);
            this.setColMultiName(colMultiName);
        }

        /**
         * @return 返回 rowMultiName。
         */
        public MultiName getRowMultiName() {
            return rowMultiName;
        }

        /**
         * @param rowMultiName
         *            要设置的 rowMultiName。
         */
        public void setRowMultiName(MultiName rowMultiName) {
            this.rowMultiName = rowMultiName;
        }

        /**
         * @return 返回 colMultiName。
         */
        public MultiName getColMultiName() {
            return colMultiName;
        }

        /**
         * @param colMultiName
         *            要设置的 colMultiName。
         */
        public void setColMultiName(MultiName colMultiName) {
            this.colMultiName = colMultiName;
        }

        /**
         * Every key returns the same hash, which stays consistent with the content-based equals
         * below; Hashtable then finds entries by equals alone.
         */
        public int hashCode() {
            return -1;
        }

        /**
         * Two keys match when their row names and their column names are both equal by MultiName
         * content.
         */
        public boolean equals(Object object) {
            if (!(object instanceof RowColMultiKey)) {
                return false;
            }
            RowColMultiKey newRowColMultiKey = (RowColMultiKey) object;
            return ComparatorUtils.equals(newRowColMultiKey.getRowMultiName(), this.getRowMultiName())
                    && ComparatorUtils.equals(newRowColMultiKey.getColMultiName(), this.getColMultiName());
        }

        /**
         * Row key text, then "  ----  ", then column key text: row [East,_..T_] with column [Q1]
         * gives "East _..T_  ----  Q1".
         */
        public String toString() {
            return new StringBuffer().append(getRowMultiName().toString()).append("  ----  ").append(
                    getColMultiName().toString()).toString();

        }
    }

}
