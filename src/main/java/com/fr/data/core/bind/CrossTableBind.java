/*
 * Turns a cross-table definition into the lookups a cross-tab needs. For the row grouping, the
 * column grouping and the summary columns it builds parallel arrays of positions in the cached
 * column names, of names and of sort orders, each aligned by index with the definition's own
 * arrays. Every create method reads the crossTableDataDefinition field, so that field must be set
 * through setCrossTableDataDefinition or readXML first. readXML, writeXML, equals and clone extend
 * AbstractBind's versions with the definition, and clone gives the copy its own definition when
 * one is set.
 */
package com.fr.data.core.bind;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.core.define.ConditionsDefinition;
import com.fr.data.core.define.CrossSummaryColumn;
import com.fr.data.core.define.CrossTableDataDefinition;
import com.fr.data.core.define.SortColumn;
import com.fr.data.util.SortOrder;
import com.fr.util.Utils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CrossTableBind extends AbstractBind {
    /**
     * Read by every create method and dereferenced there without a null check; it stays null until
     * it is set or read from XML.
     */
    private CrossTableDataDefinition crossTableDataDefinition;

    /**
     *   获取行分组列在缓存列名数组中的位置索引
     * @return 行分组列的索引数组
     */
    public int[] createRowColumnIndexArray() throws Exception {
        // Each row column name is looked up in this cached array by Utils.binarySearch, and
        // position i of the result belongs to row column i of the definition.
        String[] cacheColumnNameArray = getCacheColumnNameArray();

        CrossTableDataDefinition crossTableDataDefinition = getCrossTableDataDefinition();
        SortColumn[] rowColumnArray = crossTableDataDefinition.getRowColumns();
        // When no row grouping is set the method returns null rather than an empty array, so
        // callers must check for null; an empty row-column array yields an empty result.
        if (rowColumnArray != null) { // 如果设置了行分组
            int[] rowColumnIndexArray = new int[rowColumnArray.length];
            for (int i = 0; i < rowColumnArray.length; i++) {
                rowColumnIndexArray[i] = Utils.binarySearch(cacheColumnNameArray, rowColumnArray[i].getName()); // 搜索列名在列名数组中的位置索引
            }
            return rowColumnIndexArray;
        }
        return null;
    }

    /**
     *   获取行分组列名
     * @return 行分组列名
     */
    public String[] createRowColumnNameArray() throws Exception {
        CrossTableDataDefinition crossTableDataDefinition = getCrossTableDataDefinition();
        SortColumn[] rowColumnArray = crossTableDataDefinition.getRowColumns();
        if (rowColumnArray != null) { // 如果设置了行分组
            // Uses the same order as createRowColumnIndexArray and createRowSortOrderArray, so
            // index i of all three results describes one row grouping column.
            String[] rowColumnNameArray = new String[rowColumnArray.length];
            for (int i = 0; i < rowColumnArray.length; i++) {
                rowColumnNameArray[i] = rowColumnArray[i].getName();
            }
            return rowColumnNameArray;
        }
        return null;
    }

    /**
     *   获取行分组排序方式
     * @return 行分组排序
     */
    public SortOrder[] createRowSortOrderArray() throws Exception {
        CrossTableDataDefinition crossTableDataDefinition = getCrossTableDataDefinition();
        SortColumn[] rowColumnArray = crossTableDataDefinition.getRowColumns();
        if (rowColumnArray != null) { // 如果设置了行分组
            SortOrder[] rowSortOrderArray = new SortOrder[rowColumnArray.length];
            for (int i = 0; i < rowColumnArray.length; i++) {   // 获得排序方式
                rowSortOrderArray[i] = rowColumnArray[i].getSortOrder();
            }
            return rowSortOrderArray;
        }
        return null;
    }

    /**
     *   获取列分组
     * @return 列分组
     */
    public int[] createColColumnIndexArray() throws Exception {
        // Works like createRowColumnIndexArray, but for the column grouping, and returns null when
        // no column grouping is set.
        String[] cacheColumnNameArray = getCacheColumnNameArray();

        CrossTableDataDefinition crossTableDataDefinition = getCrossTableDataDefinition();

        SortColumn[] cololumnArray = crossTableDataDefinition.getColColumns();
        if (cololumnArray != null) { // 如果设置了列分组
            int[] colColumnIndexArray = new int[cololumnArray.length];
            for (int i = 0; i < cololumnArray.length; i++) {
                colColumnIndexArray[i] = Utils.binarySearch(cacheColumnNameArray, cololumnArray[i].getName()); // 搜索列名在列名数组中的位置索引
            }
            return colColumnIndexArray;
        }
        return null;
    }

    /**
     *   获取列分组列名
     * @return 列分组列名
     */
    public String[] createColColumnNameArray() throws Exception {
        CrossTableDataDefinition crossTableDataDefinition = getCrossTableDataDefinition();
        SortColumn[] colColumnArray = crossTableDataDefinition.getColColumns();
        if (colColumnArray != null) { // 如果设置了列分组
            String[] colColumnNameArray = new String[colColumnArray.length];
            for (int i = 0; i < colColumnArray.length; i++) {
                colColumnNameArray[i] = colColumnArray[i].getName();
            }
            return colColumnNameArray;
        }
        return null;
    }

    /**
     *   获取列分组排序方式
     * @return 列分组排序
     */
    public SortOrder[] createColSortOrderArray() throws Exception {
        CrossTableDataDefinition crossTableDataDefinition = getCrossTableDataDefinition();
        SortColumn[] colColumnArray = crossTableDataDefinition.getColColumns();
        if (colColumnArray != null) { // 如果设置了列分组
            SortOrder[] colSortOrderArray = new SortOrder[colColumnArray.length];
            for (int i = 0; i < colColumnArray.length; i++) {   // 获得排序方式
                colSortOrderArray[i] = colColumnArray[i].getSortOrder();
            }
            return colSortOrderArray;
        }
        return null;
    }

    /**
     *   获得汇总列数组
     * @return 汇总列的索引数组
     */
    public int[] createSummayColumnIndex() throws Exception {
        String[] cacheColumnNameArray = getCacheColumnNameArray();
        CrossTableDataDefinition crossTableDataDefinition = getCrossTableDataDefinition();
        CrossSummaryColumn[] crossSummaryColumn = crossTableDataDefinition.getCrossSummaryColumns();
        // Null entries are skipped and keep the int default 0 in their slot. The length always
        // equals the summary array's length, so positions line up with createSummayColumnName.
        int[] summaryColumnIndex = new int[crossSummaryColumn.length];
        for (int i=0; i<crossSummaryColumn.length; i++) {
            if (crossSummaryColumn[i] != null) {
                summaryColumnIndex[i] = Utils.binarySearch(cacheColumnNameArray,
                                crossSummaryColumn[i].getName());
            }
        }
        return summaryColumnIndex;
    }

    /**
     *   获得汇总列数组
     * @return 汇总列的名称数组
     */
    public String[] createSummayColumnName() throws Exception {

        CrossTableDataDefinition crossTableDataDefinition = getCrossTableDataDefinition();

        CrossSummaryColumn[] crossSummaryColumn = crossTableDataDefinition.getCrossSummaryColumns();
        // A null summary entry leaves a null name in the same slot.
        String[] tmpString = new String[crossSummaryColumn.length];
        for (int i=0; i<crossSummaryColumn.length; i++) {
            if (crossSummaryColumn[i] != null) {
                tmpString[i] = crossSummaryColumn[i].getName();
            }
        }
        // An empty summary array gives null here, whereas createSummayColumnIndex returns an empty
        // int array for the same input.
        if (tmpString.length > 0) {
            return tmpString;
        }
        return null;
    }

    public CrossTableDataDefinition getCrossTableDataDefinition() {
        return crossTableDataDefinition;
    }

    public void setCrossTableDataDefinition(CrossTableDataDefinition crossTableDataDefinition) {
        this.crossTableDataDefinition = crossTableDataDefinition;
    }


    public void readXML(Element element) {
        super.readXML(element);
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpNodeName = tmpElem.getNodeName();
                if (tmpNodeName.equals("CrossTableDataFilterDefinition")) {
                    // A fresh definition replaces any earlier one, so if several such children
                    // exist the last one read wins.
                    crossTableDataDefinition = new CrossTableDataDefinition();
                    this.crossTableDataDefinition.readXML(tmpElem);
                    // The second loop rescans the children of the same parent, not those of the
                    // filter definition, looking for a ConditionsDefinition sibling. It runs only
                    // after a filter definition has been found, so conditions in XML that has no
                    // filter definition are not read here.
                    NodeList nodeList2 = element.getChildNodes();
                    for (int j = 0; j < nodeList2.getLength(); j++) {
                        Node node2 = nodeList2.item(j);
                        if (node2 instanceof Element) {
                            Element tmpElem2 = (Element) node2;
                            String tmpNodeName2 = tmpElem2.getNodeName();
                            if (tmpNodeName2.equals("ConditionsDefinition")) {
                                ConditionsDefinition conditionsDefinition = new ConditionsDefinition();
                                // Each ConditionsDefinition found replaces the previous one, so
                                // the last one wins.
                                this.setConditionsDefinition(conditionsDefinition);
                                conditionsDefinition.readXML(tmpElem2);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * AbstractBind's part is written first; the definition follows only when it is not null, so a
     * bind without a definition adds nothing here.
     */
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        if (this.crossTableDataDefinition!=null) {
            this.crossTableDataDefinition.writeXML(writer);
        }
    }

    /**
     * Two binds are equal only if AbstractBind's check passes, the other object is a
     * CrossTableBind, and ComparatorUtils.equals finds their definitions equal.
     */
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof CrossTableBind)) {
            return false;
        }
        CrossTableBind crossTableBind = (CrossTableBind) obj;
        return ComparatorUtils.equals(crossTableBind.getCrossTableDataDefinition(), getCrossTableDataDefinition());
    }

    /**
     * The definition is cloned so that the copy does not share it, and editing one bind's
     * definition leaves the other's alone. A null definition is left as super.clone produced it.
     */
    public Object clone() throws CloneNotSupportedException {
        CrossTableBind newBind = (CrossTableBind) super.clone();
        if (this.getCrossTableDataDefinition()!=null) {
            newBind.setCrossTableDataDefinition((CrossTableDataDefinition)this.getCrossTableDataDefinition().clone());
        }

        return newBind;
    }
}
