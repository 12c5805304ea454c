/*
 * Adapts a grouped report so that its table data, group and summary columns and data functions
 * come from an attached GroupTableBind whenever the superclass holds no table data of its own.
 * Once super.getTableData() is non-null, every getter defers to the superclass instead.
 * getParameters walks the report's formula parameters, the bind, then each cell and each float
 * element to gather parameters. For every DSColumn data source it meets for the first time, it
 * stores a cloned TableData in parameterTableDataMap. readXML, writeXML and clone carry the bind
 * along with the rest of the report.
 */
package com.fr.report.core;

import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.data.SharedDatasourceManager;
import com.fr.data.TableData;
import com.fr.data.core.DataUtils;
import com.fr.data.core.bind.GroupTableBind;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.data.util.Condition;
import com.fr.data.util.function.DataFunction;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.GroupReport;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 报表模块公用的核心报表
 */

public class GroupBindReport extends GroupReport {
	/**
	 * Source of data and grouping, used only while the superclass has no table data; it stays null
	 * after the no-argument constructor until it is set or read from XML.
	 */
	private GroupTableBind groupTableBind;
	/**
	 * Data sources by name, which getParameters consults before the shared datasource manager; a
	 * hit is cloned before it is stored in parameterTableDataMap.
	 */
	private Map tableDataMap = new HashMap();
	
	public GroupBindReport() {
	}
	
	public GroupBindReport(GroupTableBind groupTableBind) {
		this.setGroupTableBind(groupTableBind);
	}
	
	/**
	 * 返回GroupTableBind
	 * @return GroupTableBind
	 */
	public GroupTableBind getGroupTableBind(){
		return groupTableBind;
	}
	
	/**
	 * 设置GroupTableBind
	 * @param groupTableBind 待设定的GroupTableBind
	 */
	public void setGroupTableBind(GroupTableBind groupTableBind){
		this.groupTableBind = groupTableBind;
	}
	
	/**
	 * 创建TableData
	 * @return 新创建的表格数据
	 */
	public TableData getTableData() {
		// The superclass table data takes precedence; the bind is only a fallback.
		if(super.getTableData() != null){
			return super.getTableData();
		}
		
		// Any failure while building data from the bind, a null bind included, is printed and
		// turned into a null result.
		try {
			return this.groupTableBind.createTableData();
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}
		
		return null;
	}
	
	/**
	 * 创建分组的列索引数组
	 * @return 分组的列索引数组
	 */
	public int[] getGroupColumnIndexs() {
		// Same precedence as getTableData: a report with its own table data keeps its own group
		// indexes.
		if(super.getTableData() != null) {
			return super.getGroupColumnIndexs();
		}
		
		try {
			return groupTableBind.createGroupColumnIndexArray();
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}
		
		return null;
	}
	
	/**
	 * 创建分组的列名数组
	 * @return 分组的列名数组
	 */
	public String[] getGroupColumnNameArray() {
		if(super.getTableData() != null){
			return super.getGroupColumnNameArray();
		}
		
		// Unlike the index variants, nothing is caught here, so a failure in the bind reaches the
		// caller.
		return getGroupTableBind().createGroupColumnNameArray();
	}
	
	/**
	 * 创建统计的列索引数组
	 * @return 统计的列索引数组
	 */
	public int[] getSummaryColumnIndexs() {
		if(super.getTableData() != null) {
			return super.getSummaryColumnIndexs();
		}
		
		try {
			return groupTableBind.createSummaryColumnIndexArray();
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}
		
		return null;
	}
	
	/**
	 * 创建统计的列名数组
	 * @return 统计的列名数组
	 */
	public String[] getSummaryColumnNameArray() {
		if(super.getTableData() != null){
			return super.getSummaryColumnNameArray();
		}
		
		return getGroupTableBind().createSummaryColumnNameArray();
	}
	
	/**
	 * 创建统计数据的运算函数
	 * @return 运算函数数组
	 */
	public DataFunction[] getSubDataFunctions() {
		if(super.getTableData() != null){
			return super.getSubDataFunctions();
		}
		
		return groupTableBind.createSubFunctionArray();
	}
	
	/**
	 * 创建所有数据的最终统计数据的运算函数
	 * @return 最终统计运算函数数组
	 */
	public DataFunction[] getGrandDataFunctions(){
		if(super.getTableData() != null){
			return super.getGrandDataFunctions();
		}
		
		return groupTableBind.createGrandFunctionArray();
	}

	/**
	 * 获取并把Parameter保存到parameterList中 <br>
	 * 并且，利用此方法还能把报表到数据的外键关联条件表的表格数据
	 * 保存到parameterTableDataMap当中<br>
	 */
	public Parameter[] getParameters() throws Exception {
		// Parameters are appended in a fixed order with no de-duplication: report formula
		// parameters merged with global ones, the bind's parameters, then each cell and each float
		// element in index order. The same parameter may therefore appear more than once.
		List allParameterList = new ArrayList();
		// 先把ReportParameter的报表公式添加到allParameterList中
		ParameterHelper.addReportFormulaParameterToList(allParameterList, this);
		// 添加GroupTableBind的参数
		ParameterHelper.addBindParameterToList(allParameterList, this.groupTableBind);

		// 再添加报表各个DSColumn，CellElement，FloatElement，也就是Bind
		int cellElementCount = getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement tmpCellElement = getCellElement(i);
			Object value = tmpCellElement.getValue();
			if (value instanceof DSColumn) {
				DSColumn dsColumn = (DSColumn) value;
				int lineJoinConditionCount = dsColumn.getLineJoinConditionCount();
				for (int j = 0; j < lineJoinConditionCount; j++) {
					LineJoinCondition lineJoinCondition = dsColumn.getLineJoinCondition(j);
					// Only Default-type line join conditions contribute, and only when the
					// condition value is itself a Parameter.
					if (lineJoinCondition.getType() == LineJoinCondition.Default) {
						Condition condition = lineJoinCondition.getCondition();
						Object conValue = condition.getValue();
						if (conValue instanceof Parameter) {
							allParameterList.add(conValue);
						}
					}
				}
				
				// 获取当前DSColumn存放的TableData
				String datasourceName = dsColumn.getDSName();
				Object tmpTableDataObj = parameterTableDataMap.get(datasourceName);
				
				// A data source is loaded once per name: later DSColumns with the same name find
				// the entry already in parameterTableDataMap and skip the lookup.
				if (tmpTableDataObj == null) {
					FRContext frContext = FRContext.getFRContext();
					SharedDatasourceManager sharedDatasourceManager = frContext.getSharedDatasourceManager();
					TableData tableData;
					
					try {
						// An entry in tableDataMap is cloned. Otherwise the shared datasource
						// manager supplies a clone limited to the columns that cell elements read
						// from this source, for example [name, age] when cells show name, age and
						// name again.
						TableData tmpTableData = (TableData)tableDataMap.get(datasourceName);
						if(tmpTableData != null){
							tableData = (TableData)tmpTableData.clone();
						}else{
							List selectedColumnList = getAndAddSelectedColumn(dsColumn.getDSName()) ;
							tableData = DataUtils.getClonedTableData(
								sharedDatasourceManager, dsColumn.getDSName(),selectedColumnList);	
						}
						
						parameterTableDataMap.put(datasourceName, tableData);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				}
			} else {
				// Non-DSColumn values contribute only when they are subreports or chart bind
				// painters, as decided by ParameterHelper.addValueParameterToList.
				ParameterHelper.addValueParameterToList(allParameterList, tmpCellElement.getValue());
			}
		}
		
		int floatElementCount = getFloatElementCount();
		for (int i = 0; i < floatElementCount; i++) {
			FloatElement tmpFloatElement = getFloatElement(i);
			Object value = tmpFloatElement.getValue();
			if (value instanceof DSColumn) {
				DSColumn dsColumn = (DSColumn) value;
				
				int lineJoinConditionCount = dsColumn.getLineJoinConditionCount();
				for (int j = 0; j < lineJoinConditionCount; j++) {
					LineJoinCondition lineJoinCondition = dsColumn.getLineJoinCondition(j);
					if (lineJoinCondition.getType() == LineJoinCondition.Default) {
						Condition condition = lineJoinCondition.getCondition();
						Object conValue = condition.getValue();
						if (conValue instanceof Parameter) {
							allParameterList.add(conValue);
						}
					}
				}
				
				// 获取当前DSColumn存放的TableData
				String datasourceName = dsColumn.getDSName();
				Object tmpTableDataObj = parameterTableDataMap.get(datasourceName);
				
				// Float elements skip tableDataMap and always go to the shared datasource manager.
				// The column list still comes from cell elements only, since
				// getAndAddSelectedColumn does not scan floats.
				if (tmpTableDataObj == null) {
					FRContext frContext = FRContext.getFRContext();
					SharedDatasourceManager sharedDatasourceManager = frContext.getSharedDatasourceManager();
					TableData tmpTableData;
					
					try {
						List selectedColumnList = getAndAddSelectedColumn(dsColumn.getDSName()) ;

						tmpTableData = DataUtils.getClonedTableData(
							sharedDatasourceManager, dsColumn.getDSName(),selectedColumnList);	
						parameterTableDataMap.put(datasourceName, tmpTableData);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				}
			} else {
				ParameterHelper.addValueParameterToList(allParameterList, tmpFloatElement.getValue());
			}
		}

		// An empty result is returned as null, not as a zero-length array, so callers must check
		// for null.
		if (allParameterList.size() > 0) {
			Parameter[] allParamters = new Parameter[allParameterList.size()];
			allParameterList.toArray(allParamters);
			return allParamters;
		} else {
			return null;
		}
	}
	
	/**
	 * Appends columnName unless an entry comparing equal to it (ComparatorUtils.compare returns 0)
	 * is already present, which keeps first-seen order; the scan is linear in the list size.
	 */
	private void addSelectedColumnList(List selectedColumnList,String columnName){
		boolean flag = false;
		for (int i = 0; i < selectedColumnList.size(); i++) {
			if(ComparatorUtils.compare(selectedColumnList.get(i),columnName)==0){
				flag = true;
				break;
			}
		}
		if (!flag) selectedColumnList.add(columnName);
	}
	
	/**
	 * Collects the distinct column names of every DSColumn cell whose data source name compares
	 * equal to TableName, in cell index order. Float elements are not scanned, and an unmatched
	 * name yields an empty list.
	 */
	private List getAndAddSelectedColumn(String TableName){
		List selectedColumnList = new ArrayList();
		for (int i = 0; i < this.getCellElementCount(); i++) {
			CellElement celltmp= this.getCellElement(i);
			Object celltmpObject = celltmp.getValue();
			if (celltmpObject instanceof DSColumn){
				DSColumn dsColumn = (DSColumn) celltmpObject;
				if (ComparatorUtils.compare(dsColumn.getDSName(),TableName)==0){
					addSelectedColumnList(selectedColumnList,dsColumn.getColumnName());
				}
			}
		}
		return selectedColumnList;
	}

	/**
	 * 读自定义的XML文件流
	 * @param element 进行自定义的 XML元素
	 */
	public void readXML(Element element) {
		// The superclass reads its own content first. Each GroupTableBind child then replaces the
		// bind with a fresh one, so with several such children the last one wins, and with none
		// the current bind is kept.
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpNodeName = tmpElem.getNodeName();
				
				if (tmpNodeName.equals("GroupTableBind")) {
					this.groupTableBind = new GroupTableBind();
					this.groupTableBind.readXML(tmpElem);
				}
			}
		}
	}

	/**
	 * 写自定义的XML文件流
	 * @param writer 输出流
	 */
	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		
		// The wrapper tag is written only for a non-null bind, and it matches the element name
		// readXML looks for.
		if (this.groupTableBind != null) {
			writer.println("<GroupTableBind>");
			this.groupTableBind.writeXML(writer);
			writer.println("</GroupTableBind>");
		}
	}

	/**
	 * clone 此<code>GroupBindReport</code><p>
	 */
	public Object clone() throws CloneNotSupportedException {
		// After the superclass copy, the bind is cloned so that the copy and the original do not
		// share one GroupTableBind.
		GroupBindReport newGroupBindReport = (GroupBindReport) super.clone();
		
		if (this.getGroupTableBind() != null) {
			newGroupBindReport.setGroupTableBind((GroupTableBind) this.getGroupTableBind().clone());
		}
		
		return newGroupBindReport;
	}
}
