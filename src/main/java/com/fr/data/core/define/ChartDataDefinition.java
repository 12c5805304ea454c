/*
 * Describes which table columns drive a chart: a list of sort columns, each with an optional sort
 * order, and a list of summary columns, each with an optional aggregate function. createChartData
 * resolves those column names against a TableData's header and hands the matching positions,
 * orders and functions to a TableChartData. readXML always replaces both arrays, while writeXML
 * skips any array that is null, so a null array comes back as an empty one after a round trip.
 * clone copies both arrays element by element, and reset clears them.
 */
package com.fr.data.core.define;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ExpManager;
import com.fr.data.ChartData;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.bind.BindUtils;
import com.fr.data.impl.TableChartData;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.DataFunction;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 图表数据定义
 */
public class ChartDataDefinition implements FilterDefinition {
    /**
     * 数据列
     */
    private SortColumn[] onChangeColumnArray;
    /**
     * 统计列
     */
    private ChartSummaryColumn[] chartSummaryColumnArray;

    /**
     * 构造函数
     */
    public ChartDataDefinition() {
    }

    /**
     * 构造函数
     */
    public ChartDataDefinition(SortColumn[] onChangeColumnArray, ChartSummaryColumn[] chartSummaryColumnArray) {
        // Both arrays are stored as given, not copied, so later changes to the caller's arrays
        // show through here; either may be null.
        this.setOnChangeColumnArray(onChangeColumnArray);
        this.setChartSummaryColumnArray(chartSummaryColumnArray);
    }


    /**
     * 创建图表数据
     * @param tableData 数据源
     * @return
     */
    public ChartData createChartData(TableData tableData) {

        // Header names are built one at a time, each raw name passed to
        // BindUtils.getOnlyColumnName together with the names already collected, so the lookups
        // below match against this adjusted list rather than the raw getColumnName values.
        List headerList = new ArrayList();
        int tableDataColumnCount = tableData.getColumnCount();
        //获取到列名相应的位置
        for (int i = 0; i < tableDataColumnCount; i++) {
            String tmpColumnName = tableData.getColumnName(i);
            headerList.add(BindUtils.getOnlyColumnName(headerList, tmpColumnName));
        }


        // The index and sort-order lists are filled in the same branch, so position i of one
        // always belongs with position i of the other.
        List onChangeColumnIndexList = new ArrayList();
        List onChangeSortOrderList = new ArrayList();


        if (onChangeColumnArray != null) {
            for (int i = 0; i < onChangeColumnArray.length; i++) {
                SortColumn tmpRowColumn = onChangeColumnArray[i];
                //获取当前列,在headerList中的位置
                int columnIndex = headerList.indexOf(tmpRowColumn.getName());
                // A configured name missing from the header is skipped silently. Example: header
                // [A, B, C] with sort columns [C, X, A] gives indices [2, 0] and the orders of C
                // and A, in that order.
                if (columnIndex >= 0) {
                    //将列位置添加到onChangeColumnIndexList中
                    onChangeColumnIndexList.add(new Integer(columnIndex));
                    //获取列排序
                    onChangeSortOrderList.add(tmpRowColumn.getSortOrder());
                }
            }
        }


        List summaryColumnIndexList = new ArrayList();
        List summaryFunctionList = new ArrayList();

        // Same lookup as for the sort columns: names not in the header are dropped and the index
        // and function lists stay parallel; a null array leaves both lists empty.
        if (chartSummaryColumnArray != null) {
            for (int i = 0; i < chartSummaryColumnArray.length; i++) {
                ChartSummaryColumn chartSummaryColumn = chartSummaryColumnArray[i];
                //获取当前列,在headerList中的位置
                int columnIndex = headerList.indexOf(chartSummaryColumn.getName());
                // Example: header [A, B] with summary columns [B, Z] keeps only B, giving index
                // [1] and B's function, which is null when none was set.
                if (columnIndex >= 0) {
                    //将列位置添加到summaryColumnIndexList中
                    summaryColumnIndexList.add(new Integer(columnIndex));
                    //获取列函数
                    summaryFunctionList.add(chartSummaryColumn.getFunction());
                }
            }
        }


        // Unboxes the collected indices into a primitive array; when nothing matched, or the field
        // arrays are null, TableChartData receives empty arrays rather than null.
        int[] onChangeColumnIndexArray = new int[onChangeColumnIndexList.size()];
        for (int i = 0; i < onChangeColumnIndexArray.length; i++) {
            onChangeColumnIndexArray[i] = ((Integer) onChangeColumnIndexList.get(i)).intValue();
        }

        SortOrder[] onChangeSortOrderArray = new SortOrder[onChangeSortOrderList.size()];

        // toArray fills the presized array in list order, keeping each order aligned with the same
        // position in onChangeColumnIndexArray.
        onChangeSortOrderList.toArray(onChangeSortOrderArray);


        int[] summaryColumnIndexArray = new int[summaryColumnIndexList.size()];
        for (int i = 0; i < summaryColumnIndexArray.length; i++) {
            summaryColumnIndexArray[i] = ((Integer) summaryColumnIndexList.get(i)).intValue();
        }

        DataFunction[] summaryFunctionArray = new DataFunction[summaryFunctionList.size()];

        // Filled in list order, so each function lines up with the same position in
        // summaryColumnIndexArray.
        summaryFunctionList.toArray(summaryFunctionArray);

        //返回图表数据
        return new TableChartData(tableData,
                onChangeColumnIndexArray, onChangeSortOrderArray,
                summaryColumnIndexArray, summaryFunctionArray);
    }

    /**
     * 获得数据列
     */
    public SortColumn[] getOnChangeColumnArray() {
        return onChangeColumnArray;
    }

    /**
     * 设置数据列
     */
    public void setOnChangeColumnArray(SortColumn[] onChangeColumnArray) {
        this.onChangeColumnArray = onChangeColumnArray;
    }

    /**
     * 获得统计列
     */
    public ChartSummaryColumn[] getChartSummaryColumnArray() {
        return chartSummaryColumnArray;
    }

    /**
     * 设置统计列
     */
    public void setChartSummaryColumnArray(ChartSummaryColumn[] chartSummaryColumnArray) {
        this.chartSummaryColumnArray = chartSummaryColumnArray;
    }

    /**
     * 从xml读入
     */
    public void readXML(Element parentElem) {
        // Sort and summary columns are gathered from every matching child element and are only set
        // on this object after the whole element has been scanned.
        List onChangeColumnList = new ArrayList();
        List chartSummaryColumnList = new ArrayList();

        NodeList nodeList = parentElem.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                //如果节点名字为RowColumnArray ColumnColumnArray ColColumnArray OnChangeColumnArray的数据节点,这里读入SortColumn,并添加到onChangeColumnList中
                if (name.equals("RowColumnArray") || name.equals("ColumnColumnArray") || name.equals("ColColumnArray") || name.equals("OnChangeColumnArray")) {
                    // Several such container elements may appear; their SortColumn children are
                    // appended in document order, so they all end up in one onChangeColumnArray.
                    NodeList columnNodeList = tmpElem.getChildNodes();
                    for (int j = 0; j < columnNodeList.getLength(); j++) {
                        Node columnNode = columnNodeList.item(j);
                        if (columnNode instanceof Element) {
                            Element tmpColumnElem = (Element) columnNode;
                            String columnName = tmpColumnElem.getNodeName();
                            if (columnName.equals("SortColumn")) {
                                SortColumn newSortColumn = null;
                                String tmpVal;
                                // A SortColumn without a name attribute yields no column, and its
                                // SortOrder child is then ignored because of the null check on
                                // newSortColumn.
                                if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "name")) != null) {
                                    newSortColumn = new SortColumn(tmpVal);
                                }
                                NodeList orderNodeList = tmpColumnElem.getChildNodes();
                                for (int k = 0; k < orderNodeList.getLength(); k++) {
                                    Node orderNode = orderNodeList.item(k);
                                    if (orderNode instanceof Element) {
                                        Element tmpOrderElem = (Element) orderNode;
                                        String orderName = tmpOrderElem.getNodeName();
                                        if (orderName.equals("SortOrder")) {
                                            if ((tmpVal = BaseUtils.getAttrValue(tmpOrderElem, "order")) != null
                                                    && newSortColumn != null) {
                                                // The order attribute is parsed as a decimal
                                                // integer; a non-numeric value throws
                                                // NumberFormatException out of readXML, since
                                                // nothing here catches it.
                                                SortOrder sortOrder = new SortOrder(Integer.parseInt(tmpVal));
                                                // When a SortColumn has several SortOrder children,
                                                // the last one with an order attribute wins, since
                                                // each overwrites the previous.
                                                newSortColumn.setSortOrder(sortOrder);
                                            }
                                        }
                                    }
                                }
                                if (newSortColumn != null) {
                                    onChangeColumnList.add(newSortColumn);
                                }
                            }
                        }
                    }
                } else if (name.equals("ChartSummaryColumn")) {//节点名字为ChartSummaryColumn的读入
                    // A ChartSummaryColumn directly under the parent is accepted as well as one
                    // inside ChartSummaryColumnArray; both kinds go into the same list in document
                    // order.
                    ChartSummaryColumn newSummaryColumn = null;
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                        newSummaryColumn = new ChartSummaryColumn(tmpVal);
                    }
                    // The function attribute is handed to DataXMLUtils.readXMLDataFunction; any
                    // exception is printed, and a column that has a name is still kept, with its
                    // function unset.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "function")) != null) {
                        try {
                            newSummaryColumn.setFunction(DataXMLUtils.readXMLDataFunction(tmpVal));
                        } catch (Exception exp) {
                            ExpManager.printStackTrace(exp);
                        }
                    }
                    if (newSummaryColumn != null) {
                        chartSummaryColumnList.add(newSummaryColumn);// 添加到list之中
                    }
                } else if (name.equals("ChartSummaryColumnArray")) {//节点名字为ChartSummaryColumnArray的读入
                    NodeList columnNodeList = tmpElem.getChildNodes();
                    for (int j = 0; j < columnNodeList.getLength(); j++) {
                        Node columnNode = columnNodeList.item(j);
                        if (columnNode instanceof Element) {
                            Element tmpColumnElem = (Element) columnNode;
                            String columnName = tmpColumnElem.getNodeName();
                            if (columnName.equals("ChartSummaryColumn")) {
                                ChartSummaryColumn newSummaryColumn = null;
                                String tmpVal;
                                if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "name")) != null) {
                                    newSummaryColumn = new ChartSummaryColumn(tmpVal);
                                }
                                // Same handling as for a bare ChartSummaryColumn: a failed
                                // function lookup is printed, and a named column is still added
                                // without a function.
                                if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "function")) != null) {
                                    try {
                                        newSummaryColumn.setFunction(DataXMLUtils.readXMLDataFunction(tmpVal));//设置函数
                                    } catch (Exception exp) {
                                        //出现异常,打印出记录
                                        ExpManager.printStackTrace(exp);
                                    }
                                }
                                if (newSummaryColumn != null) {
                                    chartSummaryColumnList.add(newSummaryColumn);
                                }
                            }
                        }
                    }
                }
            }
        }
        //设置数据列
        SortColumn[] onChangeColumnArray = new SortColumn[onChangeColumnList.size()];
        // The local array shadows the field; it is always set, so after readXML the field is
        // non-null even when no SortColumn was read, unlike after reset.
        onChangeColumnList.toArray(onChangeColumnArray);
        setOnChangeColumnArray(onChangeColumnArray);
        //设置统计列
        ChartSummaryColumn[] chartSummaryColumnArray = new ChartSummaryColumn[chartSummaryColumnList.size()];
        // Likewise always set, possibly to an empty array, replacing whatever the field held
        // before.
        chartSummaryColumnList.toArray(chartSummaryColumnArray);
        setChartSummaryColumnArray(chartSummaryColumnArray);
    }

    /**
     * 写XML
     */
    public void writeXML(PrintWriter writer) {
        // Column names are escaped as attribute values, so a name containing a quote or angle bracket
        // can still be parsed back by readXML.
        writer.println("<ChartDataDefinition>");
        //on-change column.
        if (onChangeColumnArray != null) {
            // Only the OnChangeColumnArray container is written, so sort columns read from any of
            // the other accepted container names are saved back under this one.
            writer.println("<OnChangeColumnArray>");
            for (int i = 0; i < onChangeColumnArray.length; i++) {
                writer.println("<SortColumn name=\"" + BaseXMLUtils.xmlAttrEncode(onChangeColumnArray[i].getName()) + "\">");
                if (onChangeColumnArray[i].getSortOrder() != null) {
                    // Written as the integer from getOrder(), the same form that readXML parses
                    // back with Integer.parseInt.
                    writer.println("<SortOrder order=\"" + onChangeColumnArray[i].getSortOrder().getOrder() + "\" />");
                }
                writer.println("</SortColumn>");
            }
            writer.println("</OnChangeColumnArray>");
        }
        //summary column.
        if (chartSummaryColumnArray != null) {
            writer.println("<ChartSummaryColumnArray>");
            for (int i = 0; i < chartSummaryColumnArray.length; i++) {
                writer.print("<ChartSummaryColumn name=\"" + BaseXMLUtils.xmlAttrEncode(chartSummaryColumnArray[i].getName()) + "\"");
                if (chartSummaryColumnArray[i].getFunction() != null) {
                    // The function is saved as its runtime class name, which readXML passes to
                    // DataXMLUtils.readXMLDataFunction; no state held inside the function object
                    // is written.
                    writer.print(" function=\"" + chartSummaryColumnArray[i].getFunction().getClass().getName() + "\"");
                }
                writer.println(">");
                writer.println("</ChartSummaryColumn>");
            }
            writer.println("</ChartSummaryColumnArray>");
        }
        writer.println("</ChartDataDefinition>");
    }

    /**
     * Sets both arrays to null, so a following writeXML emits only the empty ChartDataDefinition
     * element and createChartData passes empty arrays.
     */
    public void reset() {
        this.onChangeColumnArray = null;
        this.chartSummaryColumnArray = null;
    }

    /**
     * 重写clone
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares both array references; each non-null array is then replaced by a new
        // array of cloned elements, so edits to the copy's columns don't reach this object, while
        // a null array stays null in the copy.
        ChartDataDefinition newChartDataDefinition = (ChartDataDefinition) super.clone();
        //clone on-change-column
        if (this.getOnChangeColumnArray() != null) {
            // 当前ChartDataDefinition的数据列
            SortColumn[] oldOnChangeColumnArray = this.getOnChangeColumnArray();

            SortColumn[] newOnChangeColumnArray = new SortColumn[oldOnChangeColumnArray.length];
            for (int i = 0; i < newOnChangeColumnArray.length; i++) {
                //将数据列中的每一个数据列都拷贝一份
                newOnChangeColumnArray[i] = (SortColumn) oldOnChangeColumnArray[i].clone();
            }
            //设置onChangeColumnArray
            newChartDataDefinition.setOnChangeColumnArray(newOnChangeColumnArray);
        }
        //clone summary-column
        if (this.getChartSummaryColumnArray() != null) {
            // 当前ChartDataDefinition的统计列
            ChartSummaryColumn[] oldChartSummaryColumnArray = this.getChartSummaryColumnArray();
            //分别对列进行拷贝
            ChartSummaryColumn[] newChartSummaryColumnArray = new ChartSummaryColumn[oldChartSummaryColumnArray.length];
            for (int i = 0; i < newChartSummaryColumnArray.length; i++) {
                // ChartSummaryColumn.clone also clones the function, so the copy owns its own
                // function object.
                newChartSummaryColumnArray[i] = (ChartSummaryColumn) oldChartSummaryColumnArray[i].clone();
            }
            newChartDataDefinition.setChartSummaryColumnArray(newChartSummaryColumnArray);
        }
        return newChartDataDefinition;
    }
}
