/*
 * Narrows a TableData to a chosen subset of its columns, named by an array of SelectionColumn
 * objects. createTableData maps those names to positions in the table's header and wraps the table
 * in a SelectedColumnAlter carrying the positions, or returns the table unchanged when nothing can
 * be selected. readXML and writeXML store the names along with each column's class name, equals
 * compares the arrays position by position, and clone copies every SelectionColumn.
 */
package com.fr.data.core.define;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.data.TableData;
import com.fr.data.core.bind.BindUtils;
import com.fr.data.impl.alter.SelectedColumnAlter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 列过滤,通过SelectionColumn确定列
 * 达到过滤列的目的
 * 
 */
public class ColumnSelectionTableDataDefinition extends AbstractFilterDefinition {
    /**
     * 字符串标记为   选择数据列定义
     */
    public static final String TAG = "ColumnSelectionTableDataFilterDefinition";
    /**
     * 选择列数组
     */
    private SelectionColumn[] selectionColumnArray;

    /**
     * 构造函数
     */
    public ColumnSelectionTableDataDefinition() {
    }

    /**
     * 构造函数
     * @param selectionColumnArray 选择列数组
     */
    public ColumnSelectionTableDataDefinition(SelectionColumn[] selectionColumnArray) {
        // The array is kept as given, not copied; null or empty means no filtering.
        this.setSelectionColumnArray(selectionColumnArray);
    }

    /**
     * 创建TableData
     * @param tableData ()数据
     * @return 数据
     */
    public TableData createTableData(TableData tableData) {
        // A null or empty selection returns the source table as is, with no wrapper.
        if (selectionColumnArray == null || selectionColumnArray.length <= 0) {
            return tableData;
        }

        // Headers go through BindUtils.getOnlyColumnName with the names gathered so far, as in
        // ChartDataDefinition, so selected names must match these adjusted names.
        List headerList = new ArrayList();
        int tableDataColumnCount = tableData.getColumnCount();
        //获取所有的列的名字.
        for (int i = 0; i < tableDataColumnCount; i++) {
            String tmpColumnName = tableData.getColumnName(i);
            //only column name.
            headerList.add(BindUtils.getOnlyColumnName(headerList, tmpColumnName));
        }

        //建立selected column和在table data中位置的关系.这样在SelectedColumnAlter里面
        //可以直接对数据进行处理.
        List mapIndexList = new ArrayList();
        for (int i = 0; i < selectionColumnArray.length; i++) {
            SelectionColumn tmpDataColumn = selectionColumnArray[i];
            // Positions follow the order of selectionColumnArray, not the table's own order, and
            // names not found are dropped. Example: header [id, name, age] with selection [age,
            // foo, id] gives [2, 0].
            int columnIndex = headerList.indexOf(tmpDataColumn.getName());
            //如果存在.
            if (columnIndex >= 0) {
                mapIndexList.add(new Integer(columnIndex));
            }
        }
        //如果集合大于0, 那么就切换表数据.
        if (mapIndexList.size() > 0) {
            // Unboxed in list order, so the primitive array keeps the selection order built above.
            int[] mapColumnIndexArray = new int[mapIndexList.size()];
            for (int i = 0; i < mapColumnIndexArray.length; i++) {
                mapColumnIndexArray[i] = ((Integer) mapIndexList.get(i)).intValue();
            }
            return new SelectedColumnAlter(tableData, mapColumnIndexArray);
        } else {
            //如果没有任何的列被选择那么就只能返回源数据.
            return tableData;
        }
    }

    /**
     * 获得选择列数组
     * @return 选择列数组
     */
    public SelectionColumn[] getSelectionColumnArray() {
        return selectionColumnArray;
    }

    /**
     * 设置选择列数组
     * @param selectionColumnArray 选择列数组
     */
    public void setSelectionColumnArray(SelectionColumn[] selectionColumnArray) {
        this.selectionColumnArray = selectionColumnArray;
    }

    /**
     * 从某个node元素读入
     * @param parentElem 父亲节点
     *
     */
    public void readXML(Element parentElem) {
        //遍历所有的子节点.
        NodeList nodeList = parentElem.getChildNodes();
        // Only SelectionColumnArray children are read; when none is present the current selection
        // is left as it was, and when several are present the last one read replaces the others.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                //如果是SelectionColumnArray那么就继续深入解析.
                if (name.equals("SelectionColumnArray")) {
                    List selectionColumnList = new ArrayList();
                    //继续遍历所有的node列.
                    NodeList columnNodeList = tmpElem.getChildNodes();
                    for (int j = 0; j < columnNodeList.getLength(); j++) {
                        Node columnNode = columnNodeList.item(j);
                        if (columnNode instanceof Element) {
                            Element tmpColumnElem = (Element) columnNode;
                            String columnName = tmpColumnElem.getNodeName();
                            //如果是SelectionColumn那么解析.
                            if (columnName.equals("SelectionColumn")) {
                                SelectionColumn newSelectionColumn = null;
                                String tmpVal;
                                //获得列的名字.
                                if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "name")) != null) {
                                    // A SelectionColumn without a name attribute is skipped
                                    // entirely, its class attribute included.
                                    newSelectionColumn = new SelectionColumn(tmpVal);
                                    //解析每列的class.
                                    if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "class")) != null) {
                                        // The class attribute is resolved with Class.forName; if
                                        // the class cannot be found, the stack trace is printed
                                        // and the column is still added, without a class type set
                                        // here.
                                        try {
                                            newSelectionColumn.setClassType(Class.forName(tmpVal));
                                        } catch (ClassNotFoundException classNotFoundException) {
                                        	ExpManager.printStackTrace(classNotFoundException);
                                        }
                                    }
                                }
                                //如果存在列就添加进去.
                                if (newSelectionColumn != null) {
                                    selectionColumnList.add(newSelectionColumn);
                                }
                            }
                        }
                    }
                    //同时将该ColumnSelectionTableDataDefinition的SelectionColumnArray
                    //修改.
                    SelectionColumn[] selectionColumnArray = new SelectionColumn[selectionColumnList.size()];
                    selectionColumnList.toArray(selectionColumnArray);
                    // Replaces the field with a fresh array, which is empty if the container had
                    // no SelectionColumn child with a name.
                    setSelectionColumnArray(selectionColumnArray);
                }
            }
        }

    }

    /**
     * 写出XML
     * @param writer 写
     */
    public void writeXML(PrintWriter writer) {
        // readXML does not check the outer element's name, so the TAG written here only has to
        // match whatever the caller looks for.
        writer.print("<" + TAG + ">");
        if (selectionColumnArray != null) {
            writer.println("<SelectionColumnArray>");
            for (int i = 0; i < selectionColumnArray.length; i++) {
                // The name is attribute-encoded, while the class is written as the getName() of
                // its Class, which is the form Class.forName in readXML takes back.
                writer.println("<SelectionColumn name=\"" + BaseXMLUtils.xmlAttrEncode(selectionColumnArray[i].getName()) + "\""
                        + " class=\"" + selectionColumnArray[i].getClassType().getName() + "\" />");
            }
            writer.println("</SelectionColumnArray>");
        }
        writer.println("</" + TAG + ">");
    }

    /**
     * Clears the selection, after which createTableData returns its input unchanged and writeXML
     * emits only the outer TAG element.
     */
    public void reset() {
        this.selectionColumnArray = null;
    }

    /**
     * 比较是否相等
     * @param obj 另一个对象
     * @return 相等为真
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ColumnSelectionTableDataDefinition)) {
            return false;
        }
        ColumnSelectionTableDataDefinition columnSelectionTableDataFilterDefinition = (ColumnSelectionTableDataDefinition) obj;
        SelectionColumn[] selectionColumnArray1 = this.getSelectionColumnArray();
        SelectionColumn[] selectionColumnArray2 = columnSelectionTableDataFilterDefinition.getSelectionColumnArray();
        //有一个为null时,只有两者都为null才相等.
        if (selectionColumnArray1 == null || selectionColumnArray2 == null) {
            return selectionColumnArray1 == null && selectionColumnArray2 == null;
        }
        //长度不同则不相等.
        if (selectionColumnArray1.length != selectionColumnArray2.length) {
            return false;
        }
        //一个个比较.
        for (int i = 0; i < selectionColumnArray1.length; i++) {
            // Elements are compared in order with ComparatorUtils.equals, so the same columns in a
            // different order make the definitions unequal.
            if (!ComparatorUtils.equals(selectionColumnArray1[i], selectionColumnArray2[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 通过重写clone方法, 复制SelectionColumnArray
     * @return 克隆对象
     */
    public Object clone() throws CloneNotSupportedException {
        ColumnSelectionTableDataDefinition newColumnSelectionTableDataFilterDefinition = (ColumnSelectionTableDataDefinition) super.clone();
        // super.clone shares the array; it is replaced by a new array of cloned SelectionColumn
        // objects, while a null array stays null.
        if (this.getSelectionColumnArray() != null) {
            SelectionColumn[] oldSelectionColumnArray = this.getSelectionColumnArray();
            SelectionColumn[] newSelectionColumnArray = new SelectionColumn[oldSelectionColumnArray.length];
            for (int i = 0; i < newSelectionColumnArray.length; i++) {
                newSelectionColumnArray[i] = (SelectionColumn) oldSelectionColumnArray[i].clone();
            }
            newColumnSelectionTableDataFilterDefinition.setSelectionColumnArray(newSelectionColumnArray);
        }
        return newColumnSelectionTableDataFilterDefinition;
    }
}
