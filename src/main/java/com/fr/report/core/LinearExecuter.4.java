package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.ExpManager;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.util.Condition;
import com.fr.data.util.function.DataFunction;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.ExpandNumber;
import com.fr.report.painter.core.LinearDSColumn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinearExecuter {
	/**
	 * Maps a data source name to its TableData. generatePackageData expects every requested name
	 * to be present.
	 */
	private Map parameterTableDataMap;
	
	private DataObject[][] datas;
	
	private ElementArrayList dataList = new ElementArrayList();
	
	private ElementArrayList targetDataList = new ElementArrayList();
	
	class DataObject implements Cloneable, Serializable {
		private PackageData[][] packageData;
		
		public DataObject () {
			
		}
		
		public PackageData[][] getPackageData() {
			return packageData;
		}
		
		public void setPackageData(PackageData[][] packageData) {
			this.packageData = packageData;
		}
	}
	
	class PackageData implements Cloneable, Serializable {
		private ValueObject[] values;
		
		public PackageData() {
		}
		
		public PackageData (ValueObject[] values) {
			this.values = values;
		}
		
		public ValueObject[] getValues() {
			return values;
		}
		
		public void setValues(ValueObject[] values) {
			this.values = values;
		}
		
		/**
		 * Missing or null values print as empty fields, so [1, null, 3] becomes "1,,3".
		 */
		public String toString () {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < values.length; i++) {
				if(i != 0) {
					sb.append(',');
				}
				ValueObject valueObject = values[i];
				if(valueObject != null && valueObject.getValue() != null) {
					sb.append(valueObject.getValue().toString());
				} else {
					sb.append("");
				}
			}
			return sb.toString();
		}
		
		/**
		 * The copy shares the same values array with this package.
		 */
		public Object clone() throws CloneNotSupportedException {
			PackageData returnPackageData = (PackageData)super.clone();
			returnPackageData.setValues(this.values);
			return returnPackageData;
		}
	}
	
	private PackageData generatePackageData(CellElement cellElement, String datasourceName, List tableDataLineJoinConditionList){
		TableData sourceTableData = (TableData)parameterTableDataMap.get(datasourceName);
		List newLineJoinConditionList = new ArrayList();
		
		for (int i = 0; i < tableDataLineJoinConditionList.size(); i++) {
			LineJoinCondition oldLineJoinCondition = (LineJoinCondition) tableDataLineJoinConditionList.get(i);
			Condition oldCondition = oldLineJoinCondition.getCondition();
			Object oldValue = oldCondition.getValue();
			if (oldValue instanceof ColumnRow) {  // 链接条件是需要取值的
				ColumnRow columnRow = (ColumnRow)oldValue;
				
				// dataList is indexed as row list first, then column, so the referenced row and
				// column must already exist in it.
				ElementArrayList rowList = (ElementArrayList) dataList.get(columnRow.getRow());
				Object ob =  rowList.get(columnRow.getColumn());
				if (ob instanceof CellElement) {
					CellElement tmpCellElement = (CellElement)ob;
					Object tmpValue = tmpCellElement.getValue();
					// A ColumnRow condition is kept only when the referenced cell holds a String
					// or Number. Otherwise it is dropped and filters no rows.
					if(tmpValue instanceof String || tmpValue instanceof Number) {
						SelectionColumn selectionColumn = oldLineJoinCondition.getSelectionColumn();
						LineJoinCondition newLineJoinCondition = new LineJoinCondition(oldLineJoinCondition.getJoin(), selectionColumn, oldCondition.getOp(), tmpValue);
						newLineJoinConditionList.add(newLineJoinCondition);
					}
				}			
			} else {  // 链接条件是常量
				newLineJoinConditionList.add(oldLineJoinCondition);
			}
		}
		
		int columnCount = sourceTableData.getColumnCount();
		int tableDataRowCount = sourceTableData.getRowCount();
		HashMap nameIndexMap = new HashMap();
		
		// With duplicate column names, the later index overwrites the earlier one in the map.
		for (int i = 0; i < columnCount; i++) {
			nameIndexMap.put(sourceTableData.getColumnName(i), new Integer(i));
		}
		
		IntList orgRowIndexList = new IntList();
		IntList resultRowIndexList = new IntList();
		
		for (int i = 0; i < tableDataRowCount; i++) {
			orgRowIndexList.add(i);
			resultRowIndexList.add(i);		
		}
		int conditionCount = newLineJoinConditionList.size();
		
		// Conditions are applied one at a time in list order, with no and/or precedence. A
		// condition whose column is not in the table data is skipped and filters nothing.
		for (int i = 0; i < conditionCount; i++) {
			LineJoinCondition lineJoinCondition = (LineJoinCondition)newLineJoinConditionList.get(i);
			Condition condition = lineJoinCondition.getCondition();
			
			String conditionColumnName = lineJoinCondition.getSelectionColumn().getName();
			Object conditionColumnIndexObject = nameIndexMap.get(conditionColumnName);
			
			if (conditionColumnIndexObject != null) {
				int conditionColumnIndex = ((Integer)conditionColumnIndexObject).intValue();
				
				//0:and 其它:or
				int join = lineJoinCondition.getJoin();
				if (join == 0) { //and的关系直接过滤resultRowIndexList					
					for (int r = 0; r < resultRowIndexList.size(); r++) {
						int rowIndex = resultRowIndexList.get(r);
						//假设已经可以取到数据了
						if (rowIndex < tableDataRowCount) {
							Object value = sourceTableData.getValueAt(rowIndex, conditionColumnIndex);
							if(!condition.eval(value)) {
								// Removing shifts later entries left, so r is stepped back to test
								// the entry that moved into slot r.
								resultRowIndexList.remove(r);
								r--;
							}
						} else {
							resultRowIndexList.remove(r);
							r--;
						}
					}
				} else { // or的关系先将符合的row放在tmpRowIndexList中，然后使用absorbOrExcludeIntList做合并
					IntList tmpRowIndexList = new IntList();
					
					int orgRowCount = orgRowIndexList.size();
					
					// The or branch scans every original row, not the rows left by earlier
					// conditions, and the matches are then merged into resultRowIndexList.
					for (int r = 0; r < orgRowCount; r++) {
						int rowIndex = orgRowIndexList.get(r);
						
						if (rowIndex < tableDataRowCount) {
							Object value = sourceTableData.getValueAt(rowIndex, conditionColumnIndex);
							
							if(condition.eval(value)) {
								tmpRowIndexList.add(rowIndex);
							}
						}
					}
					this.absorbOrExcludeIntList(resultRowIndexList, tmpRowIndexList, true);
				}
			}
		}
		
		PackageData packageData = new PackageData();
		LinearDSColumn dsColumn = (LinearDSColumn)cellElement.getValue();
		int type = dsColumn.getType();
		// 查要取的数据的列位置
		String columnName = dsColumn.getColumnName();
		int columnIndex = -1;
		// There is no break, so with duplicate names the last matching column is used.
		for (int index = 0; index < sourceTableData.getColumnCount(); index++) {
			if (sourceTableData.getColumnName(index).equals(columnName)) {
				columnIndex = index;
			}
		}
		if(columnIndex != -1) {
			List packageValueList = new ArrayList();
			int resultRowCount = resultRowIndexList.size();

			if (type == 2) { // 非重复非统计
				for (int i = 0; i < resultRowCount; i++) {
					int rowIndex = resultRowIndexList.get(i);
					Object value = sourceTableData.getValueAt(rowIndex,
							columnIndex);
					ValueObject valueObject = new ValueObject();
					packageValueList.add(valueObject);
					valueObject.setValue(value);
					valueObject.setFirstValueRowIndex(rowIndex);
					// 常量取值，不影响其它列的取值
					valueObject.setValueLineJoinConditionList(new ArrayList()); 
				}

			} else if (type == 1) { // 重复非统计
				// The map keeps only the first row of each distinct value, in order of first
				// appearance. A null value counts as one key. These values share
				// newLineJoinConditionList so later columns can be filtered by the same joins.
				HashMap tmpMap = new HashMap();
				for (int i = 0; i < resultRowCount; i++) {
					int rowIndex = resultRowIndexList.get(i);
					Object value = sourceTableData.getValueAt(rowIndex,
							columnIndex);
					if (!tmpMap.containsKey(value)) {
						tmpMap.put(value, new Object());
						ValueObject valueObject = new ValueObject();
						packageValueList.add(valueObject);
						valueObject.setValue(value);
						valueObject.setFirstValueRowIndex(rowIndex);
						valueObject
								.setValueLineJoinConditionList(newLineJoinConditionList);
					}
				}

			} else if (type == 3) { // 重复统计
				// 统计用dataFunction处理
				DataFunction function = dsColumn.getDataFunction();
				function.reset();
				for (int i = 0; i < resultRowCount; i++) {
					int rowIndex = resultRowIndexList.get(i);
					Object value = sourceTableData.getValueAt(rowIndex,columnIndex);
					function.addData(value);
				}
				ValueObject valueObject = new ValueObject();
				packageValueList.add(valueObject);
				valueObject.setValue(function.getResult());
				valueObject.setValueLineJoinConditionList(new ArrayList());

			} else {
				// Other types take only the first matching row. With no matching rows the package
				// is empty.
				if (resultRowCount > 0) {
					int firstRowIndex = resultRowIndexList.get(0);
					ValueObject valueObject = new ValueObject();
					packageValueList.add(valueObject);
					valueObject.setValue(sourceTableData.getValueAt(
							firstRowIndex, columnIndex));
					valueObject.setFirstValueRowIndex(firstRowIndex);
					valueObject.setValueLineJoinConditionList(new ArrayList());
				}
			}
			
			int valueCount = packageValueList.size();
			ValueObject[] valueObjects = new ValueObject[valueCount];
			packageData.setValues(valueObjects);
			
			for (int i = 0; i < valueCount; i++) {
				valueObjects[i] = (ValueObject)packageValueList.get(i);
			}
			
			return packageData;
			
		} else {
			// An unknown column gives an empty values array, never null.
			ValueObject[] valueObjects = new ValueObject[0];	
			packageData.setValues(valueObjects);
		
			return packageData;
		}
	}
	
	private void generateDataObjectFromGeneral(DataObject dataObject,
			CellElement cellElement, PackageData[][] leftPackageDatas,
			PackageData[][] upPackageDatas) {
        ValueObject valueObject = new ValueObject();
        valueObject.setValue(cellElement.getValue());
        ValueObject[] valueObjects = new ValueObject[1];
        valueObjects[0] = valueObject;
        PackageData packageData = new PackageData();
        packageData.setValues(valueObjects);
        // The cell's single value is repeated once for every value held by the first row of each
        // parent grid. For example, if the left packages hold 2 and 3 values (5) and the up
        // packages hold 4, the grid is 5 by 4 with 20 clones.
        if (leftPackageDatas != null || upPackageDatas != null) {
        	if (leftPackageDatas != null && upPackageDatas != null) {
        		PackageData[] leftP = leftPackageDatas[0];
        		PackageData[] upP = upPackageDatas[0];
        		int leftCount = 0;
        		int upCount = 0;
        		for(int i = 0; i < leftP.length; i++) {
        			ValueObject[] values = leftP[i].getValues();
        			leftCount += values.length;
        		}
        		for(int i = 0; i < upP.length; i++) {
        			ValueObject[] values = upP[i].getValues();
        			upCount += values.length;
        		}
        		PackageData[][] packageDatas = new PackageData[leftCount][upCount];
        		for(int i = 0; i < leftCount; i++) {
        			for (int j = 0; j < upCount; j++) {
        	            ValueObject[] tmpValueObjects = packageData.getValues();
        	            ValueObject useValueObject = null;
        	            try {
							// Each position gets its own clone. If cloning fails, the entry holds
							// a null value object.
							useValueObject = (ValueObject)tmpValueObjects[0].clone();
						} catch (CloneNotSupportedException e) {
							ExpManager.printStackTrace(e); 
						}
        	            ValueObject[] useValueObjects = new ValueObject[1];
        	            useValueObjects[0] = useValueObject;
        	            packageDatas[i][j] = new PackageData(useValueObjects);
        			}
        			dataObject.setPackageData(packageDatas);
        		}
        	
        	} else {
        		PackageData[] parentP;
        		if (leftPackageDatas != null) {
        			parentP = leftPackageDatas[0];
        		} else {
        			parentP = upPackageDatas[0];
        		}
        		int count = 0;
        		for(int i = 0; i < parentP.length; i++) {
        			ValueObject[] values = parentP[i].getValues();
        			count += values.length;
        		}
        		// With a single parent the grid is one row of count entries, whichever side the
        		// parent is on.
        		PackageData[][] packageDatas = new PackageData[1][count];
        		for(int i = 0; i < count; i++) {
                    ValueObject[] tmpValueObjects = packageData.getValues();
                    ValueObject useValueObject = null;
                    try {
						useValueObject = (ValueObject)tmpValueObjects[0].clone();
					} catch (CloneNotSupportedException e) {
						ExpManager.printStackTrace(e); 
					}
                    ValueObject[] useValueObjects = new ValueObject[1];
                    useValueObjects[0] = useValueObject;
                    packageDatas[0][i] = new PackageData(useValueObjects);
                }
        		dataObject.setPackageData(packageDatas);
        	}
        
        } else {
            // With no parent the original package is stored as is, without cloning.
            PackageData[][] packageDatas = new PackageData[1][1];
            packageDatas[0][0] = packageData;
            dataObject.setPackageData(packageDatas);
        }
	}
	
	/**
	 * 给targetDataList赋默认值
	 */
	private void fillTargetDataList(Report report) {
		targetDataList.clear();

		int lastRow = report.getLastRow();
		// One row list is created for each report row, up to and including lastRow.
		for (int r = 0; r <= lastRow; r++) {
			ElementArrayList rowList = new ElementArrayList();
			targetDataList.add(rowList);
		}

		int cellElementCount = report.getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement cellElement = report.getCellElement(i);

			int row = cellElement.getRow();
			int column = cellElement.getColumn();
			int rowSpan = cellElement.getRowSpan();
			int columnSpan = cellElement.getColumnSpan();
			Object value = cellElement.getValue();

			Object object = null;
			if (value instanceof LinearDSColumn) { // 数据集格
				// datas is indexed [row][column] and must cover every cell position in the report.
				DataObject dataObject = datas[row][column];
				if (dataObject != null && dataObject.getPackageData() != null) {
					if (dataObject.getPackageData().length == 1
							&& dataObject.getPackageData()[0].length == 1) {
						PackageData packageData = dataObject.getPackageData()[0][0];
						// A single empty package is shown as an empty string instead of a package
						// entry.
						if (packageData.values.length > 0) {
							object = new PackageDataAndCellElement(
									dataObject.getPackageData()[0][0],
									cellElement, rowSpan, columnSpan);
						} else {
							object = new ValueAndCellElement("", cellElement,
									rowSpan, columnSpan);
						}
					} else {
						object = new DataObjectAndCellElement(dataObject,
								cellElement, rowSpan, columnSpan);
					}
				} else {
					// A data set cell without a data object gets no entry and no span
					// placeholders.
					continue;
				}
			} else if (value instanceof Formula) {
				DataObject dataObject = datas[row][column];
				if (dataObject != null && dataObject.getPackageData() != null) {
					PackageData[][] packageDatas = dataObject.getPackageData();
					if (packageDatas.length == 1 && packageDatas[0].length == 1) {
						// This reads element 0, so a 1 by 1 package here must hold at least one
						// value.
						object = new ValueAndCellElement(
								packageDatas[0][0].getValues()[0], cellElement,
								rowSpan, columnSpan);
					} else {
						object = new DataObjectAndCellElement(dataObject,
								cellElement, rowSpan, columnSpan);
					}
				} else {
					// Without a data object the formula itself is placed as the value.
					object = new ValueAndCellElement(value, cellElement,
							rowSpan, columnSpan);
				}
			} else if (value instanceof ExpandNumber) { // 扩展序号
				DataObject dataObject = datas[row][column];
				if (dataObject != null && dataObject.getPackageData() != null) {
					if (dataObject.getPackageData().length == 1
							&& dataObject.getPackageData()[0].length == 1) {
						object = new PackageDataAndCellElement(
								dataObject.getPackageData()[0][0],
								cellElement, rowSpan, columnSpan);
					} else {
						object = new DataObjectAndCellElement(dataObject,
								cellElement, rowSpan, columnSpan);
					}
				} else {
					continue;
				}
			} else {
				if (cellElement.getCellExpandAttr() != null) { // 扩展格
					DataObject dataObject = datas[row][column];
					if (dataObject != null && dataObject.getPackageData() != null) {
						PackageData[][] packageDatas = dataObject.getPackageData();
						if (packageDatas.length == 1
								&& packageDatas[0].length == 1) {
							object = new ValueAndCellElement(
									packageDatas[0][0].getValues()[0],
									cellElement, rowSpan, columnSpan);
						} else {
							object = new DataObjectAndCellElement(dataObject,
									cellElement, rowSpan, columnSpan);
						}
					} else {
						object = new ValueAndCellElement(value, cellElement,
								rowSpan, columnSpan);
					}
				} else { // 普通格
					object = new ValueAndCellElement(value, cellElement, rowSpan, columnSpan);
				}
			}
			setTargetDataListValue(targetDataList, row, column, object);
			// Only the top-left position holds the entry. Every other covered position gets a
			// LinearTmpCESpan with its column and row offsets, so a 2-row by 3-column cell adds 5
			// placeholders.
			for (int r = 0; r < rowSpan; r++) {
				for (int c = 0; c < columnSpan; c++) {
					if (r == 0 && c == 0) {
						continue;
					}
					LinearTmpCESpan span = new LinearTmpCESpan(cellElement, c, r);
					setTargetDataListValue(targetDataList, row + r, c + column,	span);
				}
			}
		}
	}
}
