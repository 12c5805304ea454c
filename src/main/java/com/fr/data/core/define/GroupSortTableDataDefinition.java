/*
 * Describes how to group, sort and summarise a table: a list of group columns, each with an
 * optional sort order, and a list of summary columns, each with a sub-total and a grand-total
 * function. createGroupTableData matches those column names against the incoming table's column
 * names. When any group column asks for ascending or descending order, it wraps the table in a
 * SortAlter, then hands the matched indices and functions to GroupTableDataImpl. readXML and
 * writeXML move the two arrays to and from XML, clone copies them element by element, and equals
 * compares them in order.
 */
package com.fr.data.core.define;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.GroupTableData;
import com.fr.data.core.GroupTableDataImpl;
import com.fr.data.core.bind.BindUtils;
import com.fr.data.impl.alter.SortAlter;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.DataFunction;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 分组排序表数据过滤定义.
 * @see com.fr.data.core.define.AbstractFilterDefinition
 */

public class GroupSortTableDataDefinition extends AbstractFilterDefinition {

    // 表示分组排序过滤的xml中的tag
    public static final String TAG = "GroupSortTableDataFilterDefinition";

    // 分组列数组:包含分组名称,以及分组的排序方式
    private GroupColumn[] groupColumnArray;
    // 汇总列数组:包括汇总名称以及汇总的函数
    private SummaryColumn[] summaryColumnArray;

    /**
     * 分组排序表数据分组定义的构造函数
     */
    public GroupSortTableDataDefinition() {

    }

    /**
     * 构造分组排序数据定义.
     * @param	args	用于分组的数组
     * @param	result	用于汇总的数组
     * @see GroupColumn
     * @see com.fr.data.core.define.SummaryColumn
     * @see com.fr.data.core.define.GroupSortTableDataDefinition
     */
    public GroupSortTableDataDefinition(GroupColumn[] args, SummaryColumn[] result) {
        // Both arrays are stored as given, not copied, so later changes the caller makes to them
        // show up here. Either may be null, which createGroupTableData treats as having no columns
        // of that kind.
        this.setGroupColumnArray(args);
        this.setSummaryColumnArray(result);
    }

    /**
     * 创建一个GroupTableData
     * @param	   tableData    需要分组的数据
     * @return     分组排序表数据
     */
    public GroupTableData createGroupTableData(TableData tableData) {
        // Column names are collected in source order, each passed through
        // BindUtils.getOnlyColumnName together with the names gathered so far. A name's position
        // in this list is therefore its column index in tableData, and that is what indexOf
        // returns below.
        List columnNameList = new ArrayList();
        int count = tableData.getColumnCount();
        for (int i = 0; i < count; i++) {
            String tmpColumnName = tableData.getColumnName(i);
            String newName = BindUtils.getOnlyColumnName(columnNameList, tmpColumnName);
            columnNameList.add(newName);
        }
        //分组列的列号
        List groupIndexList = new ArrayList();
        //分组排序列的列号
        List sortIndexList = new ArrayList();
        //分组排序列的排序方法
        List sortOrderBooleanList = new ArrayList();
        GroupColumn[] array = getGroupColumnArray();
        if (array != null) {
            for (int i = 0; i < groupColumnArray.length; i++) {
                GroupColumn tmpDataColumn = groupColumnArray[i];
                // A group column whose name matches no table column is skipped silently; it takes
                // part in neither sorting nor grouping.
                int index = columnNameList.indexOf(tmpDataColumn.getName());
                if (index >= 0) {
                    SortOrder tmpSortOrder = tmpDataColumn.getSortOrder();
                    // 1 为升序, 2 为降序, 其余不排序
                    if (tmpSortOrder.getOrder() == 1) {
                        sortIndexList.add(new Integer(index));
                        sortOrderBooleanList.add(Boolean.TRUE);
                    } else if (tmpSortOrder.getOrder() == 2) {
                        sortIndexList.add(new Integer(index));
                        sortOrderBooleanList.add(Boolean.FALSE);
                    }
                    // Every matched group column is grouped on, whether or not it is sorted.
                    // Example: table columns A, B, C with group columns C (order 2) then A (order
                    // 0) give sortIndexList [2], sortOrderBooleanList [false] and groupIndexList
                    // [2, 0].
                    groupIndexList.add(new Integer(index));
                }
            }
        }
        //用于汇总的列号和相应的函数
        List sumIndexList = new ArrayList();
        List funList1 = new ArrayList();
        List funList2 = new ArrayList();
        SummaryColumn[] array1 = getSummaryColumnArray();
        if (array1 != null) {
            for (int i = 0; i < summaryColumnArray.length; i++) {
                SummaryColumn tmpSummaryColumn = summaryColumnArray[i];
                // Summary columns are matched by name the same way, and unmatched ones are
                // dropped. sumIndexList, funList1 and funList2 stay parallel, with one entry each
                // per matched column, so the sub and grand functions at position i belong to
                // sumColumns[i]. An entry in either function list is null when the column has no
                // such function.
                int index = columnNameList.indexOf(tmpSummaryColumn.getName());
                if (index >= 0) {
                    sumIndexList.add(new Integer(index));
                    funList1.add(tmpSummaryColumn.getSubFunction());
                    funList2.add(tmpSummaryColumn.getGrandFunction());
                }

            }
        }
        //如果要做多列排序,需要在这里对原始数据做排序
        if (sortIndexList.size() > 0) {
            // This runs only when at least one group column is ascending or descending. The sort
            // keys follow group-column order, with true meaning ascending, and the wrapped table
            // replaces tableData so the grouping below sees the sorted rows.
            int colIndexArray[] = new int[sortIndexList.size()];
            boolean sortOrderArray[] = new boolean[sortOrderBooleanList.size()];
            for (int i = 0; i < colIndexArray.length; i++) {
                colIndexArray[i] = ((Integer) sortIndexList.get(i)).intValue();
                sortOrderArray[i] = ((Boolean) sortOrderBooleanList.get(i)).booleanValue();
            }
            tableData = new SortAlter(tableData, colIndexArray, sortOrderArray);
        }

        //填充分组用的数组
        int[] groupColumns = new int[groupIndexList.size()];
        // The lists are copied into the plain arrays GroupTableDataImpl takes. All four may be
        // empty, for example after reset(); then no SortAlter is applied and GroupTableDataImpl
        // receives empty index and function arrays.
        int[] sumColumns = new int[sumIndexList.size()];
        DataFunction[] subFunction = new DataFunction[funList1.size()];
        DataFunction[] grandFunction = new DataFunction[funList2.size()];
        for (int i = 0; i < groupIndexList.size(); i++) {
            groupColumns[i] = ((Integer) groupIndexList.get(i)).intValue();
        }
        for (int i = 0; i < sumIndexList.size(); i++) {
            sumColumns[i] = ((Integer) sumIndexList.get(i)).intValue();
        }
        for (int i = 0; i < funList1.size(); i++) {
            subFunction[i] = (DataFunction) funList1.get(i);
        }
        for (int i = 0; i < funList2.size(); i++) {
            grandFunction[i] = (DataFunction) funList2.get(i);
        }
        //返回分组表数据
        return new GroupTableDataImpl(tableData, groupColumns, sumColumns, subFunction, grandFunction);

    }

    /**
     * Returns the group columns.
     * @return	分组列数组
     */
    public GroupColumn[] getGroupColumnArray() {
        return groupColumnArray;
    }

    /**
     * Set the group columns.
     * @param	arr	用于分组的数组
     * @see GroupColumn
     */
    public void setGroupColumnArray(GroupColumn[] arr) {
        this.groupColumnArray = arr;
    }

    /**
     * Returns the summary columns.
     * @return	汇总列数组
     */
    public SummaryColumn[] getSummaryColumnArray() {
        return summaryColumnArray;
    }

    /**
     * Set the summary columns.
     * @param	arr	用于汇总的数组
     * @see com.fr.data.core.define.SummaryColumn
     */
    public void setSummaryColumnArray(SummaryColumn[] arr) {
        this.summaryColumnArray = arr;
    }

    /**
     * 读取分组排序数据定义的xml
     * @param parentElem    父Element
     */

    public void readXML(Element parentElem) {
        // Only direct child elements named GroupColumnArray or SummaryColumnArray are read; text
        // nodes and other elements are ignored. An array is replaced only when its element is
        // present, so a missing element leaves the current value, possibly null, in place, while
        // an empty element sets an empty array.
        NodeList nodeList = parentElem.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                String tmpVal = null;
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("GroupColumnArray")) {
                    List groupColumnList = new ArrayList();
                    NodeList groupColumnNodeList = tmpElem.getChildNodes();
                    for (int j = 0; j < groupColumnNodeList.getLength(); j++) {
                        Node groupColumnNode = groupColumnNodeList.item(j);
                        if (groupColumnNode instanceof Element) {
                            Element tmpColumnElem = (Element) groupColumnNode;
                            String columnName = tmpColumnElem.getNodeName();
                            if (columnName.equals("GroupColumn")) {
                                GroupColumn newGroupColumn = null;
                                // A GroupColumn element without a name attribute is not added to
                                // the list.
                                if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "name")) != null) {
                                    newGroupColumn = new GroupColumn(tmpVal);
                                }
                                NodeList sortOrderNodeList = tmpColumnElem.getChildNodes();
                                for (int k = 0; k < sortOrderNodeList.getLength(); k++) {
                                    Node sortOrderNode = sortOrderNodeList.item(k);
                                    if (sortOrderNode instanceof Element) {
                                        Element tmpOrderElem = (Element) sortOrderNode;
                                        String orderName = tmpOrderElem.getNodeName();
                                        if (orderName.equals("SortOrder") && (tmpVal = BaseUtils.getAttrValue(tmpOrderElem, "order")) != null) {
                                            // The order attribute is parsed with Integer.parseInt,
                                            // so a non-numeric value throws NumberFormatException
                                            // and aborts the whole read.
                                            SortOrder sortOrder = new SortOrder(Integer.parseInt(tmpVal));
                                            newGroupColumn.setSortOrder(sortOrder);
                                        }
                                    }
                                }
                                if (newGroupColumn != null) {
                                    groupColumnList.add(newGroupColumn);
                                }
                            }
                        }
                    }
                    GroupColumn[] groupColumnArray = new GroupColumn[groupColumnList.size()];
                    groupColumnList.toArray(groupColumnArray);
                    setGroupColumnArray(groupColumnArray);
                } else if (name.equals("SummaryColumnArray")) {
                    List summaryColumnList = new ArrayList();
                    NodeList summaryColumnNodeList = tmpElem.getChildNodes();
                    for (int j = 0; j < summaryColumnNodeList.getLength(); j++) {
                        Node summaryColumnNode = summaryColumnNodeList.item(j);
                        if (summaryColumnNode instanceof Element) {
                            Element tmpColumnElem = (Element) summaryColumnNode;
                            String columnName = tmpColumnElem.getNodeName();
                            // Both SummaryColumn and GroupSummaryColumn elements are read as
                            // summary columns, though writeXML only ever writes SummaryColumn.
                            if (columnName.equals("SummaryColumn") || columnName.equals("GroupSummaryColumn")) {

                                SummaryColumn newSummaryColumn = null;
                                if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "name")) != null) {
                                    newSummaryColumn = new SummaryColumn(tmpVal);
                                }
                                if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "subFunction")) != null) {
                                    try {
                                        // The attribute holds the function's class name as written
                                        // by writeXML. If DataXMLUtils.readXMLDataFunction throws,
                                        // the stack trace is printed and the function stays unset.
                                        // The column is still added as long as it has a name.
                                        newSummaryColumn.setSubFunction(DataXMLUtils.readXMLDataFunction(tmpVal));
                                    } catch (Exception exp) {
                                        ExpManager.printStackTrace(exp);
                                    }
                                }
                                if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "grandFunction")) != null) {
                                    try {
                                        // Same handling as the sub function: a failure here leaves
                                        // the grand function unset without dropping the column.
                                        newSummaryColumn.setGrandFunction(DataXMLUtils.readXMLDataFunction(tmpVal));
                                    } catch (Exception exp) {
                                        ExpManager.printStackTrace(exp);
                                    }
                                }
                                if (newSummaryColumn != null) {
                                    summaryColumnList.add(newSummaryColumn);
                                }
                            }
                        }
                    }
                    SummaryColumn[] summaryColumnArray = new SummaryColumn[summaryColumnList.size()];
                    summaryColumnList.toArray(summaryColumnArray);
                    setSummaryColumnArray(summaryColumnArray);
                }
            }
        }
    }

    /**
     * 写分组排序数据定义对应的XML
     * @param writer    输出流
     */
    public void writeXML(PrintWriter writer) {

        // Names are escaped, so quotes or angle brackets in a column name are written as entities.
        writer.println("<" + TAG + ">");

        // 分组列
        if (groupColumnArray != null) {
            // A null array writes no element, which readXML reads back as leaving the field
            // unchanged. An empty array writes an empty wrapper, which reads back as an empty
            // array rather than null.
            writer.println("<GroupColumnArray>");
            for (int i = 0; i < groupColumnArray.length; i++) {
                writer.println("<GroupColumn name=\"" + BaseXMLUtils.xmlAttrEncode(groupColumnArray[i].getName()) + "\">");
                GroupColumn now_column = groupColumnArray[i];
                if (now_column.getSortOrder() != null) {
                    // The SortOrder child is written only when a sort order is set, using its
                    // numeric order, which readXML parses back into a new SortOrder.
                    writer.println("<SortOrder order=\"" + now_column.getSortOrder().getOrder() + "\" />");
                }

                writer.println("</GroupColumn>");
            }
            writer.println("</GroupColumnArray>");
        }

        // 汇总列
        if (summaryColumnArray != null) {
            writer.println("<SummaryColumnArray>");
            for (int i = 0; i < summaryColumnArray.length; i++) {
                // Each summary column becomes one self-closing element. Each function is stored
                // only as its class name, so any state held inside the function instance is not
                // written.
                writer.print("<SummaryColumn name=\"" + BaseXMLUtils.xmlAttrEncode(summaryColumnArray[i].getName()) + "\"");
                SummaryColumn now_column = summaryColumnArray[i];
                if (now_column.getSubFunction() != null) {
                    writer.print(" subFunction=\"" + now_column.getSubFunction().getClass().getName() + "\"");
                }
                if (now_column.getGrandFunction() != null) {
                    writer.print(" grandFunction=\"" + now_column.getGrandFunction().getClass().getName() + "\"");
                }
                writer.println(" />");
            }
            writer.println("</SummaryColumnArray>");
        }
        writer.println("</" + TAG + ">");
    }

    /**
     * 重置分组列
     */

    public void resetGroupColumns() {
        groupColumnArray = null;
    }

    /**
     * 重置汇总列
     */

    public void resetSummaryColumns() {
        summaryColumnArray = null;
    }

    /*
     * 重置.
     */

    public void reset() {
        // Clears both arrays to null. Afterwards createGroupTableData applies no sort and finds no
        // group or summary columns, and writeXML writes only the empty outer tag.
        resetGroupColumns();
        resetSummaryColumns();
    }

    /**
     * 克隆.
     * @return   新克隆出来的对象
     * @exception CloneNotSupportedException 不支持克隆异常
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies only the array references, so they are replaced here with new arrays
        // of cloned elements. Without this, the copy and the original would share and mutate the
        // same GroupColumn and SummaryColumn objects.
        GroupSortTableDataDefinition newGroupSortTableDataFilterDefinition = (GroupSortTableDataDefinition) super.clone();
        if (getGroupColumnArray() != null) {
            GroupColumn[] oldColumnArray = getGroupColumnArray();
            GroupColumn[] newColumnArray = new GroupColumn[oldColumnArray.length];
            for (int i = 0; i < newColumnArray.length; i++) {
                newColumnArray[i] = (GroupColumn) oldColumnArray[i].clone();
            }
            newGroupSortTableDataFilterDefinition.setGroupColumnArray(newColumnArray);
        }

        if (getSummaryColumnArray() != null) {
            SummaryColumn[] oldColumnArray = getSummaryColumnArray();
            SummaryColumn[] newColumnArray = new SummaryColumn[oldColumnArray.length];
            for (int i = 0; i < newColumnArray.length; i++) {
                newColumnArray[i] = (SummaryColumn) oldColumnArray[i].clone();
            }
            newGroupSortTableDataFilterDefinition.setSummaryColumnArray(newColumnArray);
        }
        return newGroupSortTableDataFilterDefinition;
    }

    /**
     * Two definitions are equal when each pair of group arrays and each pair of summary arrays is
     * either null on both sides or of equal length with equal elements in the same order. A null
     * array never equals an empty one, and reordering columns makes definitions unequal.
     */
    public boolean equals(Object obj) {

        if (!(obj instanceof GroupSortTableDataDefinition)) {
            return false;
        }
        GroupSortTableDataDefinition groupSortTableDataFilterDefinition = (GroupSortTableDataDefinition) obj;

        GroupColumn[] groupColumnArray1 = this.getGroupColumnArray();
        GroupColumn[] groupColumnArray2 = groupSortTableDataFilterDefinition.getGroupColumnArray();
        if (groupColumnArray1 != null && groupColumnArray2 != null) {
            if (groupColumnArray1.length != groupColumnArray2.length) {
                return false;
            }
            for (int i = 0; i < groupColumnArray1.length; i++) {
                if (!ComparatorUtils.equals(groupColumnArray1[i], groupColumnArray2[i])) {
                    return false;
                }
            }
        } else {
            if (groupColumnArray1 != null || groupColumnArray2 != null) {
                return false;
            }
        }

        SummaryColumn[] summaryColumnArray1 = this.getSummaryColumnArray();
        SummaryColumn[] summaryColumnArray2 = groupSortTableDataFilterDefinition.getSummaryColumnArray();
        if (summaryColumnArray1 != null && summaryColumnArray2 != null) {
            if (summaryColumnArray1.length != summaryColumnArray2.length) {
                return false;
            }
            for (int i = 0; i < summaryColumnArray1.length; i++) {
                if (!ComparatorUtils.equals(summaryColumnArray1[i], summaryColumnArray2[i])) {
                    return false;
                }
            }
        } else {
            if (summaryColumnArray1 != null || summaryColumnArray2 != null) {
                return false;
            }
        }

        return true;
    }
}
