/*
 * Computes a bound cell's value from a TableData and saves its settings as XML. getResult finds
 * the bound column and resolves line join conditions whose values point at report cells.
 * evalTableData then builds a list of row indexes: it starts from all rows or from
 * rowSerialString, AND conditions narrow it, OR conditions widen it, and consecutive duplicates
 * can be stripped. The chosen column values are fed to the DataFunction, whose result is set in
 * the Calculator as "$$$" and spliced into the formula text. readXML and writeXML round-trip the
 * attributes, while readXML2 reads an alternate template layout and takes the column name from a
 * source definition's table data.
 */
package com.fr.report.painter;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.list.IntList;
import com.fr.data.DataConstants;
import com.fr.data.SharedDatasourceManager;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.bind.SourceDefinition;
import com.fr.data.core.bind.SourceInnerDefinition;
import com.fr.data.core.bind.SourceInnerJDBCQueryDefinition;
import com.fr.data.core.bind.SourceOuterDefinition;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.data.util.Condition;
import com.fr.data.util.ConditionGroup;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.script.Calculator;
import com.fr.util.Utils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This report element paints the value of a bound data column,
 * calculated by the data function over the selected rows.
 * 
 */
public class BindColumnPainter extends DSColumn
{

	/**
	 * When true, filtering starts from every table row; when false, the starting rows are parsed
	 * from rowSerialString instead.
	 */
	private boolean allRow = true;
	/**
	 * Comma-separated decimal row indexes, e.g. "0,2,5" selects rows 0, 2 and 5. It is consulted
	 * only when allRow is false, and readXML2 clears allRow when it reads a non-empty value.
	 */
	private String rowSerialString = null;
	
	/**
	 * Values for type; within this class type is only stored, read back and serialized.
	 */
	public static final int MERGE_TYPE = 0;
	public static final int EXPAND_TYPE = 1;
	private int type = MERGE_TYPE;

    /**
     * Receives every selected value in getResult. When it is null, getResult returns Integer 0 and
     * writeXML omits the Function element.
     */
    private DataFunction function = new SumFunction();
	
	/**
	 * Like type, only stored and serialized here; readXML parses it with Integer.parseInt.
	 */
	private int direction = 0;
	private boolean pushNextCell = true;
	private boolean repeatRowHeightOrColumnWidth = true;
	/**
	 * When true, evalTableData drops a selected row whose bound-column value repeats that of the
	 * row kept just before it.
	 */
	private boolean suppressIfDuplicated = false;

	/**
	 * "$$$" in the content marks where getResult inserts the function result.
	 */
	private Formula formula = new Formula("$$$");

	/**
	 * Get the type of the bind element (use for expand cell)
     *
	 * @return int
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Set the type of the bind element (use for expand cell)
     * 
	 * @param va the type value
	 */
	public void setType(int va) {
		type = va;
	}
    
	/**
	 * Get whether is bind with all rows
     *
	 * @return  boolean
	 */
	public boolean isAllRow() {
		return allRow;
	}
	
	/**
	 * Set whether is bind with all rows
     * 
	 * @param allRow the boolean value
	 */
	public void setAllRow(boolean allRow) {
		this.allRow = allRow;
	}
	
	/**
	 * Get rowSerialString
     * 
	 * @return the row serial string
	 */
    public String getRowSerialString() {
        return rowSerialString;
    }
    
    /**
	 * Set rowSerialString
     *
	 * @param rowSerialString the row serial number string
	 */
	public void setRowSerialString(String rowSerialString) {
		this.rowSerialString = rowSerialString;
	}
	
    /**
     * Get the calculating function
     *
     * @return the function
     */
    public DataFunction getFunction() {
        return function;
    }
    
    /**
     * Sets the calculating function
     *
     * @param arg the specify the function
     */
    public void setFunction(DataFunction arg) {
        this.function = arg;
    }

    /**
     * Get the expanding direction.
     *
     * @return direction
     */
	public int getDirection() {
		return direction;
	}
    
	/**
     * Sets the expanding direction
     *
	 * @param va the expanding direction value
	 */
	public void setDirection(int va) {
		direction = va;
	}

	/**
     * Return whether or not push the neighboring report elements
     *
	 * @return true/false
	 */
	public boolean isPushNextCell() {
		return pushNextCell;
	}

	/**
     * Set whether or not push the neighboring report elements<br>
     * when the bind cell acrosses the row or the column
     *
	 * @param arg true/false
	 */
	public void setPushNextCell(boolean arg) {
		this.pushNextCell = arg;
	}

	/**
     * Gets the val of repeatRowHeightOrColumnWidth
     *
	 * @return  boolean
	 */
	public boolean isRepeatRowHeightOrColumnWidth() {
		return repeatRowHeightOrColumnWidth;
	}

	/**
     * Sets the val of repeatRowHeightOrColumnWidth
     *
	 * @param arg the boolean value
	 */
	public void setRepeatRowHeightOrColumnWidth(boolean arg) {
		this.repeatRowHeightOrColumnWidth = arg;
	}

    /**
     * Retrieve the flag of suppressing duplicated method.
     *
     * @return boolean
     */
    public boolean isSuppressIfDuplicated() {
        return suppressIfDuplicated;
    }

    /**
     * Sets the flag of suppressing duplicated method.
     *
     * @param arg suppress duplicated toggle
     */
    public void setSuppressIfDuplicated(boolean arg) {
        this.suppressIfDuplicated = arg;
    }

	/**
     * Gets the formula of bind object
     *
     * @return the formula object
	 */
	public Formula getFormula() {
		return formula;
	}

	/**
     * Sets the formula of bind object
     *
	 * @param arg the formula object
	 */
	public void setFormula(Formula arg) {
		formula = arg;
	}
	
	/**
	 * Get result of the data Object format to be
	 * painted.
	 * 
	 * @param cal the calculator
	 * @param tableData the data need to be dealt
	 * @param report the report
	 * @return Object the result of the Painter format
	 */
	public Object getResult(Calculator cal, TableData tableData, Report report) {	
		// A null table gives null without touching the function.
		if (tableData==null){
			return null;
		}

        // Stays 0 when no column name matches, so the first column is aggregated; if several
        // columns share the name, the last match wins.
        int columnIndex = 0;
		// to get column name list
		List columnNameList = new ArrayList();
		int columnCount = tableData.getColumnCount();
		for(int j=0; j<columnCount; j++) {
			String columnName = tableData.getColumnName(j);
			columnNameList.add(columnName);
			
			if(ComparatorUtils.equals(getColumnName(), columnName)) {
				columnIndex = j;
			}
		}
		
		// Conditions are resolved against the report's current cell values before any row is
		// filtered.
		List lineJoinConditionList = prepareLineJoinConditionList(this, report);
		
		//根据链表标示和列名链表同时脱离出正确的数据行list
		IntList resultRowIndexList = evalTableData(lineJoinConditionList, tableData, cal, columnNameList);
		
		//将数据加入到相应的算发里去
		if (function != null){
            try {
                // Values are added to the same function instance this painter holds, and nothing
                // here resets it first. If a NullPointerException stops the loop, the values added
                // before it remain.
                for (int j = 0; j<resultRowIndexList.size(); j++) {
                    function.addData(tableData.getValueAt(resultRowIndexList.get(j), columnIndex));
                }
            } catch(NullPointerException e) {
                ExpManager.printStackTrace(e);
            }
			try {
				// Publishes the result to the calculator under "$$$"; a failure is only printed,
				// and the formula is still built below.
				cal.set("$$$", function.getResult());
			} catch (Exception exp) {
				ExpManager.printStackTrace(exp);	
			}

			Object functionValue = function.getResult();
			String oldFormulaContent = formula.getContent();
			// Content that is exactly "=$$$" returns the raw function value rather than a Formula.
			if (oldFormulaContent.equals("=$$$"))
				return functionValue;			
			int index = oldFormulaContent.indexOf("$$$");
			String newFormulaContent;
			// Without a placeholder, the same text is wrapped in a new Formula.
			if (index == -1){
				newFormulaContent = oldFormulaContent;
			} else {
				String replace;
				// Numbers are inserted bare and other values are quoted: result 12 with content
				// "=$$$*2" gives "=12*2", while a result abc gives "=\"abc\"*2".
				if (functionValue instanceof Number){
					replace = functionValue.toString();
				} else {
					replace = new StringBuffer().append("\"").append(functionValue.toString()).append("\"").toString();
				}
				newFormulaContent = BaseCoreUtils.replaceAll(oldFormulaContent,"$$$",replace);
			}
			return new Formula(newFormulaContent);
        }else {
			return new Integer(0);
		}		
    }

	/**
	 * Copies dsc's condition list for filtering. A Default-type condition whose value is a
	 * ColumnRow gets the value of that report cell, or null when the cell is absent. It is then
	 * replaced by a new LineJoinCondition that carries the same join, selection column and
	 * operator with that concrete value. Every other condition is passed through unchanged.
	 */
	private List prepareLineJoinConditionList(DSColumn dsc,Report report){
		List newLineJoinConditionList = new ArrayList();
		
		int lineJoinConditionCount = dsc.getLineJoinConditionCount() ;//得到连接条件列表的大小
		for (int i=0; i< lineJoinConditionCount; i++){					
			LineJoinCondition lineCondition = dsc.getLineJoinCondition(i);
			if (lineCondition.getType() == LineJoinCondition.Default) {
				Condition cdt = lineCondition.getCondition();
				Object o = cdt.getValue();
				if (o instanceof ColumnRow){
					ColumnRow col = (ColumnRow) o;
					CellElement cell = report.getCellElement(col.getColumn(), col.getRow());
					if (cell == null){
						cdt.setValue(null);
					} else {
						cdt.setValue(cell.getValue());
					}
					lineCondition = new LineJoinCondition(lineCondition.getJoin(), lineCondition
							.getSelectionColumn(), cdt.getOp(), cdt.getValue());
				}	
			}
			newLineJoinConditionList.add(lineCondition);
		}
		return newLineJoinConditionList;
	}

	/**
     * Evaluate tableData
     * 
	 * @param lineJoinConditionList line join condition list
	 * @param tableData table data
	 * @param cal Calculator
	 * @param columnNameList column name list
	 * @return IntList
	 */
	public IntList evalTableData(List lineJoinConditionList, TableData tableData, Calculator cal,List columnNameList)	{
		
		//给出最终结果初始化为0
		IntList resultIntList = new IntList();
		
		//得到总的圈聪条件的个数
		int conditionCount = lineJoinConditionList.size();
		int tableDataRowCount = tableData.getRowCount();
		// With conditions, the first one seeds or filters the base list, and each later one is
		// applied by its join: AND removes non-matching rows, and any other join adds matching
		// rows. Example with allRow true and conditions [A=1 AND, B=2 OR]: the rows with A=1 come
		// first, then the rows with B=2 are appended.
		if (conditionCount != 0) {
			//设置整个链表标志位图
			for (int i=0; i< conditionCount; i++){					
				LineJoinCondition lineCondition = (LineJoinCondition) lineJoinConditionList.get(i);
				// With allRow, the first condition is unioned into the empty list, so the seed is
				// just the rows it matches and its own join is ignored.
				if (i==0 && allRow){
					//全部数据做底板 除去不符合条件的
					fillBaseIntList(resultIntList, lineCondition, tableData, cal,columnNameList);	
				}
				else {
					if (i == 0){
						// Without allRow, the seed is the serial rows, and the first condition is
						// then applied by its join like the rest.
						resultIntList = IntList.toIntListDecimal(rowSerialString, ',');
					}
					// join 0 is "and"
					if (lineCondition.getJoin() == DataConstants.AND){ 
						//比较底板数据和该条标识，排除底板中不符合条件数据
						excludeFromBaseIntList(resultIntList, lineCondition, tableData, cal,columnNameList);	
					}else{
						//比较底板数据和该条标志，分两种，这里是填入，即将与该条标志相符的数据填入底板List中
						fillBaseIntList(resultIntList, lineCondition, tableData, cal,columnNameList);	
					}								
				}
			}			
		} else {
			// With no conditions, the result is either every index from 0 to rowCount-1 or the
			// parsed serial rows.
			if (allRow){
				for (int i=0;i<tableDataRowCount;i++){
					resultIntList.add(i);
				}
			}
			else
				resultIntList = IntList.toIntListDecimal(rowSerialString, ',');
		}
		
		//如果选择抑制重复数据，那么对相同数据进行抑制
		if(this.suppressIfDuplicated) {
			int columnIndex = -1;
	        int columnCount = columnNameList.size();
			// Takes the first matching column, unlike getResult, which keeps the last; no match
			// skips suppression.
			for(int i = 0; i < columnCount; i++) {
				if(getColumnName().equals(columnNameList.get(i))) {
					columnIndex = i;
					break;
				}
			}
			
			if(columnIndex >= 0) {
				// Compares neighbours in list order. OR joins append rows out of table order, so
				// only repeats that end up adjacent in the list are removed.
				clearRepeated(resultIntList, tableData, columnIndex);
			}
			return resultIntList;
		} else {
			return resultIntList;
		}
	}

	/**
	 * Collects every table row that satisfies the condition and unions those indexes into
	 * baseIntList without creating duplicates.
	 */
	private void fillBaseIntList(IntList baseIntList, LineJoinCondition lineJoinCondition,
			TableData tableData, Calculator cal,List columnNameList){
		
		IntList toFillIntList = new IntList();
		
		// 获取列名数组，便于脱离正确的条件列
		int columnCount = columnNameList.size() ;
		
		if (lineJoinCondition.getType() == LineJoinCondition.Default ){
			//精度条件的值为底层函数数据
			int columnIndex = -1;
			// Default conditions compare one column's value through Condition.eval; a column name
			// missing from the table adds no rows.
			String columnName = lineJoinCondition.getSelectionColumn().getName(); //从数据列连接条件集合中传入相应的数据列的字段名给字符变量
			for(int i = 0; i < columnCount; i++) {
				if(columnName.equals(columnNameList.get(i))) {//字段列名等于字符串中的列名
					columnIndex = i;//得到匹配的列名的索引赋给列索引
					break;
				}
			}
			
			if(columnIndex != -1) {//如果列索引不为默认值，表明有效
				//获取圈聪条件
				Condition cdt = lineJoinCondition.getCondition();
				int rowCount = tableData.getRowCount();
				for(int i = 0; i < rowCount; i++) {
					//计算数据项符和条件的数据行
					Object value = tableData.getValueAt(i, columnIndex);
					if(cdt.eval(value)) {
						//符合条件就放进数据列表
						toFillIntList.add(i);
					}
				}
			}
			
		}else{
			//公式条件值直接调用Calculator来计算
			int rowCount = tableData.getRowCount();
			// Formula conditions bind every column of the row as "$"+name in the calculator, then
			// evaluate the content minus its first character (the leading "=").
			for(int i = 0; i < rowCount; i++){
				try{
					for(int j = 0;j < columnCount; j++){
						cal.set("$"+columnNameList.get(j), tableData.getValueAt(i, j));
					}
					// Only Boolean.TRUE selects a row. Any other result, or an exception (which is
					// printed), leaves the row out.
					if (Boolean.TRUE.equals(cal.eval(lineJoinCondition.getFormula().getContent().substring(1)))){
						toFillIntList.add(i);
					}
				}catch(Exception exp){
					ExpManager.printStackTrace(exp);
				}
			}
		}
		
		// Called with isOr true, so new rows are appended after the existing ones in table order.
		absorbOrExcludeIntList(baseIntList , toFillIntList , true);
	}

	/**
	 * Narrows baseIntList in place to the rows that satisfy the condition, keeping their order.
	 */
	private void excludeFromBaseIntList(IntList baseIntList, LineJoinCondition lineJoinCondition,
			TableData tableData, Calculator cal,List columnNameList)	{
		
		// 获取列名数组,便于脱离正确的条件列
		int columnCount = columnNameList.size() ;
		
		//如果条件类型为默认，底板数据，遍历底板数据表，和底层函数进行比较
		if (lineJoinCondition.getType() == LineJoinCondition.Default ){
			//遍历底板
			int columnIndex = -1;
			String columnName = lineJoinCondition.getSelectionColumn().getName();
			for(int i = 0; i < columnCount; i++) {
				if(columnName.equals(columnNameList.get(i))) {
					columnIndex = i;
					break;
				}
			}
			
			// An unknown column name leaves the list unchanged.
			if(columnIndex != -1) {
				Condition cdt = lineJoinCondition.getCondition();
				for (int i=0; i< baseIntList.size(); i++){
					int rowIndex = baseIntList.get(i);
					Object value = tableData.getValueAt(rowIndex, columnIndex);
					if(!cdt.eval(value)) {
						// Stepping i back after a removal re-examines the element that shifted
						// into slot i; without it, that element would be skipped.
						baseIntList.remove(i);
						i--;
					}
				}
			}
			
		}else{
			for (int i=0; i< baseIntList.size(); i++){
				int rowIndex = baseIntList.get(i);
				try{
					for(int j = 0;j < columnCount; j++){
						cal.set("$"+columnNameList.get(j), tableData.getValueAt(rowIndex, j));
					}
					// Unlike fillBaseIntList, only an explicit Boolean.FALSE removes a row; a
					// non-Boolean result or an exception keeps it.
					if(Boolean.FALSE.equals(cal.eval(lineJoinCondition.getFormula().getContent().substring(1)))){
						baseIntList.remove(i);
						i--;
					}
				}catch(Exception exp){
					ExpManager.printStackTrace(exp);
				}	
			}
		}
	}

	//用or&删除两种方法从baseIntList中提取数据
	private void absorbOrExcludeIntList(IntList baseIntList ,IntList targetIntList,boolean isOr){
		if (isOr){
			//or操作，找出该列未加入的数据添加至底板中去
			for (int j=0; j<targetIntList.size(); j++){
				int b = targetIntList.get(j);
				boolean isFound = false;
				for (int i=0; i< baseIntList.size(); i++){
					if (baseIntList.get(i)== b){
						isFound = true;
						break;
					}
				}
				
				if (!isFound){					
					baseIntList.add(b);
				}				
			}
		}else {
			//删除底板数据，找出底板数据中脱离不存在的数据
			for (int i=0; i< baseIntList.size(); i++){
				int b = baseIntList.get(i);
				boolean isFound = false;
				for (int j = 0; j< targetIntList.size(); j++){
					if (targetIntList.get(j) == b){
						isFound = true;
						break;
					}
				}
				
				if (!isFound){
					baseIntList.remove(i);
					i--;
				}
			}
		}
	}

    /**
     * Clears up the duplicated objects
     * 
     * @param baseIntList base int list
     * @param tableData table data
     * @param columnIndex column index
     */
	private void clearRepeated(IntList baseIntList, TableData tableData, int columnIndex) {
		// Holds in o the value of the last kept row and removes any entry equal to it; two nulls
		// count as equal. Values a, a, null, null, b, a keep a, null, b, a.
		Object o = null;
		for(int i = 0; i < baseIntList.size(); i++) {
			int rowIndex = baseIntList.get(i);
			Object curObj = tableData.getValueAt(rowIndex, columnIndex);
			if(i == 0) {
				o = curObj;
			} else if(curObj == null) {
				if(o != null) {
					//前面一个不是null,当前是null，则赋值当前给active variable
					o = curObj;
				} else {
					baseIntList.remove(i);
					i--;
				}
			} else if(curObj.equals(o) == false) {
				//比较前面一个和现在不一样则赋值当前给active variable
				o = curObj;
			} else {
				baseIntList.remove(i);
				i--;
			}
		}
	}

    /**
     * Create condition groups.
     * 
     * @param columnNameList column name list
     * @param dsc DataSetColumn
     * @param report Report
     * @param lineJoinConditionList line join condition list
     * @return ConditionGroup
     */
	private ConditionGroup createConditions(List columnNameList, DSColumn dsc, Report report, List lineJoinConditionList) {
		// Turns Default-type conditions into a ConditionGroup keyed by each selection column's
		// position in columnNameList, which is -1 when the column is absent. ColumnRow values are
		// resolved from report cells, and formula-type conditions are appended to
		// lineJoinConditionList for separate handling.
		ConditionGroup conditionGroup = new ConditionGroup();
		
		int lineJoinConditionCount = dsc.getLineJoinConditionCount();//得到连接条件列表的大小
		for(int i = 0; i < lineJoinConditionCount; i ++) {
			LineJoinCondition lineCondition = dsc.getLineJoinCondition(i);
			
			if(lineCondition.getType() == LineJoinCondition.Default) {
				Condition cdt = lineCondition.getCondition();
				Object o = cdt.getValue();
				
				if(o instanceof String) {
					String s = o.toString();
					// For string values starting with "$", a clone is added in place of the shared
					// condition; if cloning fails, the condition is skipped entirely.
					if(s.startsWith("$")) {
						try {
							cdt = (Condition)cdt.clone();
						}
						catch(CloneNotSupportedException exp) {
							continue;
						}
						s.substring(1);
					}
				}else if (o instanceof ColumnRow){
					ColumnRow col = (ColumnRow) o;
					CellElement cell = report.getCellElement(col.getColumn(), col.getRow());
					if (cell == null){
						cdt.setValue(null);	
					} else {
						cdt.setValue(cell.getValue());
					}
				}
				
				conditionGroup.add(lineCondition.getJoin(), columnNameList.indexOf(lineCondition
						.getSelectionColumn().getName()), cdt);
			}else {
				//公式条件需要特殊处理
				lineJoinConditionList.add(lineCondition);
			}
		}
		
		return conditionGroup;
	}

	/**
	 * Reads the object from received xml element.
     *
	 * @param  element the received xml element.
	 */
	public void readXML(Element element) {
		// Parent attributes are read first. Each BindColumnAttr attribute is optional, and a
		// missing one keeps its current value. A non-numeric type or direction throws
		// NumberFormatException, and boolean attributes are false unless they read "true",
		// ignoring case.
		super.readXML(element);
		
		NodeList childList = element.getChildNodes();
		for (int i = 0; i < childList.getLength(); i++) {
			Node node = childList.item(i);
			if (node instanceof Element) {
				String tmpVal = null;
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();

				if(name.equals("BindColumnAttr")) {					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
						setType(Integer.parseInt(tmpVal));
					}
					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "allRow")) != null) {
						setAllRow(Boolean.valueOf(tmpVal).booleanValue());
					}
					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "rowSerialString")) != null){
						setRowSerialString(tmpVal);
					}
					
	                if((tmpVal = BaseUtils.getAttrValue(tmpElem, "direction")) != null) {
	                    setDirection(Integer.parseInt(tmpVal));
	                }
	                
	                if((tmpVal = BaseUtils.getAttrValue(tmpElem, "pushNextCell")) != null) {
	                    setPushNextCell(Boolean.valueOf(tmpVal).booleanValue());
	                }
	                
	                if((tmpVal = BaseUtils.getAttrValue(tmpElem, "repeatRowHeightOrColumnWidth")) != null) {
	                    setRepeatRowHeightOrColumnWidth(Boolean.valueOf(tmpVal).booleanValue());
	                }
	                
	                if((tmpVal = BaseUtils.getAttrValue(tmpElem, "suppressIfDuplicated")) != null) {
	                    setSuppressIfDuplicated(Boolean.valueOf(tmpVal).booleanValue());
	                }
				} else if (name.equals("Object")){
					formula = (Formula)ReportXMLUtils.readObject(tmpElem);
				} else if (name.equals("Function")){
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						try{
							// The function is rebuilt from its class name alone; on failure, the
							// previous function stays.
							function = DataXMLUtils.readXMLDataFunction(tmpVal);
						}catch(Exception exp){
							ExpManager.printStackTrace(exp);
						}
					}
				}
			}
		}
	}

	/**
	 * Write Xml to file
     * 
	 * @param writer the XMLPrintWriter
	 */
	public void writeXML(PrintWriter writer) {
		// Writes the layout readXML expects: the attribute element, then the formula object, then
		// the function by class name only, so any function state is not saved.
		super.writeXML(writer);
		
		writer.println("<BindColumnAttr type=\"" + getType() + "\"" + 
				" allRow=\"" + isAllRow() + "\"" + 
				" rowSerialString=\"" + BaseXMLUtils.xmlAttrEncode(getRowSerialString()) + "\"" + 
                " direction=\"" + getDirection() + "\"" + 
                " pushNextCell=\"" + isPushNextCell() + "\"" + 
                " repeatRowHeightOrColumnWidth=\"" + isRepeatRowHeightOrColumnWidth() + "\"" + 
                " suppressIfDuplicated=\"" + isSuppressIfDuplicated() + "\"" + 
				" />");
		
		ReportXMLUtils.writeObject(writer, getFormula());
        if(function != null) {
    		writer.println("<Function class=\"" + function.getClass().getName() + "\" />");
        }
	}
	
	/**
	 * Returns the copy of this object.
	 * 
	 * @return the copy of this object.
	 */
	public Object clone() throws CloneNotSupportedException {
		 // Function and formula are cloned so the copy does not feed values into, or edit, the
		 // original's instances.
		 BindColumnPainter newBindColumnPainter = (BindColumnPainter)super.clone();
		 if(this.function != null) {
		 	newBindColumnPainter.setFunction((DataFunction)this.function.clone());
		 }
		 if(this.formula != null) {
	        newBindColumnPainter.setFormula((Formula)this.formula.clone());
		 }
		 return newBindColumnPainter;
	}

	/**
	 * 客户端使用2007 报表建模的数据模版,元模版格式为xml.因此必要的解析功能在这里提供.
	 *Reads the object from received xml element.
     * 
	 * @param element the received xml element.
	 */
	public void readXML2(Element element) {
		
		// Defaults to the first column when the Attributes element gives no columnIndex.
		int columnIndex = 0;
		SourceDefinition sourceDefinition = null;
		
		NodeList childList = element.getChildNodes();
		for (int i = 0; i < childList.getLength(); i++) {
			Node node = childList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				String tmpVal;

				if(name.equals("Attributes")) {
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "columnIndex")) != null) {
						columnIndex = Integer.parseInt(tmpVal);
					}
					
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "intList")) != null) {
						rowSerialString = tmpVal;
					}
					
				} else if (name.equals("Object")){
					formula = (Formula)ReportXMLUtils.readObject(tmpElem);
					String oldContent = formula.getContent();
					// Rewrites this format's "$BindCell" placeholder to "$$$", which getResult
					// substitutes.
					formula.setContent(Utils.replaceAllString(oldContent,"$BindCell","$$$"));
				} else if(name.equals("Function")) {
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						try{
							function = DataXMLUtils.readXMLDataFunction(tmpVal);							
						}catch(Exception exp){
							ExpManager.printStackTrace(exp);
						}
					}
				} else if (name.equals("LineJoinConditions")) {//识别新条件
					// Existing conditions are dropped so that the element's list replaces them.
					clearLineJoinCondition();
					//条件属性
					NodeList list = tmpElem.getChildNodes();
					for (int j = 0; j < list.getLength(); j++) {
						Node n = list.item(j);
						if (n instanceof Element) {
							Element ele = (Element) n;
							String nodeName = ele.getNodeName();

							if (nodeName.equals("LineJoinCondition")) {
								LineJoinCondition ljc = new LineJoinCondition();
								ljc.readXML(ele);
								addLineJoinCondition(ljc);
							} 
						}
					}
				} else if (name.equals("TableDataDefinition")) {
			    	//由于普通的SQL字段的完整的xml已经内嵌在该元素中，此处并不知道是什么类型的SQL数据列定义，
			    	//所以在此先生成一个JDBC-SQL类型的据集
			    	sourceDefinition = new SourceInnerJDBCQueryDefinition();
					// The last source element read wins; a TableDataDefinition is read as a JDBC
					// query definition.
					sourceDefinition.readXML(tmpElem);
				} else if (name.equals("SourceOuterDefinition")
						|| name.equals("SourceInnerDefinition")) {
					if (name.equals("SourceOuterDefinition")) {
						sourceDefinition = new SourceOuterDefinition();
					} else if (name.equals("SourceInnerDefinition")) {
						sourceDefinition = new SourceInnerDefinition();
					}				
					
					if (sourceDefinition != null) {
						sourceDefinition.readXML(tmpElem);
					}
				}
			}
		}
		
		//判断时是按照行列号绑定还是绑定所有的行		
		if(rowSerialString != null && rowSerialString.length() > 0) {
			// Only switches allRow off; an empty or absent intList leaves allRow as it was.
			setAllRow(false);
		}
		
		if(sourceDefinition != null) {

			TableData tableData = null;

			// An inner definition supplies its own table data. An outer one is looked up by name
			// in the shared datasource manager and cloned, and its name is recorded as the data
			// source even when the lookup finds nothing. Exceptions are printed and leave
			// tableData null.
			try {
				if (sourceDefinition instanceof SourceInnerDefinition) {
					tableData = sourceDefinition.getTableData();
				} else if (sourceDefinition instanceof SourceOuterDefinition) {
					FRContext context = FRContext.getFRContext();
					SharedDatasourceManager manager = context.getSharedDatasourceManager();
					TableData innerTableData = manager.getTableData(sourceDefinition.getName());
					if (innerTableData != null){
						tableData = (TableData)(innerTableData).clone();
					}
					//记录数据源名称
					setDSName(sourceDefinition.getName());
				}
			} catch (Exception exp) {
                exp.printStackTrace();
			}
			
			//定位列名,按照 2007原来的实现
			if (tableData != null) {
				// Takes the column name from the resolved table at columnIndex; skipped when no
				// table data was resolved.
				setColumnName(tableData.getColumnName(columnIndex));
			}
		}	
	}
}
