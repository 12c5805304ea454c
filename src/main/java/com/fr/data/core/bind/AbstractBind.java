/*
 * Builds the TableData that a bound component reads from. It starts with the source definition's
 * table, optionally narrows it with a column selection, and then wraps it in a ConditionAlter
 * filter. The three definitions are plain settable fields: readXML and writeXML move them to and
 * from child elements, equals compares all three, and clone copies each one. createTableData needs
 * a source definition to have been set or read first. It applies the column selection before
 * building header names, so conditions are resolved against the columns that remain.
 */
package com.fr.data.core.bind;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.TableData;
import com.fr.data.core.define.ColumnSelectionTableDataDefinition;
import com.fr.data.core.define.ConditionsDefinition;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.impl.alter.ConditionAlter;
import com.fr.data.util.ConditionGroup;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Bind抽象类
 *
 */
public abstract class AbstractBind implements Bind {
	private SourceDefinition                  sourceDefinition;
    private ColumnSelectionTableDataDefinition columnSelectionTableDataDefinition;
    private ConditionsDefinition              conditionsDefinition;

    /**
     * 根据定义创建TableData对象
     *
     * @return 返回创建的TableData对象
     * @throws Exception 创建TableData时会抛出异常
     */
    public TableData createTableData() throws Exception {
        // 获取TableData
        TableData tableData = getSourceDefinition().getTableData();

        // 根据Column进行修整
        if (getColumnSelectionTableDataDefinition() != null) {
            // The narrowed table replaces the source table, so the header names and the condition
            // filter below see only the selected columns.
            tableData = getColumnSelectionTableDataDefinition().createTableData(tableData);
        }

        // Conditions are resolved against these de-duplicated headers rather than the raw column
        // names. Spaces become underscores and repeats get a numeric suffix, so two columns named
        // "Order Id" yield "Order_Id" and "Order_Id_2".
        List headerList = new ArrayList();
        int tableDataColumnCount = tableData.getColumnCount();
        for (int i = 0; i < tableDataColumnCount; i++) {
            String tmpColumnName = tableData.getColumnName(i);
            headerList.add(BindUtils.getOnlyColumnName(headerList, tmpColumnName));
        }

        //Condition 过滤
        ConditionsDefinition conditionsDefinition = getConditionsDefinition();
        // Without a conditions definition, the possibly narrowed table is returned as it is.
        if (conditionsDefinition != null) {
            ConditionGroup conditionGroup = conditionsDefinition.createConditions(headerList);
            tableData = new ConditionAlter(tableData, conditionGroup);
        }

        return tableData;
    }
     
    /**
     * 返回底层来源定义.
     * @return 底层来源定义
     */
    public SourceDefinition getSourceDefinition() {
    	// No default is created here; it stays null until set or read from XML, and
    	// createTableData dereferences it without a check.
    	return this.sourceDefinition;
    }
    
    /**
     * 设置底层来源定义.
     * @param sourceDefinition 底层来源定义
     */
    public void setSourceDefinition(SourceDefinition sourceDefinition) {
    	this.sourceDefinition = sourceDefinition;
    }

    /**
     * 返回选择列的表数据定义.
     * @return 选择列的表数据定义.
     */
    public ColumnSelectionTableDataDefinition getColumnSelectionTableDataDefinition() {
        return this.columnSelectionTableDataDefinition;
    }
    
    /**
     * 设置选择列的表数据定义.
     * @param columnSelectionTableDataFilterDefinition 选择列的表数据定义.
     */
    public void setColumnSelectionTableDataDefinition(
                         ColumnSelectionTableDataDefinition columnSelectionTableDataFilterDefinition) {
        this.columnSelectionTableDataDefinition = columnSelectionTableDataFilterDefinition;
    }

    /**
     * 返回条件实例定义.
     * @return 条件实例定义
     */
    public ConditionsDefinition getConditionsDefinition() {
        return this.conditionsDefinition;
    }
    
    /**
     * 设置条件实例定义.
     * @param conditionsDefinition 条件实例定义
     */
    public void setConditionsDefinition(ConditionsDefinition conditionsDefinition) {
        this.conditionsDefinition = conditionsDefinition;
    }
    

    /**
     * 要缓存的数据列，如果在定义中进行修整，就按照定义；
     * 否则，按照来源表数据的数据列。
     * @return 返回缓存的数据列。
     */
     public String[] getCacheColumnNameArray() throws Exception {
         // With a column selection, the names come from the selection columns themselves without
         // opening any table data. These are the raw names, not the underscored, de-duplicated
         // headers that createTableData builds for conditions.
         if (getColumnSelectionTableDataDefinition() != null) {
             SelectionColumn[] selectionColumns = getColumnSelectionTableDataDefinition().getSelectionColumnArray();
             String[] columnNames = new String[selectionColumns.length];
             for (int i = 0; i < columnNames.length; i++) {
                 columnNames[i] = selectionColumns[i].getName();
             }
             return columnNames;
         } else {
             // Without a selection, the source's full table is asked for its column names, so the
             // source definition must be set before this call.
             TableData tableData = sourceDefinition.getTableData();
             String[] columnNames = new String[tableData.getColumnCount()];
             for (int i = 0; i < columnNames.length; i++) {
                 columnNames[i] = tableData.getColumnName(i);
             }
             return columnNames;
         }
     }
   
   /**
    * 根据XML文件中的Element，读取含有数据源的组件的数据源的属性
    *
    * @param element XML文件中与组建属性对应的Element
    */
   public void readXML(Element element) {
       // 遍历此element的所有子节点
       NodeList nodeList = element.getChildNodes();

       for (int i = 0; i < nodeList.getLength(); i++) {
           Node node = nodeList.item(i);

           if (!(node instanceof Element)) {
               continue;
           }

           Element tmpElem = (Element)node;
           String name = tmpElem.getNodeName();

           // The older TableDataDefinition tag is read as a SourceInnerJDBCQueryDefinition; if
           // several source tags appear, the last one read wins.
           if (name.equals("TableDataDefinition")) {
               sourceDefinition = new SourceInnerJDBCQueryDefinition();
               sourceDefinition.readXML(tmpElem);
           } else if (name.equals("SourceOuterDefinition") || name.equals("SourceInnerDefinition")) {
               if (name.equals("SourceOuterDefinition")) {
                   sourceDefinition = new SourceOuterDefinition();
               } else if (name.equals("SourceInnerDefinition")) {
                   sourceDefinition = new SourceInnerDefinition();
               }
               if (sourceDefinition != null) {
                   sourceDefinition.readXML(tmpElem);
               }
           } else if(name.equals("ColumnSelectionTableDataFilterDefinition")) {
               // Input keeps the ColumnSelectionTableDataFilterDefinition tag name; on output, the
               // definition's own writeXML produces its element.
               columnSelectionTableDataDefinition = new ColumnSelectionTableDataDefinition();
               columnSelectionTableDataDefinition.readXML(tmpElem);
           } else if(name.equals("ConditionsDefinition")) {
               conditionsDefinition = new ConditionsDefinition();
               conditionsDefinition.readXML(tmpElem);
           }
       }
   }
   
   /**
    * 根据组件的属性生成XML文件
    *
    * @param writer    XML文件输出流
    */
   public void writeXML(PrintWriter writer) {
       if (sourceDefinition != null) {
           String      tagName;
           // Any source that is not a SourceInnerDefinition is written under the
           // SourceOuterDefinition tag, so after a round trip through readXML it comes back as a
           // SourceOuterDefinition.
           if (sourceDefinition instanceof SourceInnerDefinition) {
               tagName = "SourceInnerDefinition";
           }
           else {
               tagName = "SourceOuterDefinition";
           }
           // The wrapper tag is written here and the source writes its content inside it. This
           // matches readXML, which hands the wrapper element itself to the source's readXML.
           writer.println("<" + tagName + ">");
           sourceDefinition.writeXML(writer);
           writer.println("</" + tagName + ">");
       }
       
       if(columnSelectionTableDataDefinition != null) {
           columnSelectionTableDataDefinition.writeXML(writer);
       }
       
       if(conditionsDefinition != null) {
           conditionsDefinition.writeXML(writer);
       }
   }
   
   /**
    * 判断两个模板数据源相等
    *
    * @param obj 另一个对象obj
    *
    * @return 如果相等则返回true；否则false
    */
   public boolean equals(Object obj) {
       // Any AbstractBind subclass passes this check, so equality here rests only on the three
       // shared definitions; subclasses such as ChartBind compare their own fields on top.
       if (!(obj instanceof AbstractBind)) {
           return false;
       }
       AbstractBind abstractBind = (AbstractBind)obj;
       return (ComparatorUtils.equals(abstractBind.getSourceDefinition(),
    		   							  this.getSourceDefinition()) && 
               ComparatorUtils.equals(abstractBind.getColumnSelectionTableDataDefinition(), 
            		                     this.getColumnSelectionTableDataDefinition()) && 
               ComparatorUtils.equals(abstractBind.getConditionsDefinition(), 
            		                     this.getConditionsDefinition()));
   }
	

   /**
    * 克隆一个对象
    *
    * @return 返回一个克隆对象
    *
    * @throws CloneNotSupportedException 该类不支持克隆属性对象时抛出
    */
   public Object clone() throws CloneNotSupportedException {
       // super.clone copies the field references, so each non-null definition is then replaced
       // with its own clone to keep the copy from sharing definition objects with this bind.
       AbstractBind newBind = (AbstractBind)super.clone();

       if (getSourceDefinition() != null) {
    	   newBind.setSourceDefinition((SourceDefinition)getSourceDefinition().clone());
       }
       if (getColumnSelectionTableDataDefinition() != null) {
           newBind.setColumnSelectionTableDataDefinition((ColumnSelectionTableDataDefinition)getColumnSelectionTableDataDefinition().clone());
       }
       if (getConditionsDefinition() != null) {
           newBind.setConditionsDefinition((ConditionsDefinition)conditionsDefinition.clone());
       }
       return newBind;
   }
}
