/*
 * Turns rows of a TableData into a chart grid of x labels and series names, with one aggregated
 * value for each (x label, series) pair. The constructor picks one of three layouts from the array
 * lengths and stores column indexes, sort orders and summary functions through the setters.
 * Nothing is read until a getter calls checkInData. That call optionally sorts the table through
 * SortAlter, walks every row once, fills the two label lists in first-seen order and keeps a
 * cloned DataFunction per key in valueFunctionHash. Later reads only look up those cached
 * accumulators.
 */
package com.fr.data.impl;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.list.BoolList;
import com.fr.base.core.list.IntList;
import com.fr.chart.plot.PlotUtil;
import com.fr.data.AbstractChartData;
import com.fr.data.TableData;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.alter.SortAlter;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.NoneFunction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 表格图表数据。
 * 可将如下结构的表格数据转换成
 * Category Product Area Sales
 * Canada	Beverages	Victoria	1727
 * Canada	Beverages	Manitoba	2090
 * Canada	Beverages	Alberta	1785
 * Canada	Beverages	Quebec	1175
 *
 * 		series				Product
 * 		Category			Victoria	Manitoba	Alberta		Quebec
 * 		Canada				1727		2090		1785		1175
 *
 * 这样的图表数据。
 */

public class TableChartData extends AbstractChartData {

	// 根节点数据
	private TableData baseTableData;	
	// x轴，基准系列
	private int xlabelIndex; 
	// x轴排序
	private SortOrder xlabelSortOrder;
	// 需要汇总的Series（1列）
	private int seriesIndex;
	// 需要汇总的Series（多列）
	private int[] seriesIndexArray;
	// Serie排序
	private	SortOrder seriesSortOrder;
	// Series对应的汇总列，-1 代表不汇总
	private int summaryColumnIndex = -1;
	// SeriesIndexArray、SummaryFunctionArray、SummaryColumnIndexArray的长度要相同
	// 汇总列
	private int[] summaryColumnIndexArray = new int[]{-1};
	/**
	 * One prototype function per summary column; checkInData clones it for each key, and chooses
	 * between the single-summary pass and the multi-column pass by this array's length; null means
	 * the build produces no data.
	 */
	private DataFunction[] summaryFunctionArray;

	// x轴项目
	private List xlabelMultiNameList = new ArrayList();
	// 分组项目
	private List seriesMultiNameList = new ArrayList();
	// 值函数
	private Hashtable valueFunctionHash = new Hashtable();
	// 是否已经检查过数据
	private boolean isCheckedIn = false;
	// X轴、Series轴为同一列时为true，此时只有一个Series
	private boolean isthird = false;
	/**
	 *
	 * 该处三种数据取值方式：
	 *
	 *		1、X轴和系列为同一列时：
	 *		onChangeColumnIndexArray 长度为1，
	 * 		summaryColumnIndexArray 长度为1，
	 * 		summaryFunctionArray 长度为1，
	 * 		onChangeSortOrderArray 长度为1
	 *
	 *
	 *		2、当有分组时：
	 *		onChangeColumnIndexArray 长度为2，
	 * 		summaryColumnIndexArray 长度为1，
	 * 		summaryFunctionArray 长度为1，
	 * 		onChangeSortOrderArray 长度为2,
	 * 		第一个是按X值的，第二个是按分组的。
	 *
	 *
	 *		3、需要显示多个汇总列时：
	 * 		onChangeColumnIndexArray 长度为1，
	 *		summaryColumnIndexArray 长度大于1，
	 * 		summaryFunctionArray 长度与summaryColumnIndexArray相同
	 * 		onChangeSortOrderArray 长度为1
	 */
	public TableChartData(TableData tableData, int[] onChangeColumnIndexArray, 
						SortOrder[] onChangeSortOrderArray, int[] summaryColumnIndexArray, DataFunction[] summaryFunctionArray) {
		// 数组长度至少都要为1。
		if(onChangeColumnIndexArray.length > 0 && summaryColumnIndexArray.length > 0) {
			// With one grouping column, the summary count picks the layout: one summary column
			// shares the grouping column between x and series, while several summary columns each
			// become a series. If either array is empty no branch runs, summaryFunctionArray stays
			// null and every count is 0.
			if(onChangeColumnIndexArray.length == 1) {
				if(summaryColumnIndexArray.length == 1) {
					this.thirdChartData(tableData, onChangeColumnIndexArray[0], 
							onChangeSortOrderArray[0], summaryColumnIndexArray[0], summaryFunctionArray[0]);
				} else {
					this.firstChartData(tableData, onChangeColumnIndexArray[0],
							onChangeSortOrderArray[0], summaryColumnIndexArray, summaryFunctionArray);
				}
			} else {
				// Two or more grouping columns: the first is the x axis and the second the series;
				// further entries, and summary columns past the first, are ignored.
				this.secondChartData(tableData, onChangeColumnIndexArray, onChangeSortOrderArray, 
						summaryColumnIndexArray[0], summaryFunctionArray[0]);
			}
		}
	}

	public TableData getRootTableData() {
		return DataUtils.getRootTableData(getBaseTableData());
	}

	public TableData getBaseTableData(){
		return baseTableData;
	}

	/**
	 * 第一种TableData转图表数据：一列作为X轴，每个汇总列作为一个系列
	 */
	private void firstChartData(TableData tableData, int xlabelIndex, SortOrder xSortOrder,
								int[] summaryColumnIndexArray, DataFunction[] summaryFunctionArray) {
		// Each summary column index doubles as a series index, so summaryColumnIndex keeps its -1
		// default and checkInData reads values through seriesIndexArray instead.
		baseTableData = tableData;	
		//row 变成 category
		setXlabelIndex(xlabelIndex);
		setXlabelSortOrder(xSortOrder);
		//row和summation的function要相符
		setSeriesIndexArray(summaryColumnIndexArray);
		setSummaryColumnIndexArray(summaryColumnIndexArray);
		setSummaryFunctionArray(summaryFunctionArray);
		
	}
	
	/**
	 * 第二种TableData转图表数据
	 * 比如表格
	 * A	B	C
	 * C1	C2	C3
	 * 
	 * 对应图表数据为，XlabelIndex为A
	 * C1
	 * 		C2
	 * 		C3
	 * 		
	 * SeriesIndex为C2，SummaryColumnIndex为C3	
	 */
	private void secondChartData(TableData tableData, int[] onChangeColumnIndexArray, 
								SortOrder[] onChangeSortOrderArray, int summaryColumnIndex, DataFunction summaryFunction) {
		this.baseTableData = tableData;
		this.setXlabelIndex(onChangeColumnIndexArray[0]);
		this.setXlabelSortOrder(onChangeSortOrderArray[0]);			
		this.setSeriesIndex(onChangeColumnIndexArray[1]);
		this.setSeriesSortOrder(onChangeSortOrderArray[1]);
		this.setSummaryColumnIndex(summaryColumnIndex);	
		// Wrapped in a one-element array so checkInData takes its single-summary pass; a null
		// function becomes a NoneFunction in the setter.
		this.setSummaryFunctionArray(new DataFunction[]{summaryFunction});
	}
	
	/**
	 * 没有分组的图表数据：X轴与系列使用同一列
	 */
	private void thirdChartData(TableData tableData, int onChangeColumnIndex, 
								SortOrder onChangeSortOrder, int summaryColumnIndex, DataFunction summaryFunction) {
		// Set before delegating so checkInData and the getters know that x and series read the
		// same column; the series column and sort order just repeat the x ones.
		isthird = true;
		this.secondChartData(tableData, new int[]{onChangeColumnIndex, onChangeColumnIndex}, 
									new SortOrder[]{onChangeSortOrder, onChangeSortOrder},
									summaryColumnIndex, summaryFunction);
		
	}
	
	public int getXlabelIndex(){
		return xlabelIndex;
	}

	public void setXlabelIndex(int xlabelIndex){
		this.xlabelIndex = xlabelIndex;
	}

	public SortOrder getXlabelSortOrder(){
		return xlabelSortOrder;
	}

	public void setXlabelSortOrder(SortOrder xlabelSortOrder){
		this.xlabelSortOrder = xlabelSortOrder;
	}

	public int getSeriesIndex(){
		return seriesIndex;
	}
	public void setSeriesIndex(int seriesIndex){
		this.seriesIndex = seriesIndex;
	}

	public int[] getSeriesIndexArray(){
		return seriesIndexArray;
	}
	public void setSeriesIndexArray(int[] seriesIndexArray){
		this.seriesIndexArray = seriesIndexArray;
	}

	public void setSeriesSortOrder(SortOrder seriesSortOrder){
		this.seriesSortOrder = seriesSortOrder;
	}	

	public SortOrder getSeriesSortOrder(){
		return seriesSortOrder;
	}
	
	public int getSummaryColumnIndex(){
		return summaryColumnIndex;
	}

	public void setSummaryColumnIndex(int summaryColumnIndex){
		this.summaryColumnIndex = summaryColumnIndex;
	}

	public int[] getSummaryColumnIndexArray(){
		return summaryColumnIndexArray;
	}

	public void setSummaryColumnIndexArray(int[] summaryColumnIndexArray){
		this.summaryColumnIndexArray = summaryColumnIndexArray;
	}
	
	public DataFunction[] getSummaryFunctionArray(){
		return summaryFunctionArray;
	}
	
	public void setSummaryFunctionArray(DataFunction[] summaryFunctionArray) {
		// Null entries are replaced in the caller's own array, not in a copy, so later clone calls
		// in checkInData never meet null.
		int n = summaryFunctionArray.length;
		for(int i = 0; i < n; i++){
			if(summaryFunctionArray[i] == null){
				summaryFunctionArray[i] = new NoneFunction();
			}
		}
		this.summaryFunctionArray = summaryFunctionArray;
	}

	public int getXLabelCount() {
		// Each public reader triggers the one-time build first, so callers need no separate setup
		// call.
		checkInData();
		return xlabelMultiNameList.size();
	}

	public int getSeriesCount() {
		// Returns 1 in the shared-column mode, or 0 when the table has no rows.
		if(isthird){
			checkInData();
			return seriesMultiNameList.isEmpty() ? 0 : 1;
		}
		checkInData();
		return seriesMultiNameList.size();
	}

	public String getXLabel(int labelIndex) {
		checkInData();
		// The index follows the first-seen order of the possibly sorted rows; an index past the
		// end throws from List.get, and a null cell gives an empty label through
		// ObjectName.toString.
		return xlabelMultiNameList.get(labelIndex).toString();
	}
	
	public String getSeriesLabel(int seriesIndex){
		checkInData();
		return seriesMultiNameList.get(seriesIndex).toString();
	}

	private Object innerGetValueAt(int seriesIndex, int xlabelIndex) {
		checkInData();
		ObjectName XlabelMultiName, SeriesMultiName;
		// In the shared-column layout series 0 stands for every x label; both lists grow together
		// there, so the series name at the x position is the one paired with that label. Example:
		// x labels [Canada, Mexico] and xlabelIndex 1 build the key (Mexico, Mexico).
		if(seriesIndex == 0 && isthird){
			XlabelMultiName = (ObjectName)xlabelMultiNameList.get(xlabelIndex);
			SeriesMultiName = (ObjectName)seriesMultiNameList.get(xlabelIndex);
		} else{
			XlabelMultiName = (ObjectName)xlabelMultiNameList.get(xlabelIndex);
			SeriesMultiName = (ObjectName)seriesMultiNameList.get(seriesIndex);
		}

		XlabelSeriesMultiKey key = getXlabelSeriesMultiKey(XlabelMultiName, SeriesMultiName);
		Object obj = valueFunctionHash.get(key);
		DataFunction dataFun = (DataFunction)obj;
		// A pair never seen in the rows has no accumulator and yields null, not zero.
		return dataFun == null ? null : dataFun.getResult();
	}

	public Number getValueAt(int seriesIndex, int xLabelIndex) {
		Object value = innerGetValueAt(seriesIndex, xLabelIndex);
		// Non-null results that are not Numbers are passed to PlotUtil.DateToNumber, which calls
		// innerGetValueAt a second time for the same cell.
		return ((value != null && !(value instanceof Number)) ?
			PlotUtil.DateToNumber(innerGetValueAt(seriesIndex, xLabelIndex)) : (Number)value);
	}
	
	/**
	 * Returns the raw accumulator result, without the number conversion done by getValueAt.
	 */
	public Object getYLabel(int seriesIndex, int xLabelIndex){
		return innerGetValueAt(seriesIndex, xLabelIndex);
	}

	/**
	 * 汇总数据，只计算一次
	 */
	private void checkInData()
	{
		// Nothing in this class clears isCheckedIn, so setter calls made after the first read do
		// not change the cached lists or values.
		if(isCheckedIn){
			return;
		}

		xlabelMultiNameList.clear();
		seriesMultiNameList.clear();
		valueFunctionHash.clear();
		if(summaryFunctionArray == null){
			isCheckedIn = true;
			return;
		}
		
		TableData bTableData = getBaseTableData();
		if(summaryFunctionArray.length == 1) {
			IntList sortColIndex = new IntList();
			BoolList sortOrder = new BoolList();
			// Order 0 means unsorted; order 1 is passed to SortAlter as true and any other nonzero
			// value as false. The x column enters the sort list before the series column.
			if (xlabelSortOrder != null) {
				if (xlabelSortOrder.getOrder() != 0) {
					sortColIndex.add(xlabelIndex);
					if (xlabelSortOrder.getOrder() == 1) {
						sortOrder.add(true);
					} else {
						sortOrder.add(false);
					}
				}
			}
	
			if (seriesSortOrder != null) {
				if (seriesSortOrder.getOrder() != 0) {
					sortColIndex.add(seriesIndex);
					if (seriesSortOrder.getOrder() == 1) {
						sortOrder.add(true);
					} else {
						sortOrder.add(false);
					}
				}
			}
	
			// SortAlter wraps the table, so from here on bTableData, not baseTableData, is read;
			// without any sort key the base table is used directly.
			if (sortColIndex.size() > 0) {
				bTableData = new SortAlter(bTableData, sortColIndex.toArray(), sortOrder.toArray());	
			}
			
			int rowCount = bTableData.getRowCount();
			
			for(int i = 0; i < rowCount; i++) {
				int colCount = bTableData.getColumnCount();
				Object[] objArray = new Object[colCount];
				for(int ii = 0; ii < colCount; ii++){
					objArray[ii] = bTableData.getValueAt(i, ii);
				}
				
				// Each row maps to the key (x cell, series cell); cells that ComparatorUtils finds
				// equal land in the same accumulator.
				Object rowObj = bTableData.getValueAt(i, xlabelIndex);
				Object colObj = bTableData.getValueAt(i, seriesIndex);
				ObjectName XlabelMultiName = new ObjectName(rowObj);
				ObjectName SeriesMultiName = new ObjectName(colObj);
				XlabelSeriesMultiKey key = getXlabelSeriesMultiKey(XlabelMultiName, SeriesMultiName);
				DataFunction dataFunction = (DataFunction)valueFunctionHash.get(key);				
				// A new pair adds its labels only when they are not listed yet, which keeps
				// first-seen order, and gets its own clone of the prototype function.
				if(dataFunction == null) {
					if(isthird){
						if(!ComparatorUtils.equals(colObj, rowObj)){
							continue;
						} else{
							if(!xlabelMultiNameList.contains(XlabelMultiName)){
								xlabelMultiNameList.add(XlabelMultiName);
							}
							if(!seriesMultiNameList.contains(SeriesMultiName)){
								seriesMultiNameList.add(SeriesMultiName);
							}
							try {
								dataFunction = (DataFunction)summaryFunctionArray[0].clone();
							} catch (CloneNotSupportedException e) {
								// should not run here.
								continue;
							}
							valueFunctionHash.put(key, dataFunction);
						}
					} else{
						if(!xlabelMultiNameList.contains(XlabelMultiName)){
							xlabelMultiNameList.add(XlabelMultiName);
						}
						if(!seriesMultiNameList.contains(SeriesMultiName)){
							seriesMultiNameList.add(SeriesMultiName);
						}
						try {
							dataFunction = (DataFunction)summaryFunctionArray[0].clone();
						} catch (CloneNotSupportedException e) {
							// should not run here.
							continue;						
						}
						valueFunctionHash.put(key, dataFunction);
					}
				}
				// Values are added only when the summary index lies inside the table's columns, so
				// the default -1 leaves every accumulator empty; a NullPointerException from
				// addData drops just that row's value. Example: rows (Canada, Beverages, 1727) and
				// (Canada, Beverages, 2090) with a summing function share one key whose result is
				// 3817.
				if((summaryColumnIndex >= 0) && (summaryColumnIndex < bTableData.getColumnCount())) {
					try{
						dataFunction.addData(bTableData.getValueAt(i, summaryColumnIndex));
					} catch(NullPointerException exp){
						continue;
					}
				}
			}
		} else{
			// Several summary columns: only the x column can be sorted, and each row feeds one
			// accumulator per summary column.
			int[] sortColIndex = new int[]{xlabelIndex};
			boolean[] sortOrder = null;
			if (xlabelSortOrder != null) {
				if (xlabelSortOrder.getOrder() != 0) {
					if (xlabelSortOrder.getOrder() == 1) {
						sortOrder = new boolean[1];
						sortOrder[0] = true;
					} else {
						sortOrder = new boolean[1];
						sortOrder[0] = false;
					}
				}
			}
			
			if (sortOrder != null && sortOrder.length > 0) {
				bTableData = new SortAlter(bTableData, sortColIndex, sortOrder);
			}
			
			// summaryFunctionArray is indexed by the same j, so it must be at least as long as
			// seriesIndexArray.
			int seriesCount = seriesIndexArray.length;
			int rowCount = bTableData.getRowCount();
			for(int i = 0; i < rowCount; i++) {
				int colCount = bTableData.getColumnCount();
				Object[] objArray = new Object[colCount];
				for(int ii = 0; ii < colCount; ii++){
					objArray[ii] = bTableData.getValueAt(i, ii);
				}
				
				Object rowObj = bTableData.getValueAt(i, xlabelIndex);
				ObjectName XlabelMultiName = new ObjectName(rowObj);
				for(int j = 0; j < seriesCount; j++) {
					// Series names are numbered from 1, so two series on the same column stay
					// distinct, and a function other than NoneFunction puts its display name
					// first. Example: j = 0 with a NoneFunction on column Sales gives the name 1.
					// Sales.
					int k = j + 1;
					StringBuffer tempBuf = new StringBuffer();
					tempBuf.append(k).append(". ");
					if(!(summaryFunctionArray[j] instanceof NoneFunction)){
						tempBuf.append(DataUtils.getFunctionDisplayName(summaryFunctionArray[j])).append(" of ");
					}
					tempBuf.append(bTableData.getColumnName(seriesIndexArray[j]));
					ObjectName SeriesMultiName = new ObjectName(tempBuf.toString());
					XlabelSeriesMultiKey key = getXlabelSeriesMultiKey(XlabelMultiName, SeriesMultiName);
					DataFunction dataFunction = (DataFunction) valueFunctionHash.get(key);
					if (dataFunction == null) {
						if(!xlabelMultiNameList.contains(XlabelMultiName)){
							xlabelMultiNameList.add(XlabelMultiName);
						}
						if(!seriesMultiNameList.contains(SeriesMultiName)){
							seriesMultiNameList.add(SeriesMultiName);
						}
						try {
							dataFunction = (DataFunction)summaryFunctionArray[j].clone();
						} catch (CloneNotSupportedException e) {
							// should not run here.
							continue;						
						}
						valueFunctionHash.put(key, dataFunction);
					}
					
					dataFunction.addData(bTableData.getValueAt(i, seriesIndexArray[j]));
				}
			}
		}
		isCheckedIn = true;
	}

	private XlabelSeriesMultiKey getXlabelSeriesMultiKey(ObjectName XlabelMultiName, ObjectName SeriesMultiName){
		return new XlabelSeriesMultiKey(XlabelMultiName, SeriesMultiName);
	}

	/**
	 * Wraps a cell value so that equality follows ComparatorUtils.equals and a null prints as an
	 * empty string; it defines no hashCode of its own.
	 */
	class ObjectName implements Serializable{
		private Object objectThing;
		public ObjectName(Object objectThing){
			setObjectThing(objectThing);
		}
		public Object getObjectThing() {
			return objectThing;
		}

		public void setObjectThing(Object objectThing) {
			this.objectThing = objectThing;
		}
		public boolean equals(Object o) {
			if (!(o instanceof ObjectName)) {
				return false;
			}

			return ComparatorUtils.equals(((ObjectName)o).getObjectThing(), this.getObjectThing());
		}	
		public String toString(){
			if(objectThing == null){
				return "";
			}
			StringBuffer buf = new StringBuffer();
			buf.append(objectThing.toString());
			return buf.toString();
		}
		
	}

	/**
	 * Pairs an x label with a series name as the Hashtable key; equality compares both parts.
	 */
	class XlabelSeriesMultiKey implements Serializable {
		private ObjectName XlabelObjectName;
		private ObjectName SeriesMultiName;
		
		public XlabelSeriesMultiKey(ObjectName XlabelMultiName, ObjectName SeriesMultiName) {
			this.setXlabelObjectName(XlabelMultiName);
			this.setSeriesMultiName(SeriesMultiName);
		}
		
		public ObjectName getXlabelObjectName() {
			return XlabelObjectName;
		}

		public void setXlabelObjectName(ObjectName xlabelMultiName) {
			XlabelObjectName = xlabelMultiName;
		}

		public ObjectName getSeriesMultiName() {
			return SeriesMultiName;
		}

		public void setSeriesMultiName(ObjectName seriesMultiName) {
			SeriesMultiName = seriesMultiName;
		}

		/**
		 * ObjectName keeps Object's identity hash, so a hash built from the parts would split
		 * equal keys; a constant hash puts every key in one bucket and leaves all matching to
		 * equals.
		 */
		public int hashCode(){
			return -1;
		}
	
		public boolean equals(Object o) {
			if (!(o instanceof XlabelSeriesMultiKey)) {
				return false;
			}
			
			XlabelSeriesMultiKey newRowColMultiKey = (XlabelSeriesMultiKey)o;
			return ComparatorUtils.equals(newRowColMultiKey.getXlabelObjectName(), this.getXlabelObjectName()) &&
					ComparatorUtils.equals(newRowColMultiKey.getSeriesMultiName(), this.getSeriesMultiName());
		}
		
		public String toString(){
			StringBuffer tempBuf = new StringBuffer();
			tempBuf.append(this.getXlabelObjectName().toString()).append(" ");
			tempBuf.append(this.getSeriesMultiName().toString());
			return tempBuf.toString();
		}
	}

}
