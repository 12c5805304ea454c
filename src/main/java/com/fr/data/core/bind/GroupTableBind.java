/*
 * Prepares data for grouped tables. createTableData takes AbstractBind's table data and, when
 * group columns ask for it, wraps it in a SortAlter sorted on those columns. The other create
 * methods turn the grouping definition into parallel arrays of group and summary column positions,
 * names, and sub and grand functions. The index arrays are looked up in the cached column names,
 * while createTableData looks names up in the table data's own headers. Every create method reads
 * groupSortTableDataDefinition, which must be set or read from XML first.
 */
package com.fr.data.core.bind;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.TableData;
import com.fr.data.core.define.ConditionsDefinition;
import com.fr.data.core.define.GroupColumn;
import com.fr.data.core.define.GroupSortTableDataDefinition;
import com.fr.data.core.define.SummaryColumn;
import com.fr.data.impl.alter.SortAlter;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.DataFunction;
import com.fr.util.Utils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GroupTableBind extends AbstractBind {
    /**
     * Read by every create method without a null check; it stays null until it is set or read from
     * XML.
     */
    private GroupSortTableDataDefinition groupSortTableDataDefinition;

    /**
     *   创建各种定义后的TableData.
     * @return TableData
     */
    public TableData createTableData() throws Exception {
        // 获取tableData
         //   获取columnName

        TableData tableData = super.createTableData();
        // Header names in column order, each passed through BindUtils.getOnlyColumnName together
        // with the names already collected, so indexOf below returns the table data's column
        // position.
        List headerList = new ArrayList();
        int tableDataColumnCount = tableData.getColumnCount();
        for( int i = 0; i < tableDataColumnCount; i++ ){
            String tmpColumnName = tableData.getColumnName(i);
            headerList.add(BindUtils.getOnlyColumnName(headerList, tmpColumnName));
        }
        //   获取分组排序列的index和排序类型
        List groupSortColumnIndexList = new ArrayList();
        List groupSortOrderBooleanList = new ArrayList();

        GroupSortTableDataDefinition groupSortTableDataDefinition = getGroupSortTableDataDefinition();
        GroupColumn[] groupColumnArray = groupSortTableDataDefinition.getGroupColumnArray();
        if( groupColumnArray != null){
            for( int i = 0; i < groupColumnArray.length; i++ ){
                GroupColumn tmpGroupColumn = groupColumnArray[i];
                // A group column whose name is not among the headers gets -1 and is left out of
                // the sort.
                int columnIndex = headerList.indexOf(tmpGroupColumn.getName());
                if( columnIndex >= 0 ){
                    SortOrder tmpSortOrder = tmpGroupColumn.getSortOrder();
                    // Order 1 becomes true and order 2 becomes false in the SortAlter order array;
                    // any other order value leaves the column out of the sort. Example: group
                    // columns A (order 1), B (order 0) and C (order 2) over headers [C, A, B] give
                    // indices [1, 0] and orders [true, false].
                    if( tmpSortOrder.getOrder() == 1 ){
                        groupSortColumnIndexList.add(new Integer(columnIndex));
                        groupSortOrderBooleanList.add(Boolean.TRUE);
                    } else if( tmpSortOrder.getOrder() == 2 ){
                        groupSortColumnIndexList.add(new Integer(columnIndex));
                        groupSortOrderBooleanList.add(Boolean.FALSE);
                    }
                }
            }
        }
        // The two lists always grow together, so they have the same size and position i pairs a
        // column index with its order.
        if( groupSortColumnIndexList.size() > 0 ){
            int[] columnIndexArray = new int[groupSortColumnIndexList.size()];
            boolean[] orderArray = new boolean[groupSortOrderBooleanList.size()];
            for( int i = 0; i < columnIndexArray.length; i++ ){
                columnIndexArray[i] = ((Integer)groupSortColumnIndexList.get(i)).intValue();
                orderArray[i] = ((Boolean)groupSortOrderBooleanList.get(i)).booleanValue();
            }
            // The data is wrapped only when at least one column qualified; otherwise the table
            // data from super is returned unchanged.
            tableData = new SortAlter(tableData, columnIndexArray, orderArray);
            return tableData;
        } else {
            return tableData;
        }
    }

    /**
     *   返回GroupTableBind中各分组列的列号
     * @return int[]
     */
    public int[] createGroupColumnIndexArray() throws Exception {
        // 读取columnName
        String[] cacheColumnNameArray = getCacheColumnNameArray();

        // Position i holds the Utils.binarySearch result for group column i in the cached column
        // names; when no group columns are defined the method returns null.
        GroupSortTableDataDefinition groupSortTableDataDefinition = getGroupSortTableDataDefinition();
        GroupColumn[] groupColumnArray = groupSortTableDataDefinition.getGroupColumnArray();
        if( groupColumnArray != null ){
            int[] groupColumnIndexArray = new int[groupColumnArray.length];
            for( int i = 0; i < groupColumnArray.length; i++ ){
                groupColumnIndexArray[i] = Utils.binarySearch(cacheColumnNameArray, groupColumnArray[i].getName());
            }
            return groupColumnIndexArray;
        } else {
            return null;
        }
    }

    /**
     *   返回GroupTableBind中各分组列的列名
     * @return String[]
     */
    public String[] createGroupColumnNameArray() {
        GroupSortTableDataDefinition groupSortTableDataDefinition = getGroupSortTableDataDefinition();
        GroupColumn[] groupColumnArray = groupSortTableDataDefinition.getGroupColumnArray();
        if( groupColumnArray != null ){
            // Uses the same order as createGroupColumnIndexArray, so index i in both results
            // refers to one group column.
            String[] groupColumnNameArray = new String[groupColumnArray.length];
            for( int i = 0; i < groupColumnNameArray.length; i++ ){
                groupColumnNameArray[i] = groupColumnArray[i].getName();
            }
            return groupColumnNameArray;
        } else {
            return null;
        }
    }

    /**
     *   返回GroupTableBind中各统计列的列号
     * @return int[]
     */
    public int[] createSummaryColumnIndexArray() throws Exception {
        // 读取columnName
        String[] columnNameArray = getCacheColumnNameArray();

        GroupSortTableDataDefinition groupSortTableDataDefinition = getGroupSortTableDataDefinition();
        SummaryColumn[] summaryColumnArray = groupSortTableDataDefinition.getSummaryColumnArray();
        if( summaryColumnArray != null ){
            // Position i belongs to summary column i, as it does in createSummaryColumnNameArray,
            // createSubFunctionArray and createGrandFunctionArray, so callers can read the four
            // arrays side by side.
            int[] summaryColumnIndexArray = new int[summaryColumnArray.length];
            for( int i = 0; i < summaryColumnIndexArray.length; i++ ){
                summaryColumnIndexArray[i] = Utils.binarySearch(columnNameArray, summaryColumnArray[i].getName());
            }
            return summaryColumnIndexArray;
        } else {
            return null;
        }
    }

    /**
     *   返回GroupTableBind中各统计列的列名
     * @return String[]
     */
    public String[] createSummaryColumnNameArray() {
        GroupSortTableDataDefinition groupSortTableDataDefinition = getGroupSortTableDataDefinition();
        SummaryColumn[] summaryColumnArray = groupSortTableDataDefinition.getSummaryColumnArray();
        if( summaryColumnArray != null ){
            String[] summaryColumnNameArray = new String[summaryColumnArray.length];
            for( int i = 0; i < summaryColumnNameArray.length; i++ ){
                summaryColumnNameArray[i] = summaryColumnArray[i].getName();
            }
            return summaryColumnNameArray;
        } else {
            return null;
        }
    }

    /**
     *   返回SummaryColumn的subFunction
     * @return DataFunction[]
     */
    public DataFunction[] createSubFunctionArray() {
        GroupSortTableDataDefinition groupSortTableDataDefinition = getGroupSortTableDataDefinition();
        SummaryColumn[] summaryColumnArray = groupSortTableDataDefinition.getSummaryColumnArray();
        if( summaryColumnArray != null ){
            // Like the other create methods here, this returns null when no summary columns are
            // defined, so callers must check before indexing.
            DataFunction[] subFunctionArray = new DataFunction[summaryColumnArray.length];
            for( int i = 0; i < summaryColumnArray.length; i++ ){
                subFunctionArray[i] = summaryColumnArray[i].getSubFunction();
            }
            return subFunctionArray;
        } else {
            return null;
        }
    }

    /**
     *   返回SummaryColumn的grandFunction
     * @return DataFunction[]
     */
    public DataFunction[] createGrandFunctionArray() {
        GroupSortTableDataDefinition groupSortTableDataDefinition = getGroupSortTableDataDefinition();
        SummaryColumn[] summaryColumnArray = groupSortTableDataDefinition.getSummaryColumnArray();
        if( summaryColumnArray != null ){
            DataFunction[] grandFunctionArray = new DataFunction[summaryColumnArray.length];
            for( int i = 0; i < summaryColumnArray.length; i++ ){
                grandFunctionArray[i] = summaryColumnArray[i].getGrandFunction();
            }
            return grandFunctionArray;
        } else {
            return null;
        }
    }

    public GroupSortTableDataDefinition getGroupSortTableDataDefinition() {
        return groupSortTableDataDefinition;
    }

    public void setGroupSortTableDataDefinition(GroupSortTableDataDefinition groupSortTableDataDefinition) {
        this.groupSortTableDataDefinition = groupSortTableDataDefinition;
    }


    /**
     * Reads AbstractBind's part, then builds a fresh definition for each
     * GroupSortTableDataFilterDefinition child, so the last such child wins.
     */
    public void readXML(Element element) {
        super.readXML(element);
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpNodeName = tmpElem.getNodeName();
                if( tmpNodeName.equals("GroupSortTableDataFilterDefinition") ){
                    this.groupSortTableDataDefinition = new GroupSortTableDataDefinition();
                    this.groupSortTableDataDefinition.readXML(tmpElem);
                    // Rescans the children of the parent element, not those of the definition, for
                    // ConditionsDefinition siblings. This happens only once a filter definition
                    // has been seen, and each one found replaces the previous conditions.
                    NodeList nodeList2 = element.getChildNodes();
                    for (int j = 0; j < nodeList2.getLength(); j++) {
                        Node node2 = nodeList2.item(j);
                        if (node2 instanceof Element) {
                            Element tmpElem2 = (Element) node2;
                            String tmpNodeName2 = tmpElem2.getNodeName();
                            if (tmpNodeName2.equals("ConditionsDefinition")) {
                                ConditionsDefinition conditionsDefinition = new ConditionsDefinition();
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
     * The definition is written after AbstractBind's part, and only when it is not null.
     */
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        if (this.groupSortTableDataDefinition!=null) {
            this.groupSortTableDataDefinition.writeXML(writer);
        }
    }

    /**
     * Equal only when AbstractBind's check passes, the other object is a GroupTableBind, and
     * ComparatorUtils.equals finds the two definitions equal.
     */
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof GroupTableBind)) {
            return false;
        }
        GroupTableBind groupTableBind = (GroupTableBind) obj;
        return ComparatorUtils.equals(groupTableBind.getGroupSortTableDataDefinition(), getGroupSortTableDataDefinition());
    }

    /**
     * Gives the copy its own clone of the definition, so edits to one bind's definition do not
     * reach the other; a null definition is left as super.clone produced it.
     */
    public Object clone() throws CloneNotSupportedException {
        GroupTableBind newBind = (GroupTableBind) super.clone();
        if (this.getGroupSortTableDataDefinition()!=null) {
            newBind.setGroupSortTableDataDefinition((GroupSortTableDataDefinition)this.getGroupSortTableDataDefinition().clone());
        }

        return newBind;
    }
}
